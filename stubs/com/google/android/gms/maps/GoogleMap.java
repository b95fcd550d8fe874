/*
 * Stand-in for Google Maps (not on Maven Central): the map of a MapFragment. It keeps its camera
 * (zoom clamped to 2..21, tilt to 0..90, bearing taken round 360), map type, flags and overlays;
 * each camera update changes that state and calls the camera-change listener: at once, or for an
 * animation with a duration once that has passed on the main looper (then onFinish is called);
 * stopAnimation, or a new animation, ends the running one where it started and calls its onCancel.
 * A pending map-loaded callback is called, once, after the map view has a size. The map view
 * (MapCanvasView) draws the map and turns touches into the click listeners.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Overlay;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap
{
	public static final int MAP_TYPE_NORMAL = 1;
	private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

	public interface OnMapLoadedCallback { void onMapLoaded(); }
	public interface OnMapClickListener { void onMapClick( LatLng point ); }
	public interface OnMapLongClickListener { void onMapLongClick( LatLng point ); }
	public interface OnCameraChangeListener { void onCameraChange( CameraPosition position ); }
	public interface OnInfoWindowClickListener { void onInfoWindowClick( Marker marker ); }
	public interface OnMarkerClickListener { boolean onMarkerClick( Marker marker ); }
	public interface SnapshotReadyCallback { void onSnapshotReady( Bitmap snapshot ); }

	public interface OnMarkerDragListener
	{
		void onMarkerDragStart( Marker marker );
		void onMarkerDrag( Marker marker );
		void onMarkerDragEnd( Marker marker );
	}

	public interface CancelableCallback
	{
		void onFinish();
		void onCancel();
	}

	final MapCanvasView view;
	final List<Overlay> shapes = new ArrayList<Overlay>();
	final List<Overlay> markers = new ArrayList<Overlay>();
	final Runnable changed;
	private final Handler _main = new Handler( Looper.getMainLooper() );
	private final UiSettings _ui;
	private Runnable _animation;
	private CancelableCallback _animationCallback;
	private CameraPosition _camera = new CameraPosition( new LatLng( 0, 0 ), MIN_ZOOM, 0, 0 );
	int mapType = MAP_TYPE_NORMAL;
	boolean trafficEnabled, indoorEnabled = true, buildingsEnabled = true, myLocationEnabled;

	private OnMapLoadedCallback _loaded;
	private OnCameraChangeListener _cameraChange;
	OnMapClickListener click;
	OnMapLongClickListener longClick;
	OnInfoWindowClickListener infoWindowClick;
	OnMarkerClickListener markerClick;
	OnMarkerDragListener markerDrag;

	GoogleMap( final MapCanvasView view, UiSettings ui )
	{
		this.view = view;
		_ui = ui;
		changed = new Runnable()
		{
			@Override
			public void run()
			{
				view.invalidate();
			}
		};
	}

	public CameraPosition getCameraPosition() { return _camera; }
	public float getMinZoomLevel() { return MIN_ZOOM; }
	/**
	 * Fixed here; Google Maps' maximum depends on the map type and location.
	 */
	public float getMaxZoomLevel() { return MAX_ZOOM; }
	public UiSettings getUiSettings() { return _ui; }

	/** The projection of the camera as it is now over the map view's size. */
	public Projection getProjection()
	{
		return new Projection( _camera, view.getWidth(), view.getHeight() );
	}

	public void setMapType( int type ) { mapType = type; changed.run(); }
	public void setTrafficEnabled( boolean enabled ) { trafficEnabled = enabled; changed.run(); }
	public void setIndoorEnabled( boolean enabled ) { indoorEnabled = enabled; changed.run(); }
	public void setBuildingsEnabled( boolean enabled ) { buildingsEnabled = enabled; changed.run(); }
	/**
	 * Sets a flag only, needing no permission; Google Maps throws SecurityException without
	 * location permission.
	 */
	public void setMyLocationEnabled( boolean enabled ) { myLocationEnabled = enabled; changed.run(); }

	public void moveCamera( CameraUpdate update )
	{
		CameraPosition c = update.change.apply( _camera, view.getWidth(), view.getHeight() );
		// Tilt reaches 90 at any zoom here; Google Maps limits it by zoom.
		_camera = new CameraPosition( c.target, Math.max( MIN_ZOOM, Math.min( MAX_ZOOM, c.zoom ) ),
				Math.max( 0, Math.min( 90, c.tilt ) ), (c.bearing % 360 + 360) % 360 );
		changed.run();
		if (_cameraChange != null) _cameraChange.onCameraChange( _camera );
	}

	public void animateCamera( CameraUpdate update )
	{
		stopAnimation();
		// Jumps at once; Google Maps animates over a default time.
		moveCamera( update );
	}

	/** Stops the running animation; once durationMs has passed on the main looper, moves the camera and calls onFinish. */
	public void animateCamera( final CameraUpdate update, int durationMs, final CancelableCallback callback )
	{
		stopAnimation();
		_animationCallback = callback;
		_animation = new Runnable()
		{
			@Override
			public void run()
			{
				_animation = null;
				_animationCallback = null;
				moveCamera( update );
				if (callback != null) callback.onFinish();
			}
		};
		// The camera jumps when the time is up, with one camera change, not animating gradually.
		_main.postDelayed( _animation, durationMs );
	}

	/** Ends the running animation at once, the camera left at its start, and calls its onCancel. */
	public void stopAnimation()
	{
		if (_animation == null) return;
		_main.removeCallbacks( _animation );
		CancelableCallback callback = _animationCallback;
		_animation = null;
		_animationCallback = null;
		if (callback != null) callback.onCancel();
	}

	public Marker addMarker( MarkerOptions options )
	{
		Marker marker = new Marker( options, markers, changed );
		markers.add( marker );
		changed.run();
		return marker;
	}

	public Polyline addPolyline( PolylineOptions options )
	{
		return add( new Polyline( options, shapes, changed ) );
	}

	public Polygon addPolygon( PolygonOptions options )
	{
		return add( new Polygon( options, shapes, changed ) );
	}

	public Circle addCircle( CircleOptions options )
	{
		return add( new Circle( options, shapes, changed ) );
	}

	private <T extends Overlay> T add( T shape )
	{
		shapes.add( shape );
		changed.run();
		return shape;
	}

	/** Removes every marker, polyline, polygon and circle. */
	public void clear()
	{
		shapes.clear();
		markers.clear();
		changed.run();
	}

	/** Draws the map view into a bitmap of its size and hands it to the callback from the main looper. */
	public void snapshot( final SnapshotReadyCallback callback )
	{
		_main.post( new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap bitmap = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888 );
				view.draw( new Canvas( bitmap ) );
				callback.onSnapshotReady( bitmap );
			}
		} );
	}

	public void setOnMapLoadedCallback( OnMapLoadedCallback callback )
	{
		_loaded = callback;
		render();
	}

	/** Once the map view has a size, calls the pending map-loaded callback from the main looper. */
	void render()
	{
		if (_loaded == null || view.getWidth() == 0 || view.getHeight() == 0) return;
		_main.post( new Runnable()
		{
			@Override
			public void run()
			{
				OnMapLoadedCallback callback = _loaded;
				_loaded = null;
				if (callback != null) callback.onMapLoaded();
			}
		} );
	}

	public void setOnCameraChangeListener( OnCameraChangeListener listener ) { _cameraChange = listener; }
	public void setOnMapClickListener( OnMapClickListener listener ) { click = listener; }
	public void setOnMapLongClickListener( OnMapLongClickListener listener ) { longClick = listener; }
	public void setOnInfoWindowClickListener( OnInfoWindowClickListener listener ) { infoWindowClick = listener; }
	public void setOnMarkerClickListener( OnMarkerClickListener listener ) { markerClick = listener; }
	public void setOnMarkerDragListener( OnMarkerDragListener listener ) { markerDrag = listener; }
}
