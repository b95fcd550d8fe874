/*
 * Moves the shared map's camera to a latitude, longitude and zoom sent from ActionScript, either
 * at once or as a timed animation, and then tells ActionScript the move has ended. Arguments are
 * read in order as latitude, longitude, zoom, animate flag and duration in milliseconds. If any
 * argument cannot be read, nothing moves and false is returned. A completed request returns true,
 * and a failure while moving the camera is logged and returns null.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.elsarix.extension.nativemaps.NativeMapsExtension;
import com.elsarix.extension.nativemaps.events.NativeMapsEvent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class NativeMapsSetCentreFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsSetCentre";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;
    	boolean parsedInputs = true;

        double latitude = 0;
        double longitude = 0;
        double zoom = -1;
        int duration = 2000;
        int animated = 1;

        // The defaults above never reach the camera, because a missing or mistyped argument aborts
        // parsing and the call returns false.
        try {
            latitude = args[0].getAsDouble();
            longitude = args[1].getAsDouble();
            zoom = args[2].getAsDouble();
            animated = args[3].getAsInt();
            duration = args[4].getAsInt();

            Log.i(TAG, "LATLNG: " + latitude + ", " + longitude);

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
            try {
               // -1 keeps the current zoom level
               if (zoom == -1)
               	zoom = NativeMapFragment.getInstance().getMap().getCameraPosition().zoom;
               // Zoom is cast to float for the camera update, so a requested 12.75 becomes 12.75f.
               // A zoom of -1 has by now been replaced with the current zoom, so a map at 15 stays
               // at 15.
               LatLng loc = new LatLng(latitude,longitude);

               // Only exactly 1 animates; 0 or any other integer moves the camera at once.
               if (animated == 1)
               {
	                // MAP_MOVE_COMPLETE reaches ActionScript only when the animation finishes. A
	                // cancelled animation runs onCancel, which sends nothing.
	                NativeMapFragment.getInstance().getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(loc, (float) zoom), duration, new GoogleMap.CancelableCallback() {
	                    @Override
	                    public void onFinish() {
	                        NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MAP_MOVE_COMPLETE, "");
	                    }

	                    @Override
	                    public void onCancel() {

	                    }
	                });
	            }
	            else
	            {
	            	NativeMapFragment.getInstance().getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(loc, (float)zoom));
	                // The instant path sends the same event right after moveCamera, so a completed
	                // move gives ActionScript one completion event whichever path is taken.
	                NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MAP_MOVE_COMPLETE, "");
	            }

                returnObj = FREObject.newObject(true);
            } catch (Exception e) {
                Log.i(TAG, "ERROR happened");
            }
        }
        return returnObj;

    }

}
