/*
 * Moves the map camera so that a latitude/longitude box fits the view with the given pixel
 * padding, either animated or instantly. The arguments are minLat, minLon, maxLat, maxLon, padding
 * and an animated flag, and the call returns false if any of them cannot be read. Once parsing
 * succeeds it returns true, even if building the bounds or moving the camera throws, because that
 * failure is only logged.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class NativeMapsSetBoundsFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsSetBounds";


    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "call");

        FREObject returnObject = null;

        boolean failed = false;
        double minLat = 0.0, minLon = 0.0;
        double maxLat = 0.0, maxLon = 0.0;
        int padding = 0;
        boolean animated = true;
        try {
            minLat = args[0].getAsDouble();
            minLon = args[1].getAsDouble();

            maxLat = args[2].getAsDouble();
            maxLon = args[3].getAsDouble();

            padding = args[4].getAsInt();
            animated = args[5].getAsBool();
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

                Log.i(TAG, "Doing the zoomToSpan!");

                // The min pair becomes the south-west corner and the max pair the north-east
                // corner. For example, min (10, 20) and max (12, 25) give a box 2 degrees tall and
                // 5 degrees wide. LatLngBounds throws if the south latitude is greater than the
                // north latitude, and that exception lands in the catch below.
                LatLng sw = new LatLng(minLat, minLon);
                LatLng ne = new LatLng(maxLat, maxLon);

                LatLngBounds bounds = new LatLngBounds(sw, ne);

                // newLatLngBounds with padding needs the map view to have been laid out already;
                // if it has not, the exception is only logged below.
                if(animated) NativeMapFragment.getInstance().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                else NativeMapFragment.getInstance().getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));

            } catch (Exception e) {
                Log.i(TAG, "ZoomToSpan failed miserably." + e.getMessage());
            }

            // This runs whether or not the camera moved, so true confirms only that the arguments
            // were parsed.
            try {
                returnObject = FREObject.newObject(true);
            } catch (FREWrongThreadException e) {
                Log.i(TAG, "ERROR happened");
            }
        }

        return returnObject;
    }

}
