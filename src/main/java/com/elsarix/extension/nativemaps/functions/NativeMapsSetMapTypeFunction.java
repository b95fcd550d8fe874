/*
 * Switches the shared map's type to an integer sent from ActionScript. An unreadable argument
 * returns false, success returns true, and a failure while setting the type returns null.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.GoogleMap;

public class NativeMapsSetMapTypeFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsSetMapType";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;
    	boolean parsedInputs = true;

        int mapType = GoogleMap.MAP_TYPE_NORMAL;
        try
        {
        	// The integer reaches setMapType with no range check, so it is taken directly as one
        	// of GoogleMap's MAP_TYPE values. The normal-type default is never applied, because a
        	// parse failure returns before the map is touched.
        	mapType = args[0].getAsInt();
        }
        catch (Exception e)
        {
        	parsedInputs = false;
        }

        if (!parsedInputs) {
            Log.i(TAG, "Could not parse supplied parameters.");

            try {
            	returnObj = FREObject.newObject(false);
            } catch (Exception e) {}
        } else
        {

            try {
                NativeMapFragment.getInstance().getMap().setMapType(mapType);

                returnObj = FREObject.newObject(true);

            } catch (Exception e) {
                // This catch also covers failures from the map lookup and from setMapType, not
                // only from creating the return value.
                Log.i(TAG, "Error creating return object - " + e.getMessage());
            }
        }
        return returnObj;
    }

}
