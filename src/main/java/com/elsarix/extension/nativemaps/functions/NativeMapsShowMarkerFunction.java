/*
 * Shows or hides one marker, chosen by an id sent from ActionScript, through the map fragment.
 * Arguments are the id and a boolean. If either cannot be read, nothing changes and false is
 * returned; otherwise the call returns true.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsShowMarkerFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsShowMarker";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;
    	boolean parsedInputs = true;

        int id = -1;
        boolean show = true;

        try {
            id = args[0].getAsInt();
            show = args[1].getAsBool();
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

                // The fragment does the visibility work. Only FREWrongThreadException is caught,
                // so any other exception it throws propagates out of call.
                NativeMapFragment.getInstance().showMarker(id, show);

                returnObj = FREObject.newObject(true);
            } catch (FREWrongThreadException e) {

                Log.i(TAG, "ERROR happened");
            }
        }
        return returnObj;

    }

}
