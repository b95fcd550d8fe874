/*
 * Asks the map fragment to show the info window of the marker whose id is sent from ActionScript.
 * An unreadable id returns false and a completed request returns true.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsShowInfoWindowFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsShowInfoWindow";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;
    	boolean parsedInputs = true;

        int id = -1;

        try {
            id = args[0].getAsInt();
        } catch (Exception e) {
            parsedInputs = false;
        }

        if (!parsedInputs) {
            Log.i(TAG, "Could not parse supplied parameters.");

            try {
            	returnObj = FREObject.newObject(false);
            } catch (Exception e) {}
        } else
        {
            try
            {
                // The flag passed is fixed at true, so this function can only ask for a window to
                // be shown, never hidden.
                NativeMapFragment.getInstance().showInfoWindow(id, true);
                returnObj = FREObject.newObject(true);
            } catch (FREWrongThreadException e) {
                Log.i(TAG, "ERROR happened");
            }
        }
        return returnObj;

    }

}
