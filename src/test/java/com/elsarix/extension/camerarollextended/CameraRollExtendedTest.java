/*
 * Every case builds a fresh context with a started host activity attached and collects its status
 * events as "code level" strings in order. AsyncTask work runs inline, while anything posted to
 * the main thread waits for idle(), so assertions see results only after the looper is drained.
 * Activities that the code starts are read back from the application shadow and built with start()
 * or launch(). Their results are fed to the picker by hand, sometimes after replaying pause, stop
 * and restart to match what the system would do.
 */
package com.elsarix.extension.camerarollextended;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.controller.BrowseOptions;
import com.elsarix.extension.camerarollextended.permissions.AuthorisationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import air.com.loc8.Loc8ComMobile.ExampleHost;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each registered function through the context as the AIR runtime calls it, with v set here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRollExtendedTest
{
	/**
	 * The one permission these tests grant, deny or query.
	 */
	static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
	Application app;
	CameraRollExtendedContext ctx;
	/**
	 * Filled in dispatch order, so last() is the newest event.
	 */
	final List<String> events = new ArrayList<String>();

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		ctx = (CameraRollExtendedContext) new CameraRollExtendedExtension().createContext( "" );
		// The context starts activities and asks for permissions from a host; setup() takes it
		// through create, start and resume.
		ctx.setActivity( Robolectric.buildActivity( AppEntry.class ).setup().get() );
		ctx.setStatusEventListener( (c, code, level) -> events.add( code + " " + level ) );
		ctx.v = true;
		// AsyncTask background work now runs on the calling thread, and results posted back to the
		// main thread still need idle().
		ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
		// Reports 1 << 30 = 1073741824 bytes of available memory to any code that reads
		// ActivityManager's memory info.
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 1L << 30;
		shadowOf( (ActivityManager) app.getSystemService( Context.ACTIVITY_SERVICE ) ).setMemoryInfo( memory );
	}

	/** Calls the function registered under key; Strings, Booleans and ints become AS3 values. */
	FREObject call( String key, Object... args ) throws Exception
	{
		// Each argument is converted in place, so values[i] matches args[i].
		FREObject[] values = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) values[i] = value( args[i] );
		// An unknown key gives null from the map and fails here with a NullPointerException.
		return ctx.getFunctions().get( key ).call( ctx, values );
	}

	static FREObject value( Object v ) throws Exception
	{
		// An FREObject passes through; anything else that is neither Boolean nor Integer is cast
		// to String, so another type throws ClassCastException.
		if (v instanceof FREObject) return (FREObject) v;
		if (v instanceof Boolean) return FREObject.newObject( (Boolean) v );
		if (v instanceof Integer) return FREObject.newObject( (Integer) v );
		return FREObject.newObject( (String) v );
	}

	/** An AS3 Object of the key, value pairs. */
	static FREObject object( Object... pairs ) throws Exception
	{
		// Pairs alternate key and value, so an odd count fails on the last key with
		// ArrayIndexOutOfBoundsException.
		FREObject o = FREObject.newObject( "Object", null );
		for (int i = 0; i < pairs.length; i += 2) o.setProperty( (String) pairs[i], value( pairs[i + 1] ) );
		return o;
	}

	static FREObject browse( boolean nativePicker, int max ) throws Exception
	{
		// Only the picker kind and the maximum vary between tests; the other options stay fixed.
		return object( "maximumCount", max, "autoCloseOnCountReached", false, "type", "image", "autoLoadBitmapData", false,
				"autoLoadType", "", "useNativePicker", nativePicker );
	}

	static FREObject asset( String url, String representation ) throws Exception
	{
		return object( "url", url, "representation", representation );
	}

	/** A PNG of one colour in the app's cache; returns its file: url. */
	String png( String name, int width, int height, int colour ) throws Exception
	{
		// Quality 100 is ignored for PNG, so the file holds exactly width × height pixels of the
		// colour.
		Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		bitmap.eraseColor( colour );
		File file = new File( app.getCacheDir(), name );
		try (FileOutputStream out = new FileOutputStream( file ))
		{
			bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		// The file: url serves as the asset url in the load and lookup calls.
		return Uri.fromFile( file ).toString();
	}

	Activity launch( Intent intent ) throws Exception
	{
		return start( intent ).get();
	}

	ActivityController<? extends Activity> start( Intent intent ) throws Exception
	{
		// The intent must name its component, because getComponent() is null for an implicit
		// intent and this line then fails.
		return Robolectric.buildActivity( Class.forName( intent.getComponent().getClassName() ).asSubclass( Activity.class ), intent ).setup();
	}

	void idle()
	{
		shadowOf( Looper.getMainLooper() ).idle();
	}

	String last()
	{
		// Throws IndexOutOfBoundsException when no event has arrived.
		return events.get( events.size() - 1 );
	}

	@Test
	public void describesItself() throws Exception
	{
		assertTrue( call( "isSupported" ).getAsBool() );
		assertEquals( "1.7", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
	}

	@Test
	public void wrongKeyLeavesTheGatedFunctionsRefusing() throws Exception
	{
		// The permission is granted, so any refusal here cannot come from a missing permission.
		ctx.v = false;
		shadowOf( app ).grantPermissions( READ );
		String url = png( "a.png", 4, 4, 0xff00ff00 );
		// A key that vV2 rejects; v must stay false afterwards.
		assertFalse( call( "vV2", "0123456789abcdef0123456789abcdef01234567" ).getAsBool() );
		assertFalse( ctx.v );
		assertEquals( "", call( "authorisationStatus" ).getAsString() );
		assertFalse( call( "hasAccess" ).getAsBool() );
		assertFalse( call( "requestAccess" ).getAsBool() );
		assertFalse( call( "browseForAsset", browse( true, 1 ) ).getAsBool() );
		assertFalse( call( "loadAssetByURL", url, "thumbnail" ).getAsBool() );
		assertFalse( call( "getFileForAssetAsync", asset( url, "thumbnail" ) ).getAsBool() );
		// Runs any posted work before checking that nothing was started and that no event went
		// out.
		idle();
		assertNull( shadowOf( app ).getNextStartedActivity() );
		assertTrue( events.isEmpty() );
	}

	@Test
	public void authorisationStatusHasThreeAnswers() throws Exception
	{
		// One answer per state: nothing set, the rationale flag set, and the permission granted.
		assertEquals( "not_determined", call( "authorisationStatus" ).getAsString() );
		shadowOf( app.getPackageManager() ).setShouldShowRequestPermissionRationale( READ, true );
		assertEquals( "should_explain", call( "authorisationStatus" ).getAsString() );
		shadowOf( app ).grantPermissions( READ );
		assertEquals( "authorised", call( "authorisationStatus" ).getAsString() );
	}

	@Test
	public void hasAccessFollowsThePermission() throws Exception
	{
		assertFalse( call( "hasAccess" ).getAsBool() );
		shadowOf( app ).grantPermissions( READ );
		assertTrue( call( "hasAccess" ).getAsBool() );
	}

	@Test
	public void requestAccessAsksAndReportsTheAnswer() throws Exception
	{
		// requestAccess starts AuthorisationActivity with the permission list; launching that
		// activity makes the actual request.
		assertTrue( call( "requestAccess" ).getAsBool() );
		Intent intent = shadowOf( app ).getNextStartedActivity();
		assertArrayEquals( new String[]{ READ }, intent.getStringArrayExtra( AuthorisationActivity.EXTRA_PERMISSIONS ) );
		Activity activity = launch( intent );
		ShadowActivity.PermissionsRequest request = shadowOf( activity ).getLastRequestedPermission();
		assertArrayEquals( new String[]{ READ }, request.requestedPermissions );
		// Replays the system's answer as a denial; the activity must report it as an event and
		// then finish.
		activity.onRequestPermissionsResult( request.requestCode, request.requestedPermissions, new int[]{ PERMISSION_DENIED } );
		assertEquals( "authorisation:changed {\"status\":\"denied\"}", last() );
		assertTrue( activity.isFinishing() );
	}

	@Test
	public void nativePickerSelectsCopiesUnreadableContentAndCancels() throws Exception
	{
		// The first uri gives the six bytes "pixels"; the second fails partway through.
		Uri doc = Uri.parse( "content://com.example.docs/-docs/image:42" ), lost = Uri.parse( "content://com.example.docs/-docs/image:43" );
		shadowOf( app.getContentResolver() ).registerInputStream( doc, new ByteArrayInputStream( "pixels".getBytes() ) );
		// The second document's stream breaks after three bytes.
		shadowOf( app.getContentResolver() ).registerInputStream( lost, new InputStream()
		{
			// Reads 0, 1 and 2 return 'p'; the fourth read throws.
			int read = 0;

			@Override
			public int read() throws IOException
			{
				if (read++ < 3) return 'p';
				throw new IOException( "gone" );
			}
		} );
		// Native picker, up to two items.
		assertTrue( call( "browseForAsset", browse( true, 2 ) ).getAsBool() );
		// Starting the picker activity makes it launch a chooser, read next from the application
		// shadow.
		ActivityController<? extends Activity> browsing = start( shadowOf( app ).getNextStartedActivity() );
		Activity picker = browsing.get();
		Intent chooser = shadowOf( app ).getNextStartedActivity();
		// The chooser wraps the real pick intent in EXTRA_INTENT.
		Intent pick = chooser.getParcelableExtra( Intent.EXTRA_INTENT );
		assertEquals( "image/*", pick.getType() );
		assertTrue( pick.getBooleanExtra( Intent.EXTRA_ALLOW_MULTIPLE, false ) );
		// The chooser covers the picker activity, which starts again before it gets the result.
		browsing.pause().stop().restart();
		// The restart must not launch a second chooser.
		assertNull( shadowOf( app ).getNextStartedActivity() );
		Intent picked = new Intent();
		// Both uris are returned as one multi-item selection.
		picked.setClipData( ClipData.newRawUri( "", doc ) );
		picked.getClipData().addItem( new ClipData.Item( lost ) );
		shadowOf( picker ).receiveResult( chooser, Activity.RESULT_OK, picked );
		// The selection event starts with the readable document, named docs_image_42.
		assertTrue( last(), last().startsWith( "camerarollextended:select {\"assets\":[{\"filename\":\"docs_image_42\"" ) );

		// The native path points at a copy in filesDir holding the six bytes; the broken stream
		// must leave no docs_image_43 file behind.
		String path = call( "getNativePathForAsset", asset( doc.toString(), "full:resolution" ) ).getAsString();
		assertEquals( new File( app.getFilesDir(), "docs_image_42" ).getAbsolutePath(), path );
		assertEquals( "pixels", new String( Files.readAllBytes( new File( path ).toPath() ) ) );
		assertFalse( new File( app.getFilesDir(), "docs_image_43" ).exists() );

		// A second browse, cancelled in the chooser: the cancel event carries an empty level and
		// the picker finishes.
		call( "browseForAsset", browse( true, 1 ) );
		picker = launch( shadowOf( app ).getNextStartedActivity() );
		chooser = shadowOf( app ).getNextStartedActivity();
		shadowOf( picker ).receiveResult( chooser, Activity.RESULT_CANCELED, null );
		assertEquals( "camerarollextended:cancel ", last() );
		assertTrue( picker.isFinishing() );
	}

	@Test
	public void gridPickerReturnsTheTappedFilesAndCountsOnItsSubmitButton() throws Exception
	{
		// Serves MediaStore from ExampleHost.Media holding two 8 × 8 images.
		Robolectric.setupContentProvider( ExampleHost.Media.class, MediaStore.AUTHORITY );
		ExampleHost.Media.add( app, "old.png", 8, 8 );
		ExampleHost.Media.add( app, "new #1.png", 8, 8 );
		assertTrue( call( "browseForAsset", browse( false, 3 ) ).getAsBool() );
		// With the native picker off, the browsing activity starts a selection activity, whose
		// intent is kept as the request for the result.
		ActivityController<? extends Activity> browsing = start( shadowOf( app ).getNextStartedActivity() );
		Activity picker = browsing.get();
		Intent request = shadowOf( app ).getNextStartedActivity();
		ActivityController<? extends Activity> selecting = start( request );
		// Recreated, as on a rotation: the grid keeps one fragment.
		selecting.recreate();
		// After recreate, get() returns the new instance, whose grid must hold only one child.
		Activity selector = selecting.get();
		assertEquals( 1, ((ViewGroup) selector.findViewById( R.id.image_grid )).getChildCount() );
		Button submit = selector.findViewById( R.id.commit );
		assertEquals( "Done", submit.getText().toString() );
		// The label shows no count and the button is disabled while nothing is chosen.
		assertFalse( submit.isEnabled() );

		GridView grid = (GridView) ((ViewGroup) selector.findViewById( R.id.image_grid )).getChildAt( 0 );
		assertEquals( 2, grid.getAdapter().getCount() );
		// Position 0 is "new #1.png", as the later assertion shows; one pick of a maximum of three
		// gives "Done (1 / 3)".
		grid.performItemClick( null, 0, 0 );
		assertEquals( "Done (1 / 3)", submit.getText().toString() );
		// The second tap on position 1 undoes the first, so the count stays at 1.
		grid.performItemClick( null, 1, 1 );
		grid.performItemClick( null, 1, 1 );
		assertEquals( "Done (1 / 3)", submit.getText().toString() );
		submit.performClick();
		// As in the native flow, the browsing activity restarts before it receives the selector's
		// result, and it must not start another activity.
		browsing.pause().stop().restart();
		assertNull( shadowOf( app ).getNextStartedActivity() );
		shadowOf( picker ).receiveResult( request, shadowOf( selector ).getResultCode(), shadowOf( selector ).getResultIntent() );

		// Strips the event code to parse the JSON level.
		JSONObject picked = new JSONObject( last().substring( "camerarollextended:select ".length() ) ).getJSONArray( "assets" ).getJSONObject( 0 );
		assertEquals( "new #1.png", picked.getString( "filename" ) );
		assertEquals( 8, picked.getInt( "width" ) );
		String path = call( "getFileForAsset", asset( picked.getString( "url" ), "full:resolution" ) ).getAsString();
		// The file path keeps the space and # of the name.
		assertTrue( path, path.endsWith( "/new #1.png" ) && new File( path ).exists() );
	}

	@Test
	public void loadsOneAtATimeAndAnswersACachedAssetWithoutALoad() throws Exception
	{
		String a = png( "a.png", 64, 48, 0xffff0000 );
		String b = png( "b.png", 10, 10, 0xff0000ff );
		// Both loads are accepted, but only the first may finish before a cleanup.
		assertTrue( call( "loadAssetByURL", a, "full:resolution" ).getAsBool() );
		assertTrue( call( "loadAssetByURL", b, "thumbnail" ).getAsBool() );
		idle();
		// Only a's load has reported; b's waits.
		assertEquals( 1, events.size() );
		assertTrue( last(), last().startsWith( "camerarollextended:asset:loaded {\"assets\":[{\"filename\":\"a.png\"" ) );

		// Cleaning a up lets b's queued load run; b's thumbnail reports a width of 96 although the
		// PNG is 10 px wide.
		call( "cleanupCacheForAsset", object( "url", a ) );
		idle();
		assertEquals( 2, events.size() );
		assertTrue( last(), last().contains( "\"filename\":\"b.png\"" ) && last().contains( "\"width\":96" ) );

		// b is cached; a load could not start now, as no cleanup followed b's.
		call( "loadAssetByURL", b, "thumbnail" );
		// No new event yet for the cached asset.
		idle();
		assertEquals( 2, events.size() );
		// The cached answer comes once 200 ms of looper time have passed, as a third event naming
		// b.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 200 ) );
		assertEquals( 3, events.size() );
		assertTrue( last(), last().contains( "\"filename\":\"b.png\"" ) );
	}

	@Test
	public void assetBitmapDataIsDrawnOnceThenCleanedUp() throws Exception
	{
		// Red equals blue: the host's Skia keeps pixels as BGRA where Android keeps RGBA.
		String a = png( "a.png", 3, 45, 0xff33cc33 );
		// Loads a 3 × 45 image in full resolution before drawing it.
		call( "loadAssetByURL", a, "full:resolution" );
		idle();
		// A 3 × 45 target with zero-filled pixels.
		FREBitmapData bitmapData = FREBitmapData.newBitmapData( 3, 45, true, new Byte[]{ 0, 0, 0, 0 } );
		assertTrue( call( "getAssetBitmapData", a, bitmapData, "full:resolution" ).getAsBool() );
		bitmapData.acquire();
		// Checks the first pixel and the last one, at byte (3 * 45 - 1) * 4 = 536.
		assertEquals( 0xff33cc33, bitmapData.getBits().getInt( 0 ) );
		assertEquals( 0xff33cc33, bitmapData.getBits().getInt( (3 * 45 - 1) * 4 ) );
		// Once drawn, the asset's bitmap is gone, so a second draw answers false.
		bitmapData.release();
		assertFalse( call( "getAssetBitmapData", a, bitmapData, "full:resolution" ).getAsBool() );
	}

	@Test
	public void fileForAssetAsyncReportsThePathOrThatTheAssetIsUnknown() throws Exception
	{
		String a = png( "a.png", 4, 4, 0xff000000 );
		call( "loadAssetByURL", a, "thumbnail" );
		idle();
		// A file: asset reports its own path as nativePath.
		assertTrue( call( "getFileForAssetAsync", asset( a, "thumbnail" ) ).getAsBool() );
		idle();
		assertEquals( Uri.parse( a ).getPath(), new JSONObject( last().substring( "assetfile:complete ".length() ) ).getString( "nativePath" ) );
		// An unknown url produces an error event with an empty asset object.
		call( "getFileForAssetAsync", asset( "content://nowhere/1", "thumbnail" ) );
		idle();
		assertEquals( "assetfile:error {\"asset\":{},\"error\":\"Failed to find asset\"}", last() );
	}

	@Test
	public void cleanupCacheFreesTheLoadedBitmaps() throws Exception
	{
		String a = png( "a.png", 4, 4, 0xff000000 );
		call( "loadAssetByURL", a, "thumbnail" );
		idle();
		// Reaches into the controller's store, because cleanupCache's effect shows only on the
		// asset object.
		Asset asset = ctx.controller().assetStore.getAssetByUrl( a, "thumbnail" );
		assertNotNull( asset.bitmap );
		// No idle() follows, so the bitmap is freed during the call itself.
		call( "cleanupCache" );
		assertNull( asset.bitmap );
	}

	@Test
	public void browseOptionsSurviveAParcel()
	{
		BrowseOptions options = new BrowseOptions();
		options.maximumCount = 7;
		options.autoCloseOnCountReached = true;
		options.autoLoadBitmapData = true;
		options.type = "video";
		options.autoLoadType = "thumbnail";
		options.title = "Pick";
		options.useNativePicker = false;
		Parcel parcel = Parcel.obtain();
		// Written from position 0, rewound, then read back through CREATOR as the system would.
		options.writeToParcel( parcel, 0 );
		parcel.setDataPosition( 0 );
		BrowseOptions copy = BrowseOptions.CREATOR.createFromParcel( parcel );
		// The string shows maximumCount, type and autoLoadType; the booleans and the title are
		// checked separately.
		assertEquals( "[maximumCount=7,type=video,autoLoadType=thumbnail", copy.toString() );
		assertTrue( copy.autoCloseOnCountReached && copy.autoLoadBitmapData && !copy.useNativePicker );
		assertEquals( "Pick", copy.title );
	}
}
