/*
 * Removes the polyline whose id is the first argument by calling the shared map fragment, and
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

public class NativeMapsRemovePolylineFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsRemovePolyline";


    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "call");

        FREObject returnObject = null;

        boolean failed = false;
        // -1 is only a starting value; the failed flag decides whether removal is attempted.
        int pID = -1;
        try {
            pID = args[0].getAsInt();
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
                // other exception from removePolyline leaves call uncaught.
                returnObject = FREObject.newObject(NativeMapFragment.getInstance().removePolyline(pID));
            } catch (FREWrongThreadException e) {
                Log.i(TAG, "ERROR happened");
            }
        }

        return returnObject;
    }

}
