/*
 * Removes the polygon whose id is the first argument by calling the shared map fragment, and
 * returns the fragment's result to ActionScript. An id that cannot be read as an int returns false
 * without touching the map.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsRemovePolygonFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsRemovePolygon";


    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "call");

        FREObject returnObject = null;

        boolean failed = false;
        // -1 is only a starting value; the failed flag decides whether removal is attempted.
        int polygonId = -1;
        try {
            polygonId = args[0].getAsInt();
        }
        catch(Exception e) {
            failed = true;
        }

        if(failed) {
            Log.i(TAG, "Could not parse supplied parameters.");
            try {
                returnObject = FREObject.newObject(false);
            } catch (Exception e) {
            }
        }else {


            try {

                // Only FREWrongThreadException is caught, and in that case null is returned; any
                // other exception from removePolygon leaves call uncaught.
                returnObject = FREObject.newObject(NativeMapFragment.getInstance().removePolygon(polygonId));
            } catch (FREWrongThreadException e) {
                Log.i(TAG, "ERROR happened");
            }
        }

        return returnObject;
    }

}
