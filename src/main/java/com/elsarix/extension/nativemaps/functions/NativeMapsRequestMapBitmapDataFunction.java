/*
 * Asks the shared map fragment to draw the map into a bitmap and returns true to ActionScript once
 * that call returns. Any exception is logged and null is returned.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsRequestMapBitmapDataFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsRequestMapBitmapDataFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "call");

        FREObject returnObject = null;

        try {

            // The bitmap is not read here; true only means drawToBitmap returned without throwing.
            NativeMapFragment.getInstance().drawToBitmap();

            returnObject = FREObject.newObject(true);
        } catch (Exception e) {
            Log.i(TAG, "ERROR happened");
        }

        return returnObject;
    }

}
