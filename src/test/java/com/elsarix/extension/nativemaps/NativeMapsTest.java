/*
 * Each case drops the map fragment singleton, builds a fresh context, attaches a started AIR host
 * activity and records status events as "code level" strings. Arguments are written as
 * whitespace-separated lenient JSON and turned into AS3 values, and every call drains the main
 * looper before its result is compared as text. createMap launches the map activity from the
 * intent the context starts. Tests then inspect the fragment singleton, the views placed in the
 * AIR window and private fields read by reflection, and they drive gestures by dispatching touches
 * to the AIR window at stage coordinates.
 */
package com.elsarix.extension.nativemaps;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each job of NativeMaps called as AIR calls it, on a 320 x 400 px map at the AIR stage's top left. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeMapsTest
{
	/**
	 * A polyline with colour -65536 (0xFFFF0000 as a signed int), 3 wide, between two nearby
	 * points.
	 */
	private static final String LINE = "{colour:-65536,width:3,zIndex:0,visible:true,geodesic:false,points:[{lat:51.5,lon:0},{lat:51.51,lon:0.01}]}";
	/**
	 * A circle of radius 100 at 51.5 N 0 E with strokeColour -1 (0xFFFFFFFF) and fillColour 255
	 * (0x000000FF).
	 */
	private static final String CIRCLE = "{strokeColour:-1,fillColour:255,radius:100,strokeWidth:2,zIndex:1,visible:true,latitude:51.5,longitude:0}";

	private NativeMapsContext ctx;
	/**
	 * Kept so a test can pause and resume the AIR activity.
	 */
	private ActivityController<AppEntry> airController;
	private Activity air;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp()
	{
		// Clears any map left by an earlier test, so each case starts without one.
		NativeMapFragment.destroyInstance();
		ctx = (NativeMapsContext) new NativeMapsExtension().createContext( "" );
		airController = Robolectric.buildActivity( AppEntry.class ).setup();
		air = airController.get();
		// Makes the window's focused view the shadow's current focus; noticeMapsAppAndTheViewCalls
		// takes that view as the AIR surface.
		shadowOf( air ).setCurrentFocus( air.getWindow().getCurrentFocus() );
		ctx.setActivity( air );
		ctx.setStatusEventListener( ( c, code, level ) -> events.add( code + " " + level ) );
	}

	/** Calls the function under key with arguments in lenient JSON; answers its result as JSON. */
	private String call( String key, String args ) throws Exception
	{
		// Successive values split by whitespace, e.g. "320 400 0 0 1" gives five Integers and
		// "'x'" one String; unquoted keys and single quotes are accepted, and "" gives no
		// arguments.
		List<FREObject> list = new ArrayList<FREObject>();
		for (JSONTokener t = new JSONTokener( args ); t.more(); ) list.add( fre( t.nextValue() ) );
		return call( key, list.toArray( new FREObject[0] ) );
	}

	private String call( String key, FREObject... args ) throws Exception
	{
		// Posted work runs before the result is read; a null result becomes "null", otherwise the
		// FREObject's text, e.g. "true" or "\"2.8\"".
		FREObject result = ctx.getFunctions().get( key ).call( ctx, args );
		shadowOf( Looper.getMainLooper() ).idle();
		return String.valueOf( result );
	}

	private static FREObject fre( Object v ) throws Exception
	{
		// Integer is tested before Number, so 14 stays an int while 51.5 becomes a double.
		if (v instanceof Integer) return FREObject.newObject( (Integer) v );
		if (v instanceof Number) return FREObject.newObject( ((Number) v).doubleValue() );
		if (v instanceof Boolean) return FREObject.newObject( (Boolean) v );
		if (v instanceof String) return FREObject.newObject( (String) v );
		if (v instanceof JSONArray)
		{
			// Builds the array element by element, so the AS3 indices follow the JSON ones.
			FREArray a = FREArray.newArray( 0 );
			for (int i = 0; i < ((JSONArray) v).length(); i++) a.setObjectAt( i, fre( ((JSONArray) v).get( i ) ) );
			return a;
		}
		// Anything else is taken as a JSONObject, and each key becomes a property.
		FREObject o = FREObject.newObject( "Object", null );
		for (Iterator<String> k = ((JSONObject) v).keys(); k.hasNext(); )
		{
			String name = k.next();
			o.setProperty( name, fre( ((JSONObject) v).get( name ) ) );
		}
		return o;
	}

	/** createMap, then Android's part: launches the activity it starts and runs the looper. */
	private Intent createMap() throws Exception
	{
		// A 320 × 400 map at stage 0,0; the first number reaches the intent as mapWidth.
		assertEquals( "true", call( "createMap", "320 400 0 0 1" ) );
		Intent intent = shadowOf( air ).getNextStartedActivity();
		// Runs the activity that createMap started, with that same intent.
		Robolectric.buildActivity( NativeMapActivity.class, intent ).setup();
		shadowOf( Looper.getMainLooper() ).idle();
		return intent;
	}

	/** A map centred on 51.5 N 0 E at zoom 14, so that a marker there stands on (160,200). */
	private void centredMap() throws Exception
	{
		// Clears events afterwards, so each test sees only its own.
		createMap();
		assertEquals( "true", call( "setCentre", "51.5 0 14 0 0" ) );
		events.clear();
	}

	private static String marker( boolean draggable, boolean infoWindow )
	{
		// A marker at the map centre used by centredMap; the flags set dragging and the info
		// window.
		return "{colour:120,latitude:51.5,longitude:0,title:'Pin',info:'here',draggable:" + draggable + ",infoWindowEnabled:" + infoWindow + "}";
	}

	private GoogleMap map()
	{
		return NativeMapFragment.getInstance().getMap();
	}

	private static Object field( Object o, String name ) throws Exception
	{
		// getDeclaredField looks only at the runtime class itself, not its superclasses.
		Field f = o.getClass().getDeclaredField( name );
		f.setAccessible( true );
		return f.get( o );
	}

	/** Touches the AIR window at stage x,y: down, held for hold ms, moved on to a second x,y if given, up. */
	private void touch( long hold, int... p )
	{
		// Coordinates are offset by the content view's window position, so p is in stage pixels.
		int[] stage = new int[2];
		air.findViewById( android.R.id.content ).getLocationInWindow( stage );
		long t = SystemClock.uptimeMillis();
		// With two coordinates last is 0 and no move is sent; with four, the finger moves to p[2],
		// p[3] and lifts there, hold ms after going down.
		int last = p.length - 2;
		air.dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_DOWN, stage[0] + p[0], stage[1] + p[1], 0 ) );
		if (last > 0) air.dispatchTouchEvent( MotionEvent.obtain( t, t + hold, MotionEvent.ACTION_MOVE, stage[0] + p[last], stage[1] + p[last + 1], 0 ) );
		air.dispatchTouchEvent( MotionEvent.obtain( t, t + hold, MotionEvent.ACTION_UP, stage[0] + p[last], stage[1] + p[last + 1], 0 ) );
		shadowOf( Looper.getMainLooper() ).idle();
	}

	@Test
	public void reportsItselfAndAWrongKeyLeavesVFalse() throws Exception
	{
		assertEquals( "true", call( "isSupported", "" ) );
		// String results arrive quoted, as the text of an AS3 String.
		assertEquals( "\"2.8\"", call( "version", "" ) );
		assertEquals( "\"Android\"", call( "implementation", "" ) );
		assertEquals( "false", call( "vV2", "'0123456789abcdef0123456789abcdef01234567'" ) );
		assertFalse( ctx.v );
	}

	@Test
	public void argumentsThatDoNotParseAnswerFalse() throws Exception
	{
		// One string argument where numbers or objects are expected must answer false for each of
		// these functions.
		for (String key : ("createMap setMapType setLayout setZoom setCentre setBounds showUserLocation addMarker updateMarker "
				+ "showMarker addPolyline addPolygon addCircleOverlay removeMarker removePolyline removePolygon "
				+ "removeCircleOverlay showInfoWindow hideInfoWindow drawMapToBitmap enableInput setBearing setTilt").split( " " ))
			assertEquals( key, "false", call( key, "'x'" ) );
		// A polygon with no points also answers false.
		assertEquals( "false", call( "addPolygon", "3 {colour:1,fillColour:2,width:1,zIndex:0,visible:true,geodesic:false,points:[],holes:[]}" ) );
	}

	@Test
	public void overlaysAddedBeforeTheMapExistsAnswerMinusOne() throws Exception
	{
		// With no map yet, adds answer -1, removes answer false, and camera and layout calls
		// answer null.
		assertEquals( "false", call( "mapExists", "" ) );
		assertEquals( "-1", call( "addMarker", "1 " + marker( false, true ) ) );
		assertEquals( "-1", call( "addPolyline", "2 " + LINE ) );
		assertEquals( "-1", call( "addCircleOverlay", "4 " + CIRCLE ) );
		assertEquals( "false", call( "removeMarker", "1" ) );
		for (String key : "zoomIn zoomOut stopAnimation".split( " " )) assertEquals( key, "null", call( key, "" ) );
		assertEquals( "null", call( "setCentre", "51.5 0 -1 0 0" ) );
		assertEquals( "null", call( "showUserLocation", "1" ) );
		assertEquals( "null", call( "setLayout", "200 100 10 20" ) );
	}

	@Test
	public void createMapPutsTheMapInTheAirWindowAndDestroyMapTakesItOut() throws Exception
	{
		Intent intent = createMap();
		// The first createMap argument arrives as mapWidth.
		assertEquals( 320, intent.getIntExtra( "mapWidth", 0 ) );
		assertTrue( events.contains( "nativemaps:map:created true" ) );
		assertEquals( "true", call( "mapExists", "" ) );
		View view = NativeMapFragment.getInstance().getView();
		assertEquals( Arrays.asList( 320, 400 ), Arrays.asList( view.getWidth(), view.getHeight() ) );
		// setLayout takes width, height, x, y: the frame moves to 10,20 and the map view shrinks
		// to 200 × 100.
		assertEquals( "true", call( "setLayout", "200 100 10 20" ) );
		View frame = air.getWindow().findViewById( NativeMapActivity.CONTENT_VIEW_ID );
		assertEquals( Arrays.asList( 10, 20, 200, 100 ), Arrays.asList( frame.getLeft(), frame.getTop(), view.getWidth(), view.getHeight() ) );
		// destroyMap takes the frame out of the AIR window again.
		assertEquals( "true", call( "destroyMap", "" ) );
		assertNull( air.getWindow().findViewById( NativeMapActivity.CONTENT_VIEW_ID ) );
		assertEquals( "false", call( "mapExists", "" ) );
	}

	@Test
	public void cameraFunctionsMoveTheCameraWithinItsLimits() throws Exception
	{
		createMap();
		events.clear();
		// An animated move with a final argument of 500; the looper is then advanced by 500 ms and
		// the events must come in this order.
		assertEquals( "true", call( "setCentre", "48.85 2.35 12 1 500" ) );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 500 ) );
		assertEquals( Arrays.asList( "nativemaps:map:move:complete 48.85,2.35", "nativemaps:map:render:start ",
				"nativemaps:map:zoom:changed 12.0", "nativemaps:map:move:complete ", "nativemaps:map:render:complete true" ), events );
		// Zoom steps by one from 12: up to 13, then down twice to 11.
		call( "zoomIn", "" );
		assertEquals( "13", call( "getZoom", "" ) );
		call( "zoomOut", "" );
		call( "zoomOut", "" );
		assertEquals( "11", call( "getZoom", "" ) );
		// 30 is clamped to the maximum, 21.
		assertEquals( "true", call( "setZoom", "30 false 0" ) );
		assertEquals( "21", call( "getZoom", "" ) );
		// 400 degrees come back as 40, i.e. 400 - 360.
		assertEquals( "true", call( "setBearing", "400 true 100" ) );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
		assertEquals( "40", call( "getBearing", "" ) );
		assertEquals( "true", call( "setTilt", "30 false 0" ) );
		assertEquals( "30", call( "getTilt", "" ) );
		assertEquals( "true", call( "stopAnimation", "" ) );
		// Zoom, bearing and tilt changes have left the centre where setCentre put it.
		assertEquals( "{\"lat\":48.85,\"lon\":2.35}", call( "getCentre", "" ) );
	}

	@Test
	public void stopAnimationEndsAnAnimatedMoveBeforeItsTargetWithoutTheMoveEvent() throws Exception
	{
		centredMap();
		// A 3000 ms move is stopped at once: no move-complete event, and the centre is not at the
		// target.
		call( "setCentre", "48.85 2.35 12 1 3000" );
		assertEquals( "true", call( "stopAnimation", "" ) );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 3000 ) );
		assertFalse( events.contains( "nativemaps:map:move:complete " ) );
		assertNotEquals( "{\"lat\":48.85,\"lon\":2.35}", call( "getCentre", "" ) );
		// The same move left to run reaches the target and reports it.
		call( "setCentre", "48.85 2.35 12 1 3000" );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 3000 ) );
		assertTrue( events.contains( "nativemaps:map:move:complete " ) );
		assertEquals( "{\"lat\":48.85,\"lon\":2.35}", call( "getCentre", "" ) );
	}

	@Test
	public void theZoomEventGoesOutOnlyOnARealChange() throws Exception
	{
		createMap();
		events.clear();
		// Only the first setZoom changes the zoom; the repeat at 14 and the bearing change must
		// add no zoom event.
		call( "setZoom", "14 false 0" );
		call( "setZoom", "14 true 100" );
		call( "setBearing", "90 false 0" );
		int zoomEvents = 0;
		for (String e : events) if (e.startsWith( "nativemaps:map:zoom" )) zoomEvents++;
		assertEquals( 1, zoomEvents );
		assertTrue( events.contains( "nativemaps:map:zoom:changed 14.0" ) );
	}

	@Test
	public void setBoundsFitsTheBoxThatGetBoundsReads() throws Exception
	{
		createMap();
		// The box spans 48.8–48.9 N by 2.3–2.4 E; on this 320 × 400 map the latitudes fit to 1e-4
		// and the longitude span comes out wider.
		assertEquals( "true", call( "setBounds", "48.8 2.3 48.9 2.4 0 false" ) );
		JSONObject bounds = new JSONObject( call( "getBounds", "" ) );
		JSONObject sw = bounds.getJSONObject( "southwest" ), ne = bounds.getJSONObject( "northeast" );
		assertEquals( 48.8, sw.getDouble( "lat" ), 1e-4 );
		assertEquals( 48.9, ne.getDouble( "lat" ), 1e-4 );
		assertTrue( sw.getDouble( "lon" ) < 2.3 && ne.getDouble( "lon" ) > 2.4 );
	}

	@Test
	public void markersAreAddedPlacedUpdatedShownAndRemoved() throws Exception
	{
		centredMap();
		// The given id comes back as the result.
		assertEquals( "1", call( "addMarker", "1 " + marker( false, true ) ) );
		assertEquals( "{\"x\":160,\"y\":200}", call( "getMarkerScreenPosition", "1" ) );
		assertEquals( "true", call( "updateMarker", "1 {latitude:51.5,longitude:0.01,title:'b',info:'',draggable:false,infoWindowEnabled:true,visible:true}" ) );
		// 0.01° of longitude at zoom 14 is 256 × 2^14 × 0.01 / 360 ≈ 116.5 px, so x goes from 160
		// to 277.
		assertEquals( "{\"x\":277,\"y\":200}", call( "getMarkerScreenPosition", "1" ) );
		assertEquals( "true", call( "showMarker", "1 false" ) );
		// The tap lands 15 px above the marker's point, on its pin; while the marker is hidden it
		// reaches the map, and once shown it reaches the marker.
		touch( 50, 277, 185 );
		assertEquals( "true", call( "showMarker", "1 true" ) );
		touch( 50, 277, 185 );
		assertTrue( events.get( 0 ).startsWith( "nativemaps:map:touched " ) );
		assertEquals( "nativemaps:marker:touched 1", events.get( 1 ) );
		assertEquals( "true", call( "removeMarker", "1" ) );
		// A second remove finds nothing, yet updateMarker on the removed id still answers true.
		assertEquals( "false", call( "removeMarker", "1" ) );
		assertEquals( "true", call( "updateMarker", "1 {latitude:51.5,longitude:0.01,title:'b',info:'',draggable:false,infoWindowEnabled:true,visible:true}" ) );
	}

	@Test
	public void theInfoWindowFlagDecidesWhetherAMarkerTapIsConsumed() throws Exception
	{
		centredMap();
		// Without an info window, a tap on the pin is a marker touch and a tap 50 px higher
		// reaches the map.
		call( "addMarker", "1 " + marker( false, false ) );
		touch( 50, 160, 185 );
		touch( 50, 160, 135 );
		// With the info window enabled, the same two taps give a marker touch and an info-window
		// touch; hiding and showing the window switches the upper tap between the map and the
		// window.
		call( "updateMarker", "1 {latitude:51.5,longitude:0,title:'Pin',info:'',draggable:false,infoWindowEnabled:true,visible:true}" );
		touch( 50, 160, 185 );
		touch( 50, 160, 135 );
		assertEquals( "true", call( "hideInfoWindow", "1" ) );
		touch( 50, 160, 135 );
		assertEquals( "true", call( "showInfoWindow", "1" ) );
		touch( 50, 160, 135 );
		// The map tap is captured to compare its later repeat at the same spot.
		String map = events.get( 1 );
		assertTrue( map.startsWith( "nativemaps:map:touched 51.50" ) );
		assertEquals( Arrays.asList( "nativemaps:marker:touched 1", map, "nativemaps:marker:touched 1",
				"nativemaps:marker:infowindow:touched 1", map, "nativemaps:marker:infowindow:touched 1" ), events );
		// Id 1 added again elsewhere: the first pin stays on the map untracked, and its tap is consumed.
		call( "addMarker", "1 {colour:120,latitude:51.5,longitude:0.01,title:'Pin',info:'here',draggable:false,infoWindowEnabled:true}" );
		touch( 50, 160, 185 );
		// The seventh event is the tap on the first pin, reported with id -1.
		assertEquals( "nativemaps:marker:touched -1", events.get( 6 ) );
	}

	@Test
	public void tapsLongPressesAndDragsBecomeEvents() throws Exception
	{
		centredMap();
		call( "addMarker", "1 " + marker( true, true ) );
		// A short tap, then a 1000 ms hold at the same spot left of and below the centre, then a
		// drag from the pin to 220,245.
		touch( 50, 40, 300 );
		touch( 1000, 40, 300 );
		touch( 1000, 160, 185, 220, 245 );
		// 23 is the length of "nativemaps:map:touched ", which leaves "lat,lon".
		String[] spot = events.get( 0 ).substring( 23 ).split( "," );
		assertTrue( Double.parseDouble( spot[0] ) < 51.5 && Double.parseDouble( spot[1] ) < 0 );
		assertEquals( Arrays.asList( "nativemaps:map:touched " + spot[0] + "," + spot[1], "nativemaps:map:touched:long " + spot[0] + "," + spot[1],
				"nativemaps:marker:drag:start 1" ), events.subList( 0, 3 ) );
		assertTrue( events.get( 3 ).startsWith( "nativemaps:marker:drag:end 1,51.49" ) );
		// The drag gives exactly a start and an end; the marker's point ends 15 px below the lift
		// point, at 220,260.
		assertEquals( 4, events.size() );
		assertEquals( "{\"x\":220,\"y\":260}", call( "getMarkerScreenPosition", "1" ) );
	}

	@Test
	public void shapesAreAddedAndRemovedByIdAndClearMapForgetsThem() throws Exception
	{
		createMap();
		// A live reference, so its size follows each add and remove.
		List<?> shapes = (List<?>) field( map(), "shapes" );
		String polygon = "{colour:1,fillColour:2,width:1,zIndex:0,visible:true,geodesic:false,points:[{lat:0,lon:0},{lat:0,lon:1},{lat:1,lon:1}],holes:[]}";
		assertEquals( "2", call( "addPolyline", "2 " + LINE ) );
		assertEquals( "3", call( "addPolygon", "3 " + polygon ) );
		assertEquals( "4", call( "addCircleOverlay", "4 " + CIRCLE ) );
		// The polyline, polygon and circle share this one list.
		assertEquals( 3, shapes.size() );
		assertEquals( "true", call( "removePolyline", "2" ) );
		assertEquals( "false", call( "removePolyline", "2" ) );
		assertEquals( "true", call( "removePolygon", "3" ) );
		assertEquals( "false", call( "removePolygon", "3" ) );
		assertEquals( 1, shapes.size() );
		call( "addMarker", "1 " + marker( false, true ) );
		// clearMap also forgets every id, so the later removes of the circle and the marker answer
		// false.
		assertEquals( "true", call( "clearMap", "" ) );
		assertEquals( 0, shapes.size() );
		assertEquals( "false", call( "removeCircleOverlay", "4" ) );
		assertEquals( "false", call( "removeMarker", "1" ) );
	}

	@Test
	public void addPolygonTurnsClockwiseRingsAndHolesRound() throws Exception
	{
		createMap();
		call( "addPolygon", "3 {colour:1,fillColour:2,width:1,zIndex:0,visible:true,geodesic:false,"
				+ "points:[{lat:4,lon:0},{lat:4,lon:4},{lat:0,lon:4},{lat:0,lon:0}],"
				+ "holes:[{points:[{lat:3,lon:1},{lat:3,lon:2},{lat:2,lon:2}]},{points:[{lat:1,lon:1},{lat:1,lon:2},{lat:2,lon:2}]}]}" );
		// Reads the options that the fragment keeps for polygon id 3.
		Object options = field( ((Map<?, ?>) field( NativeMapFragment.getInstance(), "_polygons" )).get( 3 ), "_options" );
		StringBuilder rings = new StringBuilder();
		for (Object ring : (List<?>) field( options, "holes" ))
			for (Object l : (List<?>) ring) rings.append( ((LatLng) l).latitude ).append( ',' ).append( ((LatLng) l).longitude ).append( ' ' );
		rings.append( "| " );
		for (Object l : (List<?>) field( options, "points" )) rings.append( ((LatLng) l).latitude ).append( ',' ).append( ((LatLng) l).longitude ).append( ' ' );
		// The outer ring, clockwise in lon/lat, comes back reversed. The first hole, (1,3) (2,3)
		// (2,2) in x,y, is also clockwise and is reversed. The second hole, (1,1) (2,1) (2,2), is
		// counter-clockwise and is kept as given.
		assertEquals( "2.0,2.0 3.0,2.0 3.0,1.0 1.0,1.0 1.0,2.0 2.0,2.0 | 0.0,0.0 0.0,4.0 4.0,4.0 4.0,0.0 ", rings.toString() );
	}

	@Test
	public void theSnapshotIsBgraAndGetCapturedBitmapWritesItOnce() throws Exception
	{
		centredMap();
		// Map type 2 with a marker drawn from a 20 × 20 bitmap, as the third argument's image
		// property.
		assertEquals( "true", call( "setMapType", "2" ) );
		FREObject image = FREObject.newObject( "Object", null );
		image.setProperty( "image", FREBitmapData.newBitmapData( 20, 20, true, new Byte[]{ -1, -1, 0, 0 } ) );
		call( "addMarker", fre( 1 ), fre( new JSONObject( marker( false, true ) ) ), image );
		// The snapshot is requested first; drawMapToBitmap only copies the ready snapshot.
		assertEquals( "true", call( "requestMapBitmapData", "" ) );
		assertEquals( Arrays.asList( "nativemaps:map:bitmap:ready ready" ), events );
		FREBitmapData small = FREBitmapData.newBitmapData( 10, 10, true, new Byte[]{ 1, 2, 3, 4 } );
		// A bitmap smaller than the 320 × 400 map is refused, and it must be left unlocked, so
		// getBits throws.
		assertEquals( "false", call( "drawMapToBitmap", small ) );
		assertThrows( FREInvalidObjectException.class, small::getBits );
		byte[] corner = new byte[4], pin = new byte[4], again = new byte[4];
		FREBitmapData first = FREBitmapData.newBitmapData( 320, 400, true, new Byte[]{ 1, 2, 3, 4 } );
		FREBitmapData second = FREBitmapData.newBitmapData( 320, 400, true, new Byte[]{ 1, 2, 3, 4 } );
		// Both calls answer true, but only first must receive the snapshot; second keeps its fill,
		// read back as 4, 3, 2, 1.
		assertEquals( "true", call( "drawMapToBitmap", first ) );
		assertEquals( "true", call( "drawMapToBitmap", second ) );
		first.acquire();
		// After the corner, the read moves to byte (190 * 320 + 160) * 4 = 243840, pixel 160,190,
		// 10 px above the marker's point.
		first.getBits().get( corner );
		((java.nio.ByteBuffer) first.getBits().position( (190 * 320 + 160) * 4 )).get( pin );
		second.acquire();
		second.getBits().get( again );
		assertArrayEquals( new byte[]{ 0x2a, 0x3b, 0x2f, -1 }, corner );
		assertArrayEquals( new byte[]{ 0, 0, -1, -1 }, pin );
		assertArrayEquals( new byte[]{ 4, 3, 2, 1 }, again );
	}

	@Test
	public void mapOptionsBuildingsAndUserLocationReachTheMap() throws Exception
	{
		createMap();
		// A mix of true and false options, all reaching the map in one call.
		assertEquals( "true", call( "setMapOptions", "{trafficEnabled:true,compassEnabled:false,myLocationButtonEnabled:true,"
				+ "rotateGesturesEnabled:false,scrollGesturesEnabled:false,tiltGesturesEnabled:true,zoomGesturesEnabled:false,"
				+ "zoomControlsEnabled:false,indoorEnabled:false,showBuildings:false}" ) );
		Object ui = map().getUiSettings();
		// Compared in the listed order: the map's traffic, indoor and buildings flags, then the UI
		// settings for compass, location button, rotate, scroll and tilt gestures, and zoom
		// controls.
		assertEquals( Arrays.asList( true, false, false, false, true, false, false, true, false ), Arrays.asList(
				field( map(), "trafficEnabled" ), field( map(), "indoorEnabled" ), field( map(), "buildingsEnabled" ),
				field( ui, "compass" ), field( ui, "myLocationButton" ), field( ui, "rotateGestures" ),
				field( ui, "scrollGestures" ), field( ui, "tiltGestures" ), field( ui, "zoomControls" ) ) );
		// Each call turns its option back on.
		assertEquals( "true", call( "showBuildings", "1" ) );
		assertEquals( "true", call( "showUserLocation", "1" ) );
		assertEquals( Arrays.asList( true, true ), Arrays.asList( field( map(), "buildingsEnabled" ), field( map(), "myLocationEnabled" ) ) );
	}

	@Test
	public void noticeMapsAppAndTheViewCalls() throws Exception
	{
		createMap();
		assertEquals( "null", call( "getGooglePlayLegalNotice", "" ) );
		// The given uri is opened with ACTION_VIEW from the AIR activity.
		assertEquals( "true", call( "openMapsApplication", "'geo:0,0?q=London'" ) );
		Intent intent = shadowOf( air ).getNextStartedActivity();
		assertEquals( Arrays.asList( Intent.ACTION_VIEW, "geo:0,0?q=London" ), Arrays.asList( intent.getAction(), intent.getDataString() ) );
		assertEquals( "false", call( "showMap", "" ) );
		// The AIR surface with two more surfaces after it: each walk re-attaches a surface once, in place.
		View airSurface = air.getCurrentFocus();
		ViewGroup frame = (ViewGroup) airSurface.getParent();
		// Two more surfaces are added after the AIR surface in its parent frame.
		SurfaceView mapSurface = new SurfaceView( air ), videoSurface = new SurfaceView( air );
		frame.addView( mapSurface );
		frame.addView( videoSurface );
		List<String> surface = new ArrayList<String>();
		for (View v : Arrays.asList( airSurface, mapSurface, videoSurface ))
		{
			// Each surface records its attach and detach events, the latter prefixed with "-", in
			// one shared list.
			String name = v == airSurface ? "air" : v == mapSurface ? "map" : "video";
			v.addOnAttachStateChangeListener( new View.OnAttachStateChangeListener()
			{
				@Override
				public void onViewAttachedToWindow( View v ) { surface.add( name ); }

				@Override
				public void onViewDetachedFromWindow( View v ) { surface.add( "-" + name ); }
			} );
		}
		// Resuming the AIR activity re-attaches the surfaces after the AIR one in order, and the
		// map surface ends up on top.
		airController.pause().resume();
		assertEquals( Arrays.asList( "-map", "map", "-video", "video" ), surface );
		assertTrue( mapSurface.isZOrderedOnTop() );
		surface.clear();
		// hideMap re-attaches all three in their order.
		assertEquals( "true", call( "hideMap", "" ) );
		assertEquals( Arrays.asList( "-air", "air", "-map", "map", "-video", "video" ), surface );
		surface.clear();
		// prepareViewOrder re-attaches only the AIR surface, and the video surface keeps index 2.
		assertEquals( "null", call( "prepareViewOrder", "" ) );
		assertEquals( Arrays.asList( "-air", "air" ), surface );
		assertEquals( 2, frame.indexOfChild( videoSurface ) );
	}
}
