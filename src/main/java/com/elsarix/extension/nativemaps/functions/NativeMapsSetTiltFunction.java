/*
 * Changes only the tilt of the shared map's camera and keeps its target, zoom and bearing, either
 * at once or as an animation. Arguments are the tilt in degrees, an animate flag and a duration in
 * milliseconds. Unreadable arguments, or a camera that cannot be read, return false. A completed
 * request returns true, and a failure while moving returns null.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

public class NativeMapsSetTiltFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsSetTilt";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;
    	boolean parsedInputs = true;

        double tilt = 0;
        boolean animate = true;
        int duration = 1000;

        // The map is read first, so a call before the map exists returns false.
        try {
            // The current tilt is read only as a check and is overwritten by the argument on the
            // next line.
            tilt = NativeMapFragment.getInstance().getMap().getCameraPosition().tilt;
            tilt = args[0].getAsDouble();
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
                CameraPosition campos = NativeMapFragment.getInstance().getMap().getCameraPosition();
                // The rest of the camera is copied from a fresh read. For example, the target,
                // zoom 14 and bearing 90 stay as they are while the tilt becomes the requested 45.
                CameraPosition newCamPos = new CameraPosition.Builder().target(campos.target).zoom(campos.zoom).bearing(campos.bearing).tilt((float) tilt).build();
                
                // No callback is passed, so unlike the centre function no move-complete event is
                // sent to ActionScript.
                if (animate)
                    NativeMapFragment.getInstance().getMap().animateCamera(CameraUpdateFactory.newCameraPosition(newCamPos), duration, null);
                else 
                    NativeMapFragment.getInstance().getMap().moveCamera(CameraUpdateFactory.newCameraPosition(newCamPos));
                
                returnObj = FREObject.newObject(true);

            } catch (Exception e) {
                Log.i(TAG, "ERROR happened");
            }
        }
        return returnObj;

    }

}
