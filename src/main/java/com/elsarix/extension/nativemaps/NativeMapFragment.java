/*
 * Puts a Google map on screen for an AIR native extension and reports what happens on it. A single
 * shared instance is kept in a static field. Once the map is available, the map listeners are
 * wired up. Map, camera and marker callbacks become status events, with comma-separated string
 * payloads, sent through NativeMapsExtension.context. Callers add and remove markers, polylines,
 * polygons and circles under integer ids they choose. Each kind is kept in its own id map, so
 * later calls and listener events can refer to objects by id. A snapshot takes two calls:
 * drawToBitmap fills a BGRA buffer asynchronously and signals BITMAP_READY, then getCapturedBitmap
 * copies the buffer out once.
 */
package com.elsarix.extension.nativemaps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.elsarix.extension.nativemaps.events.NativeMapsEvent;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NativeMapFragment extends MapFragment
{
	/**
	 * hideMap and showMap look up the view with this id in the activity window and toggle the
	 * visibility of its parent.
	 */
	public static int CONTENT_VIEW_ID = 10101010;

	//Singleton controller for the fragment
	private static NativeMapFragment _instance;

	public static MapFragment newInstance() {
		return createFragment();
	}

	public static MapFragment newInstance(GoogleMapOptions options) {
		return createFragmentWithOptions(options);
	}

	public static NativeMapFragment createFragment() {
		return new NativeMapFragment();
	}

	/**
	 * Changes the caller's options object in place, forcing zoom controls, compass, view lifecycle
	 * and toolbar on, then stores it in the fragment arguments under "MapOptions".
	 */
	public static NativeMapFragment createFragmentWithOptions(GoogleMapOptions options) {

		Bundle args = new Bundle();

		options.zoomControlsEnabled(true);
		options.compassEnabled(true);
		options.useViewLifecycleInFragment(true);
		options.mapToolbarEnabled(true);

		args.putParcelable("MapOptions", options);

		NativeMapFragment frag = new NativeMapFragment();
		frag.setArguments(args);

		return frag;
	}

	/**
	 * Creates the shared fragment lazily on first call. It stays the same object until
	 * destroyInstance or onDestroy sets the field back to null.
	 */
	public static NativeMapFragment getInstance() {

		if(_instance == null) {
			GoogleMapOptions options = new GoogleMapOptions();

			options.zoomControlsEnabled(true);
			options.compassEnabled(true);
			options.useViewLifecycleInFragment(true);
			options.mapToolbarEnabled(true);

			_instance = NativeMapFragment.createFragmentWithOptions(options);
		}

		return _instance;
	}

	public static void destroyInstance()
	{
		_instance = null;
	}

	/**
	 * Logs the fragment's state for debugging and reports only whether the static field is set,
	 * not whether the fragment is attached or shown.
	 */
	public static boolean fragmentExists() {
		if(_instance != null) {
			Log.i("NATIVEMAPS", "frag id: " + _instance.getId());
			Log.i("NATIVEMAPS", "isAdded: " + _instance.isAdded());
			Log.i("NATIVEMAPS", "isDetached: " + _instance.isDetached());
			Log.i("NATIVEMAPS", "isHidden: " + _instance.isHidden());
			Log.i("NATIVEMAPS", "isInLayout: " + _instance.isInLayout());
			Log.i("NATIVEMAPS", "isReady: " + _instance.isReady());
			Log.i("NATIVEMAPS", "isRemoving: " + _instance.isRemoving());
			Log.i("NATIVEMAPS", "isResumed: " + _instance.isResumed());
			Log.i("NATIVEMAPS", "isVisible: " + _instance.isVisible());
		}
		return (_instance != null);
	}

	private static final String TAG = "NATIVEMAPS";

	/**
	 * Set only by initMap once a map was obtained and listeners were attached. onPause and
	 * onDestroyView clear it, so the next onStart, onResume or add call wires the map again.
	 */
	private boolean _ready = false;
	/**
	 * Last reported zoom. Camera changes send MAP_ZOOM_CHANGED only when the zoom differs from
	 * this value.
	 */
	private double lastZoom = 0;

	private GoogleMap _map;
	/**
	 * Keyed by the caller-supplied id. Adding again with an id already in use replaces the stored
	 * entry.
	 */
	private HashMap<Integer, Marker> _markers = new HashMap<Integer, Marker>();
	private HashMap<Integer, Polygon> _polygons = new HashMap<Integer, Polygon>();
	private HashMap<Integer, Polyline> _polylines = new HashMap<Integer, Polyline>();
	private HashMap<Integer, Circle> _circles = new HashMap<Integer, Circle>();

	/**
	 * Per marker id, read by the marker click listener to decide whether the map may open the info
	 * window.
	 */
	private HashMap<Integer, Boolean> _infoWindowsEnabled = new HashMap<Integer, Boolean>();
	/**
	 * Last snapshot in BGRA order, width*height*4 bytes, released after getCapturedBitmap copies
	 * it out.
	 */
	private byte[] _tempBuffer;
	private int _tempBufferSize = 0;


	public boolean isReady()
	{
		return _ready;
	}

	/**
	 * True until the first map-loaded callback. That callback then sends MAP_CREATED once, and
	 * camera changes start sending MAP_RENDER_START.
	 */
	private boolean _isCreating = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("NATIVEMAPS :: ", "onCreate!");
		super.onCreate(savedInstanceState);

		// All setup depends on the extension context having an activity. Without one, nothing is
		// initialised and the marker maps stay empty.
		if(NativeMapsExtension.context != null && NativeMapsExtension.context.getActivity() != null) {

			if(!isReady())
			{
				Log.i("NATIVEMAPS :: ", "calling: initMap");
				initMap();
			}

			attemptReorder();

			// Keeps this fragment object alive across activity recreation, so the singleton and
			// its id maps survive a configuration change.
			setRetainInstance(true);
			// The id maps are replaced with new empty ones here, so any objects tracked before
			// onCreate can no longer be found by id.
			_markers = new HashMap<Integer, Marker>();
			_polylines = new HashMap<Integer, Polyline>();
			_polygons = new HashMap<Integer, Polygon>();
			_circles = new HashMap<Integer, Circle>();
			_infoWindowsEnabled = new HashMap<Integer, Boolean>();

			Log.i("NATIVEMAPS :: ", "calling: MapsInitializer::initialize...");
			try
			{
				// Initialises the maps library so that BitmapDescriptorFactory can be used in
				// addMarker. A failure, such as Play services being unavailable, is only logged
				// and creation continues.
				MapsInitializer.initialize(NativeMapsExtension.context.getActivity());
			}
			catch (Exception e)
			{
				Log.i("NATIVEMAPS :: ", "***************************** Google play services not available *****************************");
				e.printStackTrace();
			}

			attemptReorder();

			FREUtils.log("com.elsarix.NativeMaps", "Adding key listener...");

		} else {
			Log.i("NATIVEMAPS", "FRAGMENT extension context is null.");
			destroySelf();

		}
	}

	@SuppressWarnings("ResourceType")
	@Override
	public void onStart()
	{
		Log.i(TAG, "fragment : onStart");

		// initMap is tried before super.onStart. If getMap still returns null, _ready stays false
		// and a later lifecycle call or add method tries again.
		if(NativeMapsExtension.context != null && NativeMapsExtension.context.getActivity() != null) {

			if(!isReady())
			{
				initMap();

			}

		} else {
			Log.i("NATIVEMAPS", "FRAGMENT extension context is null.");
			destroySelf();

		}

		super.onStart();
		// Without a context onCreateView gave no view, so there is nothing to focus or listen to.
		if (getView() == null) return;

		// The map view has to be focusable and hold focus to get key events, which the listener
		// below hands on to the AIR surface.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		//forward key events from the map view to the AIR surface
		getView().setOnKeyListener( new View.OnKeyListener()
		{
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				// Every key action, including key up, goes to the AIR surface's onKeyDown. The
				// event is consumed only when that surface exists.
				if(FREUtils.getAIRWindowSurfaceView() != null) {

					FREUtils.log("com.elsarix.NativeMaps", "Retargeting key event");
					FREUtils.getAIRWindowSurfaceView().onKeyDown(keyCode,event);
					return true;
				}

				return false;
				}
		} );

	};

	@Override
	public void onStop()
	{
		Log.i(TAG, "fragment : onStop");
		super.onStop();

	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.i(TAG, "fragment : onCreateView");

		if(NativeMapsExtension.context != null && NativeMapsExtension.context.getActivity() != null) {

			// Reordering right after the map view is created lets the map's SurfaceView be found
			// and layered against the AIR surface.
			View custom = super.onCreateView(inflater, container, savedInstanceState);
			attemptReorder();

			return custom;

		} else {
			Log.i("NATIVEMAPS", "FRAGMENT extension context is null.");
			destroySelf();

		}
		return null;
	};


	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "fragment : onPause");
		super.onPause();
		// Forces initMap to run again on the next onStart, onResume or add call.
		this._ready = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);


	};

    @Override
    public void onResume() {
        Log.i(TAG, "fragment : onResume");
        if(NativeMapsExtension.context != null && NativeMapsExtension.context.getActivity() != null) {

            if(!isReady())
            {
                initMap();
            }

        } else {
            Log.i("NATIVEMAPS", "onResume :: FRAGMENT extension context is null.");
        }

		// If super.onResume throws, the error is logged and swallowed, and the reorder is then
		// skipped as well.
		try {
			super.onResume();
			attemptReorder();
		} catch(Exception e) {
			Log.d(TAG, "Failed to call onResume");
		}

    }

    @Override
    public void onDestroy() {
		Log.i(TAG, "fragment : onDestroy");
		// Removes every marker, shape and circle from the map before the singleton is dropped.
		if (_map != null) _map.clear();

		destroySelf();

        // Clearing the static reference makes the next getInstance build a new fragment.
        _instance = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
		Log.i(TAG, "fragment : onDestroyView");
        _ready = false;
		// Only _markers is emptied here. The polyline, polygon and circle maps and the info-window
		// flags keep their entries, although _map.clear removes the drawn objects.
		if (_markers != null) _markers.clear();
		if (_map != null) _map.clear();

		destroySelf();
        super.onDestroyView();
    }


    public void destroySelf()
    {

	}

	private void initMap() {
		if(NativeMapsExtension.context != null && NativeMapsExtension.context.getActivity() != null) {

			// getMap can return null before the map view exists. In that case nothing is wired and
			// _ready stays false.
			if(getMap()!=null)
			{
				Log.i("NATIVEMAPS :: ", "initMap!");
				_map = getMap();
				_map.setOnMapLoadedCallback(mapLoadedListener);
				_map.setOnMapClickListener(mapClickListener);
				_map.setOnMapLongClickListener(mapLongClickListener);
				_map.setOnCameraChangeListener(mapCameraChangeListener);
				_map.setOnInfoWindowClickListener(mapInfoWindowListener);
				_map.setOnMarkerClickListener(markerClickListener);
				_map.setOnMarkerDragListener(markerDragListener);
				_ready = true;

				// Seeds lastZoom so that the first camera change reports a zoom change only if the
				// zoom actually moved.
				lastZoom = _map.getCameraPosition().zoom;

			}

		} else {
			Log.i("NATIVEMAPS", "FRAGMENT extension context is null.");
			onStop();
		}
	}

	GoogleMap.OnMapLoadedCallback mapLoadedListener = new GoogleMap.OnMapLoadedCallback() {
		@Override
		public void onMapLoaded() {
			// The first completed load signals MAP_CREATED. Every load, including the first, also
			// signals MAP_RENDER_COMPLETE.
			if(_isCreating) {
				Log.d(TAG, "Map load complete");
				NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MAP_CREATED, Boolean.toString(true));
				_isCreating = false;

			}
			NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MAP_RENDER_COMPLETE, Boolean.toString(true));

		}
	};

	GoogleMap.OnCameraChangeListener mapCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
		@Override
		public void onCameraChange(CameraPosition cameraPosition) {

			// Payload is "latitude,longitude", for example "51.5,-0.12".
			String params = Double.toString(cameraPosition.target.latitude) + "," + Double.toString(cameraPosition.target.longitude);
			NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MAP_MOVE_COMPLETE, params);

			if(!_isCreating)
			{
				NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MAP_RENDER_START, "");
				// The loaded callback fires once per registration, so it is registered again to
				// pair this MAP_RENDER_START with a later MAP_RENDER_COMPLETE.
				_map.setOnMapLoadedCallback(mapLoadedListener);
			}

			// Zoom is a float widened to double, and lastZoom is only ever assigned from such
			// floats, so exact comparison is reliable. For example, 12.0 followed by 12.5 sends
			// "12.5".
			if(cameraPosition.zoom != lastZoom) {
				lastZoom = cameraPosition.zoom;
				NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MAP_ZOOM_CHANGED, Double.toString(lastZoom));
			}



		}
	};

	GoogleMap.OnInfoWindowClickListener mapInfoWindowListener = new GoogleMap.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick(Marker marker) {

			// A marker that is not in _markers reports id -1.
			int mid = getMarkerKeyId(marker);
			NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MARKER_INFO_WINDOW_TOUCHED, Integer.toString(mid));
		}
	};

	GoogleMap.OnMapClickListener mapClickListener = new GoogleMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng point) {
			String params = Double.toString(point.latitude) + "," + Double.toString(point.longitude);
			NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MAP_TOUCHED, params);
		}
	};

	GoogleMap.OnMapLongClickListener mapLongClickListener = new GoogleMap.OnMapLongClickListener() {
		@Override
		public void onMapLongClick(LatLng point) {

			String params = Double.toString(point.latitude) + "," + Double.toString(point.longitude);
			NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MAP_TOUCHED_LONG, params);
		}
	};

	GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {

			int mid = getMarkerKeyId(marker);
			NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MARKER_TOUCHED, Integer.toString(mid));
			// Returning true consumes the click, so the map shows no info window for this marker.
			// Returning false lets the map open the info window as usual.
			// An untracked marker (-1) has no flag, and its click is consumed.
			return !Boolean.TRUE.equals(_infoWindowsEnabled.get(mid));
		}
	};

	GoogleMap.OnMarkerDragListener markerDragListener = new GoogleMap.OnMarkerDragListener()
	{
		@Override
		public void onMarkerDragStart(Marker marker) {
			// The info window is hidden while the marker is moved.
			marker.hideInfoWindow();

			int mid = getMarkerKeyId(marker);
			NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MARKER_DRAG_START, Integer.toString(mid));
		}

		@Override
		public void onMarkerDragEnd(Marker marker) {
			int mid = getMarkerKeyId(marker);
			LatLng position = marker.getPosition();
			// Payload is "id,latitude,longitude", for example "3,51.5,-0.12".
			String params = Integer.toString(mid) + "," + Double.toString(position.latitude) + "," + Double.toString(position.longitude);

			NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.MARKER_DRAG_END, params);
		}

		@Override
		public void onMarkerDrag(Marker marker) {

		}
	};

	/**
	 * Linear scan over all tracked markers. If one marker were stored under two ids, the one met
	 * last in iteration wins. Returns -1 when the marker is not tracked.
	 */
	private int getMarkerKeyId(Marker marker)
	{
		int mid = -1;
		for (Map.Entry<Integer, Marker> entry : _markers.entrySet()) {
			if(entry.getValue().equals(marker))
			{
				mid = entry.getKey();
			}
		}

		return mid;
	}



	/* public methods */
	public int addMarker(int id, LatLng position, String title, String snippet, boolean draggable, int markerColour, boolean infoWindowEnabled, Bitmap image)
	{
		// Tries initMap first, then falls back to getMap. The caller's id is returned on success,
		// or -1 when no map exists yet, in which case nothing is tracked.
		if(!isReady())
		{
			initMap();
		}

		if(_map==null)
		{
			_map = getMap();
		}

		int newId = id;

		if(_map==null)
		{
			newId = -1;
		}
		else
		{
			MarkerOptions options = new MarkerOptions()
					.position(position)
					.title(title)
					.snippet(snippet)
					.draggable(draggable);

			// A supplied bitmap overrides the colour. Otherwise markerColour is widened to float
			// and used as the hue of the default pin.
			if(image!=null)
			{
				options.icon(BitmapDescriptorFactory.fromBitmap(image));
			}
			else
			{
				options.icon(BitmapDescriptorFactory.defaultMarker(markerColour));
			}

			Marker newMarker = _map.addMarker(options);
			_markers.put(newId, newMarker);
			_infoWindowsEnabled.put(newId, infoWindowEnabled);

		}

		return newId;
	}

	public void updateMarker(int id, LatLng position, String title, String snippet, boolean draggable, boolean infoWindowEnabled)
	{
		if(_map==null)
		{
			_map = getMap();
		}

		// Unknown ids are ignored. The icon is not changed by an update.
		if(_map!=null && _markers.containsKey(id))
		{
			Marker marker = _markers.get(id);

			marker.setDraggable(draggable);
			marker.setPosition(position);
			marker.setTitle(title);
			marker.setSnippet(snippet);
			_infoWindowsEnabled.put(id, infoWindowEnabled); //update existing
		}
	}

	public boolean removeMarker(int id)
	{
		boolean removed = false;
		// Removes the marker from the map, then drops its info-window flag and its id entry.
		// Returns false for an unknown id.
		if(_markers.containsKey(id))
		{
			_markers.get(id).remove();
			_infoWindowsEnabled.remove(id);
			_markers.remove(id);
			removed = true;
		}
		return removed;
	}

	public void showInfoWindow(int id, boolean show)
	{
		// Works regardless of the marker's info-window flag, which only governs what a tap does.
		if(_markers.containsKey(id))
		{
			if(show)
			{
				_markers.get(id).showInfoWindow();
			}
			else
			{
				_markers.get(id).hideInfoWindow();
			}
		}
	}

	public int addPolyline(int id, ArrayList<LatLng> points, float width, int colour, float zIndex, boolean visible, boolean geodesic)
	{
		// Unlike addMarker, _map is obtained here only through initMap. If that yields no map, -1
		// is returned.
		if(!isReady())
		{
			initMap();
		}

		int newId = id;

		if(_map!=null)
		{
			PolylineOptions options = new PolylineOptions();
			Log.i(TAG, "Stroke: " + colour);
			options.color(colour);
			options.zIndex(zIndex);
			options.width(width);
			options.visible(visible);
			options.geodesic(geodesic);
			// Points are joined in list order. colour is an ARGB int, and width is in screen
			// pixels.
			for(int i=0; i<points.size(); i++)
			{
				options.add(points.get(i));
			}

			Polyline line = _map.addPolyline(options);

			_polylines.put(newId, line);
		}
		else
		{
			newId = -1;
		}

		return newId;
	}

	public boolean removePolyline(int id)
	{
		boolean removed = false;
		if(_polylines.containsKey(id))
		{
			_polylines.get(id).remove();
			_polylines.remove(id);
			removed = true;
		}
		return removed;
	}

	public int addPolygon(int id, ArrayList<LatLng> points, float width, int colour, int fillColour, float zIndex, boolean visible, boolean geodesic, ArrayList<ArrayList<LatLng>> holes)
	{
		if(!isReady())
		{
			initMap();
		}

		int newId = id;
		if(_map!=null)
		{
			PolygonOptions options = new PolygonOptions();
		    options.addAll(points);

			// Hole lists must be non-null. Empty hole rings are skipped rather than added.
			for (int j = 0; j < holes.size(); j++) {
				if(holes.get(j).size() > 0) {
					options.addHole(holes.get(j));
				}
			}

			options.strokeColor(colour);
			options.fillColor(fillColour);
			options.strokeWidth(width);
			options.zIndex(zIndex);
			options.visible(visible);
			options.geodesic(geodesic);

			Polygon polygon = _map.addPolygon(options);

			_polygons.put(newId, polygon);
		}
		else
		{
			newId = -1;
		}

		return newId;
	}

	public boolean removePolygon(int id)
	{
		boolean removed = false;
		if(_polygons.containsKey(id))
		{
			_polygons.get(id).remove();
			_polygons.remove(id);
			removed = true;
		}
		return removed;
	}

	public int addCircleOverlay(int id, LatLng position, float radius, float width, int colour, int fillColour, float zIndex, boolean visible)
	{
		if(!isReady())
		{
			initMap();
		}

		int newId = id;
		if(_map==null)
		{
			newId = -1;
		}
		else
		{
			CircleOptions options = new CircleOptions();
			options.strokeWidth(width);
			options.strokeColor(colour);
			options.fillColor(fillColour);
			options.zIndex(zIndex);
			// Radius is in metres, widened from float to double.
			options.radius(radius);
			options.visible(visible);
			options.center(position);

			Circle circle = _map.addCircle(options);
			_circles.put(newId, circle);
		}

		return newId;
	}

	public boolean removeCircleOverlay(int id)
	{
		boolean removed = false;
		if(_circles.containsKey(id))
		{
			_circles.get(id).remove();
			_circles.remove(id);
			removed = true;
		}
		else
		{
			Log.i("NATIVEMAPS >> ", "Could not find circle to remove.");
		}
		return removed;
	}

	public void clearMap()
	{
		// Needs a map to exist. The info-window flags are not cleared here.
		_map.clear();
		_markers.clear();
		_polygons.clear();
		_polylines.clear();
		_circles.clear();
	}

	public void hideMap()
	{
		// Hides the parent of the CONTENT_VIEW_ID view rather than this fragment's own view. The
		// call fails if that view is not in the window.
		View parent = (View) NativeMapsExtension.context.getActivity().getWindow().findViewById(CONTENT_VIEW_ID).getParent();
		parent.setVisibility(View.INVISIBLE);
	}

	public void showMap()
	{
		View parent = (View) NativeMapsExtension.context.getActivity().getWindow().findViewById(CONTENT_VIEW_ID).getParent();
		parent.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns pixels relative to the map view's top-left corner. An unknown id gives (0,0), which
	 * cannot be told apart from a marker at that corner.
	 */
	public Point getScreenPositionOfMarker(int markerId)
	{
		Point point;
		Marker marker = _markers.get(markerId);
		if (marker != null) {
			Projection projection = _map.getProjection();
			point = projection.toScreenLocation(marker.getPosition());
		} else {
			point = new Point(0,0);
		}
		return point;
	}

	public void showMarker(final int markerId, final boolean show)
	{
		Marker marker = _markers.get(markerId);
		if(marker!=null)
		{
			Log.i("NATIVEMAPS :: ", "SET MARKER VISIBKE: " + show);
			marker.setVisible(show);
		}
	}

	public void drawToBitmap()
	{
		if(_map!=null)
		{
			// Asynchronous: the buffer is filled later on the callback, and BITMAP_READY tells the
			// caller to fetch it.
			_map.snapshot(new GoogleMap.SnapshotReadyCallback() {
				@Override
				public void onSnapshotReady(Bitmap bitmap) {

					Log.i("NATIVEMAPS ::", "Bitmap width is: " + bitmap.getWidth());
					Log.i("NATIVEMAPS ::", "Bitmap height is: " + bitmap.getHeight());

					int i = 0;

					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					// Four bytes per pixel. For example, a 2x1 bitmap needs 8 bytes.
					_tempBufferSize = width * height * 4;

					_tempBuffer = new byte[_tempBufferSize];

					int[] pixels = new int[width * height];
					bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

					for (int row = 0; row < height; row++) {
						int offset = row * width;

						for (int col = 0; col < width; col++) {
							int pixel = pixels[offset + col];

							//store in BGRA byte order
							_tempBuffer[i++] = (byte) (pixel & 0xff);                  // blue
							_tempBuffer[i++] = (byte) ((pixel >> 8) & 0xff);    // green
							_tempBuffer[i++] = (byte) ((pixel >> 16) & 0xff);    // red
							_tempBuffer[i++] = (byte) ((pixel >> 24) & 0xff);    // alpha
						}
					}

					NativeMapsExtension.context.dispatchStatusEventAsync(NativeMapsEvent.BITMAP_READY, "ready");

				}
			});
		}
	}

	/**
	 * The buffer needs at least _tempBufferSize bytes remaining, or ByteBuffer.put throws. Only
	 * the first call after a snapshot copies anything, since the data is then released.
	 */
	public void getCapturedBitmap(ByteBuffer bytes)
	{

		if(_tempBuffer != null) {
			bytes.put(_tempBuffer, 0, _tempBufferSize);
			_tempBuffer = null;
			_tempBufferSize = 0;
		}
	}


	public void showBuildings(boolean show)
	{
		if(_map != null)
		{
			_map.setBuildingsEnabled(show);
		}
	}


	private boolean reorderedAirWindow = false;
	/**
	 * The first non-AIR surface found is put on top of the window. Any surface met after that is
	 * moved to the media overlay layer instead.
	 */
	private boolean reorderedMapWindow = false;

	/**
	 * Starts from the window's root view. Needs NativeMapsExtension.context to be set, and any
	 * failure during the walk is only logged.
	 */
	private void attemptReorder()
	{
		if(NativeMapsExtension.context.getActivity()!=null)
		{
			ViewGroup viewGroup =  (ViewGroup) NativeMapsExtension.context.getActivity()
					.getWindow()
					.getDecorView()
					.getRootView();

			try
			{
				reorderSurfaceViews( viewGroup );
			}
			catch (Exception e) {
				Log.d(TAG, "Exception caught: " + e.getMessage());
			}
		}
	}

	//walks the view tree and re-adds non-AIR surface views with a changed z-order
	private void reorderSurfaceViews(ViewGroup viewGroup )
	{
		if (viewGroup == null) { return; }

		// Only logged; the walk runs the same on every version.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			Log.d(TAG, "Android version is < kitkat.");
		}

			// A view is removed and re-added at the same index, so the child count and positions
			// stay the same and the loop skips no child.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View v = viewGroup.getChildAt(i);
				if (v instanceof ViewGroup) {
					try {
						reorderSurfaceViews((ViewGroup)v);
					}
					catch (Exception e) {
					}
				} else {

					if(v instanceof SurfaceView) {
						Log.d(TAG, "Found a surface view: " + v.getClass().getName());
						// The AIR surface is recognised by its simple class name and left in
						// place, so only other surfaces, such as the map's, are layered.
						if(!"AIRWindowSurfaceView".equals(v.getClass().getSimpleName())) {
							if(!reorderedMapWindow) {
								ViewGroup p = (ViewGroup) v.getParent();
								// The view is removed and added back at its own index so that the
								// new z-order takes effect. SurfaceView z-order must be set while
								// the view is detached from the window.
								p.removeView(v);
								((SurfaceView) v).setZOrderOnTop(true);
								p.addView(v, i);
								v.refreshDrawableState();
								v.requestLayout();
								Log.d(TAG, "Modified map surface.");
								reorderedMapWindow = true;

							} else {
								//after the first pass, place the map surface in the media overlay layer
								ViewGroup p = (ViewGroup) v.getParent();
								p.removeView(v);
								((SurfaceView) v).setZOrderOnTop(false);
								((SurfaceView) v).setZOrderMediaOverlay(true);
								p.addView(v, i);
								v.refreshDrawableState();
								v.requestLayout();
							}
						}
					}
				}
			}
	}
}
