/*
 * Stops any camera animation in progress on the shared map and leaves the camera where it is. It
 * returns true, or null if the map call fails.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsStopAnimationFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsStopAnimation";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;

        try {
            // An animated centre move stopped here ends through its onCancel callback, which sends
            // no move-complete event.
            NativeMapFragment.getInstance().getMap().stopAnimation();
            returnObj = FREObject.newObject(true);
        } catch (Exception e) {
            Log.i(TAG, "ERROR happened");
        }
        return returnObj;

    }

}
