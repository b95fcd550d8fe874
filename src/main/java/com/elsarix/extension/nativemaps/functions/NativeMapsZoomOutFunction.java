/*
 * Zooms the shared map out by one level with the map's default camera animation, and returns true,
 * or null if the map call fails.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;

public class NativeMapsZoomOutFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsZoomOut";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;

        try {
            // Unlike the set-zoom function, no duration or callback is given, so ActionScript
            // receives no completion event.
            NativeMapFragment.getInstance().getMap().animateCamera(CameraUpdateFactory.zoomOut());
            returnObj = FREObject.newObject(true);
        } catch (Exception e) {
            Log.i(TAG, "ERROR happened");
        }
        return returnObj;

    }

}
