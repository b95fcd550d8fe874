/*
 * Sets the shared map's zoom level from ActionScript, clamped to the range the map reports, either
 * at once or animated over a duration in milliseconds. Unreadable arguments return false and a
 * completed change returns true.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;

public class NativeMapsSetZoomFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsSetZoom";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;
    	boolean parsedInputs = true;

        double zoom = 10;
        boolean animate = true;
        int duration = 1000;

        try {
            zoom = args[0].getAsDouble();
            animate = args[1].getAsBool();
            duration = args[2].getAsInt();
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
            	// Clamping uses the map's own limits. With a range of 2 to 21, a request of 25
            	// becomes 21 and 0 becomes 2, while values inside the range pass through before
            	// the cast to float.
            	if (zoom < NativeMapFragment.getInstance().getMap().getMinZoomLevel())
            		zoom = NativeMapFragment.getInstance().getMap().getMinZoomLevel();
            	else if (zoom > NativeMapFragment.getInstance().getMap().getMaxZoomLevel())
            		zoom = NativeMapFragment.getInstance().getMap().getMaxZoomLevel();

                if (animate)
                    NativeMapFragment.getInstance().getMap().animateCamera(CameraUpdateFactory.zoomTo((float)zoom), duration, null);
                else 
                    NativeMapFragment.getInstance().getMap().moveCamera(CameraUpdateFactory.zoomTo((float)zoom));

                returnObj = FREObject.newObject(true);
            } catch (FREWrongThreadException e) {
                Log.i(TAG, "ERROR happened");
            }
        }
        return returnObj;

    }

}
