package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Rotates the camera to a new bearing and keeps target, zoom and tilt.
 */
public class NativeMapsSetBearingFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsSetBearing";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "call");

        FREObject returnObject = null;

        boolean failed= false;
        double bearing = 0;
        boolean animated = true;
        int duration = 1000;
        // Expects bearing, animated flag and duration in ms; any missing one makes the call return
        // false. The map is read first, so a call before the map exists returns false too.
        try {
            bearing = NativeMapFragment.getInstance().getMap().getCameraPosition().bearing;
            bearing = args[0].getAsDouble();
            animated = args[1].getAsBool();
            duration = args[2].getAsInt();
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

                CameraPosition cp = NativeMapFragment.getInstance().getMap().getCameraPosition();

                CameraPosition newCamPos = new CameraPosition.Builder()
                        .target(cp.target)      // Keeps the current target location
                        .zoom(cp.zoom)          // Keeps the current zoom
                        .bearing((float)bearing)      // Update the bearing
                        .tilt(cp.tilt)          // Keeps the current tilt of the camera
                        .build();               // Builds the new CameraPosition to use

                // Duration is used only when animating, for example 1000 gives a one second turn.
                if(animated) NativeMapFragment.getInstance().getMap().animateCamera(CameraUpdateFactory.newCameraPosition(newCamPos), duration, null);
                else NativeMapFragment.getInstance().getMap().moveCamera(CameraUpdateFactory.newCameraPosition(newCamPos));

                returnObject = FREObject.newObject(true);
            } catch (Exception e) {
                Log.i(TAG, "ERROR happened");
            }
        }

        return returnObject;
    }

}
