/*
 * Turns the map's own my-location layer on or off according to an integer sent from ActionScript.
 * An unreadable argument returns false, success returns true, and a failure from the map returns
 * null.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsShowUserLocationFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsShowUserLocation";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;
    	boolean parsedInputs = true;

        int show = 0;

        try {
        	show = args[0].getAsInt();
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
                // Only 0 and 1 are acted on; any other integer leaves the layer unchanged but
                // still returns true. Enabling can throw a SecurityException when location
                // permission is missing, and the handler below turns that into null.
                if (show == 0)
                    NativeMapFragment.getInstance().getMap().setMyLocationEnabled(false);
                else if (show == 1)
                    NativeMapFragment.getInstance().getMap().setMyLocationEnabled(true);

                returnObj = FREObject.newObject(true);
            } catch (Exception e) {
                Log.i(TAG, "ERROR happened");
            }
        }
        return returnObj;

    }

}
