/*
 * Touches no map or view and just hands ActionScript a false value; if creating that value throws
 * FREWrongThreadException, the error is logged and null is returned.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class NativeMapsShowMapFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsShowMap";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;

        try {
            returnObj = FREObject.newObject(false);
        } catch (FREWrongThreadException e) {
            Log.i(TAG, "ERROR happened");
        }
        return returnObj;

    }

}
