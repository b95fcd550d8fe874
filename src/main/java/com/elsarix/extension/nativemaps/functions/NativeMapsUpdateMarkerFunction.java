/*
 * Replaces the position, title, info text and flags of an existing marker, chosen by id, with
 * values from an ActionScript object, then sets its visibility. The first argument is the id and
 * the second is an object with seven properties. If the id or any property cannot be read, nothing
 * changes and false is returned. A completed update returns true.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.model.LatLng;

public class NativeMapsUpdateMarkerFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsUpdateMarker";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;
    	boolean parsedInputs = true;

        int id = -1;
        String title = "";
        String info = "";
        double latitude = 0;
        double longitude = 0;
        boolean draggable = false;
        boolean infoWindowEnabled = false;
        boolean visible = true;

        try {
            // Reading the object before the id makes no difference, since any failure aborts the
            // whole parse.
            FREObject marker = args[1];
            id = args[0].getAsInt();
            latitude = marker.getProperty("latitude").getAsDouble();
            longitude = marker.getProperty("longitude").getAsDouble();
            title = marker.getProperty("title").getAsString();
            info = marker.getProperty("info").getAsString();
            draggable = marker.getProperty("draggable").getAsBool();
            infoWindowEnabled = marker.getProperty("infoWindowEnabled").getAsBool();
            visible = marker.getProperty("visible").getAsBool();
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
                LatLng loc = new LatLng(latitude, longitude);

                // updateMarker takes no visibility value, so showMarker follows it to apply the
                // visible flag to the same id.
                NativeMapFragment.getInstance().updateMarker(id, loc, title, info, draggable, infoWindowEnabled);
                NativeMapFragment.getInstance().showMarker(id, visible);

                returnObj = FREObject.newObject(true);
            } catch (FREWrongThreadException e) {
                Log.i(TAG, "ERROR happened");
            }
        }
        return returnObj;

    }

}
