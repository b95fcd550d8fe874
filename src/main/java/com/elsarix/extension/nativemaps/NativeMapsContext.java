/*
 * Binds the names that ActionScript code passes to the extension's call() to the Java FREFunction
 * objects that carry out each request, for the Android side of a native maps extension. The
 * runtime gets the table from getFunctions once the context exists, then dispatches every call by
 * looking up its name. Beside the table the class keeps two public static strings for version and
 * platform. It holds no resources of its own, so construction and disposal do nothing.
 */
package com.elsarix.extension.nativemaps;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsAddCircleOverlayFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsAddMarkerFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsAddPolygonFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsAddPolylineFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsClearMapFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsCreateMapFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsDestroyMapFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsDrawMapToBitmapFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsEnableInputFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsGetBearingFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsGetBoundsFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsGetCentreFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsGetGooglePlayLegalNoticeFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsGetMarkerScreenPositionFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsGetTiltFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsGetZoomFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsHideInfoWindowFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsHideMapFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsImplementationFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsIsSupportedFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsMapExistsFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsOpenMapsApplicationFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsPrepareViewOrderFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsRemoveCircleOverlayFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsRemoveMarkerFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsRemovePolygonFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsRemovePolylineFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsRequestMapBitmapDataFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsSetBearingFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsSetBoundsFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsSetCentreFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsSetLayoutFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsSetMapOptionsFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsSetMapTypeFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsSetTiltFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsSetZoomFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsShowBuildingsFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsShowInfoWindowFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsShowMapFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsShowMarkerFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsShowUserLocationFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsStopAnimationFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsUpdateMarkerFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsVersionFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsZoomInFunction;
import com.elsarix.extension.nativemaps.functions.NativeMapsZoomOutFunction;
import com.elsarix.extension.nativemaps.functions.VDKFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Context object the runtime pairs with an ActionScript ExtensionContext; its main job here is to
 * hand over the name-to-function table.
 */
public class NativeMapsContext extends FREContext
{
	
	/**
	 * Public and non-final, so any code that can see the class can reassign it, and the change is
	 * seen by every context instance.
	 */
	public static String		VERSION = "2.8";
	/**
	 * Fixed to the text Android for this build; like VERSION it is a static shared by all
	 * instances rather than per context.
	 */
	public static String		IMPLEMENTATION = "Android";

	public boolean				v	= false;
	
	

	/**
	 * Nothing to set up here, because every function object is created later inside getFunctions.
	 */
	public NativeMapsContext()
	{
		
	}

	/**
	 * The context owns no native resources directly, so there is nothing to release, and the
	 * static VERSION and IMPLEMENTATION strings keep their values.
	 */
	@Override
	public void dispose()
	{
		
	}

	/**
	 * The runtime calls this to learn which names ActionScript may pass to call(); each name is a
	 * key and its value is the handler. A name missing from the map cannot be called, and a second
	 * put with the same key would silently replace the earlier handler, since HashMap keeps one
	 * value per key.
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A new map and new function objects are built on every call, so handlers share no state
		// through this table itself.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		// Queries about the extension itself; keys are matched exactly, case included, against the
		// strings ActionScript passes to call().
		functionMap.put( "isSupported", 				new NativeMapsIsSupportedFunction() );
		functionMap.put( "version", 					new NativeMapsVersionFunction() );
		functionMap.put( "implementation", 				new NativeMapsImplementationFunction() );
		functionMap.put( "vV2", 						new VDKFunction() );

		// Map lifecycle, camera and overlay entries; their order here has no effect, since HashMap
		// does not keep insertion order and lookup is by key alone.
		functionMap.put( "createMap", 					new NativeMapsCreateMapFunction() );
		functionMap.put( "destroyMap", 					new NativeMapsDestroyMapFunction() );
		functionMap.put( "setMapType", 					new NativeMapsSetMapTypeFunction() );
		functionMap.put( "setMapOptions", 				new NativeMapsSetMapOptionsFunction() );
		functionMap.put( "setLayout", 					new NativeMapsSetLayoutFunction());
		functionMap.put( "zoomIn", 						new NativeMapsZoomInFunction() );
		functionMap.put( "zoomOut", 					new NativeMapsZoomOutFunction() );
		functionMap.put( "setZoom", 					new NativeMapsSetZoomFunction() );
		functionMap.put( "getZoom", 					new NativeMapsGetZoomFunction() );
		functionMap.put( "setBearing", 					new NativeMapsSetBearingFunction() );
		functionMap.put( "getBearing", 					new NativeMapsGetBearingFunction() );
		functionMap.put( "setTilt", 					new NativeMapsSetTiltFunction() );
		functionMap.put( "getTilt", 					new NativeMapsGetTiltFunction() );
		functionMap.put( "setCentre", 					new NativeMapsSetCentreFunction() );
		functionMap.put( "getCentre", 					new NativeMapsGetCentreFunction() );
		functionMap.put( "stopAnimation", 				new NativeMapsStopAnimationFunction() );
		functionMap.put( "getBounds", 					new NativeMapsGetBoundsFunction() );
		functionMap.put( "setBounds", 					new NativeMapsSetBoundsFunction() );
		functionMap.put( "showUserLocation", 			new NativeMapsShowUserLocationFunction() );
		functionMap.put( "addMarker", 					new NativeMapsAddMarkerFunction() );
		functionMap.put( "removeMarker", 				new NativeMapsRemoveMarkerFunction() );
		functionMap.put( "updateMarker", 				new NativeMapsUpdateMarkerFunction() );
		functionMap.put( "showMarker", 					new NativeMapsShowMarkerFunction() );
		functionMap.put( "addPolyline", 				new NativeMapsAddPolylineFunction() );
		functionMap.put( "removePolyline", 				new NativeMapsRemovePolylineFunction() );
		functionMap.put( "addPolygon", 					new NativeMapsAddPolygonFunction() );
		functionMap.put( "removePolygon", 				new NativeMapsRemovePolygonFunction() );
		functionMap.put( "addCircleOverlay", 			new NativeMapsAddCircleOverlayFunction() );
		functionMap.put( "removeCircleOverlay", 		new NativeMapsRemoveCircleOverlayFunction() );
		functionMap.put( "clearMap",					new NativeMapsClearMapFunction() );

		// Info-window, marker-position and legal-notice entries, registered by exact key like the
		// rest.
		functionMap.put( "showInfoWindow", 				new NativeMapsShowInfoWindowFunction() );
		functionMap.put( "hideInfoWindow", 				new NativeMapsHideInfoWindowFunction() );
		functionMap.put( "getMarkerScreenPosition", 	new NativeMapsGetMarkerScreenPositionFunction() );
		functionMap.put( "getGooglePlayLegalNotice", 	new NativeMapsGetGooglePlayLegalNoticeFunction());
		
		// Visibility, snapshot and input entries; drawMapToBitmap and requestMapBitmapData are
		// distinct keys, so each resolves to its own handler.
		functionMap.put( "showMap", 					new NativeMapsShowMapFunction());
		functionMap.put( "hideMap", 					new NativeMapsHideMapFunction());
		functionMap.put( "mapExists", 					new NativeMapsMapExistsFunction());
		functionMap.put( "openMapsApplication",			new NativeMapsOpenMapsApplicationFunction());
		functionMap.put( "drawMapToBitmap",				new NativeMapsDrawMapToBitmapFunction());
		functionMap.put( "requestMapBitmapData",		new NativeMapsRequestMapBitmapDataFunction());
		functionMap.put( "showBuildings",				new NativeMapsShowBuildingsFunction());
		functionMap.put( "enableInput",					new NativeMapsEnableInputFunction());
		
		// Registered last, but as with every entry its position has no effect on lookup.
		functionMap.put( "prepareViewOrder",			new NativeMapsPrepareViewOrderFunction());
		
		// The caller gets this map itself; changes it makes are not seen by later calls, which
		// build a fresh map.
		return functionMap;
	}
}
