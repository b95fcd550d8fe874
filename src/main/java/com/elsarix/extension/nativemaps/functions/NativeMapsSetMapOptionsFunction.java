/*
 * Applies a set of map display and gesture switches from one ActionScript object to the shared
 * map. All ten boolean properties are read before anything is set, so a missing or non-boolean
 * property throws before any setting changes. In that case the call returns null rather than
 * false. Seven flags go to the map's UiSettings, and traffic, indoor and buildings are set on the
 * map itself. A completed update returns true.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsSetMapOptionsFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsSetMapOptions";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;

        try
        {
        	// Each property named below is read with no fallback value, so the object has to carry
        	// all ten of them.
        	FREObject options = args[0];

            boolean trafficEnabled = options.getProperty("trafficEnabled").getAsBool();
            boolean compassEnabled = options.getProperty("compassEnabled").getAsBool();
            boolean myLocationButtonEnabled = options.getProperty("myLocationButtonEnabled").getAsBool();
            boolean rotateGesturesEnabled = options.getProperty("rotateGesturesEnabled").getAsBool();
            boolean scrollGesturesEnabled = options.getProperty("scrollGesturesEnabled").getAsBool();
            boolean tiltGesturesEnabled = options.getProperty("tiltGesturesEnabled").getAsBool();
            boolean zoomGesturesEnabled = options.getProperty("zoomGesturesEnabled").getAsBool();
            boolean zoomControlsEnabled = options.getProperty("zoomControlsEnabled").getAsBool();
            boolean indoorEnabled = options.getProperty("indoorEnabled").getAsBool();
            boolean showBuildings = options.getProperty("showBuildings").getAsBool();

            // update all the settings
            NativeMapFragment.getInstance().getMap().getUiSettings().setCompassEnabled(compassEnabled);
            // If a setter throws part way through, the settings already applied above stay changed
            // while the call returns null.
            NativeMapFragment.getInstance().getMap().getUiSettings().setMyLocationButtonEnabled(myLocationButtonEnabled);
            NativeMapFragment.getInstance().getMap().getUiSettings().setRotateGesturesEnabled(rotateGesturesEnabled);
            NativeMapFragment.getInstance().getMap().getUiSettings().setScrollGesturesEnabled(scrollGesturesEnabled);
            NativeMapFragment.getInstance().getMap().getUiSettings().setTiltGesturesEnabled(tiltGesturesEnabled);
            NativeMapFragment.getInstance().getMap().getUiSettings().setZoomGesturesEnabled(zoomGesturesEnabled);
            NativeMapFragment.getInstance().getMap().getUiSettings().setZoomControlsEnabled(zoomControlsEnabled);
            NativeMapFragment.getInstance().getMap().setTrafficEnabled(trafficEnabled);
            NativeMapFragment.getInstance().getMap().setIndoorEnabled(indoorEnabled);
            NativeMapFragment.getInstance().getMap().setBuildingsEnabled(showBuildings);
            returnObj = FREObject.newObject(true);


        } catch (Exception e) {
            Log.i(TAG, "ERROR happened");
        }
        return returnObj;

    }

}
