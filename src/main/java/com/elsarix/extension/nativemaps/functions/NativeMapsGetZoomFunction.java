/*
 * Reads the current camera zoom level from the shared map fragment's map and returns it to
 * ActionScript as a number.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsGetZoomFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsGetZoom";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "call");

        FREObject returnObject = null;
        try {

            // Any exception while reading the camera or wrapping the value is logged, and the
            // caller then receives null.
            float z = NativeMapFragment.getInstance().getMap().getCameraPosition().zoom;

            returnObject = FREObject.newObject(z);
        } catch (Exception e) {
            Log.i(TAG, "Error creating return object - " + e.getMessage());
        }

        return returnObject;
    }

}
