/*
 * Looks up the on-screen pixel position of a marker through the shared map fragment and returns it
 * to ActionScript as a generic Object with x and y properties. The marker id is the first
 * argument, read as an int. Any exception is logged and ends the call early.
 */
package com.elsarix.extension.nativemaps.functions;

import android.graphics.Point;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsGetMarkerScreenPositionFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsGetMarkerScreenPosition";


    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "call");

        FREObject returnObject = null;
        try {

            int mID = args[0].getAsInt();
            Point pos = NativeMapFragment.getInstance().getScreenPositionOfMarker(mID);
            // The Object is created before pos is read, so if pos is null the caller gets an empty
            // Object rather than null.
            returnObject = FREObject.newObject("Object", null);
            returnObject.setProperty("x", FREObject.newObject(pos.x));
            returnObject.setProperty("y", FREObject.newObject(pos.y));
        } catch (Exception e) {
            Log.i(TAG, "Error creating return object - " + e.getMessage());
        }

        return returnObject;
    }

}
