/*
 * Asks the map fragment to show or hide buildings according to an integer sent by ActionScript,
 * and returns true once the request is made.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsShowBuildingsFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsShowBuildingsFunction";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;
    	
        int enabled = 0;

        try {
        	enabled = args[0].getAsInt();

            // Only exactly 1 shows buildings; 0 or any other integer hides them. A missing or
            // non-integer argument falls into the same handler, so it returns null rather than
            // false.
            if (enabled == 1)
                NativeMapFragment.getInstance().showBuildings(true);
            else
                NativeMapFragment.getInstance().showBuildings(false);

            returnObj = FREObject.newObject(true);
        } catch (Exception e) {

            Log.i(TAG, "ERROR happened");
        }
        return returnObj;

    }
    public static int CONTENT_VIEW_ID = 10101010;

}
