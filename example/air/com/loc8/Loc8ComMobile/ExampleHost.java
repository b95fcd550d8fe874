package air.com.loc8.Loc8ComMobile;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the AIR runtime's part for the extensions, and Android's part as their host: starts the AIR
 * activity, loads each extension by its ID, creates its context and runs a command file, one line a
 * call: {@code <extension ID> <function key> <JSON argument>...}. It prints each return value and
 * each status event, and after each line runs the main looper and launches what the code started.
 * Lines that start with a word of their own play the device or the user. Run with
 * {@code mvn -q test-compile exec:exec@run-example -Dexample.file=FILE}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost
{
	/** Each extension's ID and the FREExtension class that its extension.xml names. */
	static final Map<String, String> EXTENSIONS = new LinkedHashMap<String, String>();
	/**
	 * Only these IDs are calls; any other first word on a line is played as the device or the
	 * user.
	 */
	static
	{
		EXTENSIONS.put( "com.elsarix.NativeMaps", "com.elsarix.extension.nativemaps.NativeMapsExtension" );
		EXTENSIONS.put( "com.elsarix.CameraRollExtended", "com.elsarix.extension.camerarollextended.CameraRollExtendedExtension" );
		EXTENSIONS.put( "com.elsarix.Scanner", "com.elsarix.extension.scanner.ScannerExtension" );
		EXTENSIONS.put( "com.elsarix.PushNotifications", "com.elsarix.extension.pushnotifications.PushNotificationsExtension" );
	}

	/**
	 * One context per extension ID, created on its first call and reused for every later call.
	 */
	private final Map<String, FREContext> _contexts = new LinkedHashMap<String, FREContext>();
	private final List<Activity> _launched = new ArrayList<Activity>();
	private Application _app;
	private Activity _air;
	private ActivityController<AppEntry> _airController;
	/**
	 * The Notification objects already printed, so each posting prints once.
	 */
	private final Set<Notification> _shown = new HashSet<Notification>();
	static final String GCM_SERVICE = "com.elsarix.extension.pushnotifications.gcm.GCMIntentService";
	/** Who started each launched activity or open request, the requests waiting for a result, background tasks running. */
	private final Map<Object, Activity> _requesters = new HashMap<Object, Activity>();
	/**
	 * Requests started for a result. Each waits until a launched activity with a filter-equal
	 * intent finishes, or until a result line answers it.
	 */
	private final List<Intent> _forResult = new ArrayList<Intent>();
	/**
	 * Counts tasks from being queued until they finish. It goes up before the pool gets the task,
	 * so wait never sees zero in between.
	 */
	private final AtomicInteger _busy = new AtomicInteger();

	public static void main( String[] args )
	{
		// Runs the test through JUnit so that Robolectric sets up the Android environment; exits 1
		// if anything failed.
		Result result = new JUnitCore().run( ExampleHost.class );
		for (Failure failure : result.getFailures()) System.err.println( failure.getTrace() );
		System.exit( result.wasSuccessful() ? 0 : 1 );
	}

	@Test
	public void run() throws Exception
	{
		_app = RuntimeEnvironment.getApplication();
		// setup() takes AppEntry through create, start and resume. The controller is kept so that
		// background and front can move it through its lifecycle.
		_airController = Robolectric.buildActivity( AppEntry.class ).setup();
		_air = _airController.get();
		// The device reports the AIR window's focused view (Robolectric's activity answers only what it is told).
		shadowOf( _air ).setCurrentFocus( _air.getWindow().getCurrentFocus() );
		// The device: 1 GB of free memory, a media store, AsyncTasks on a pool that `wait` can wait for.
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 1 << 30 = 1073741824 bytes.
		memory.availMem = 1L << 30;
		shadowOf( (ActivityManager) _app.getSystemService( Context.ACTIVITY_SERVICE ) ).setMemoryInfo( memory );
		Robolectric.setupContentProvider( Media.class, MediaStore.AUTHORITY );
		final ExecutorService pool = Executors.newCachedThreadPool();
		ShadowPausedAsyncTask.overrideExecutor( task -> { _busy.incrementAndGet(); pool.execute( () -> { try { task.run(); } finally { _busy.decrementAndGet(); } } ); } );
		for (String line : Files.readAllLines( Paths.get( System.getProperty( "example.file" ) ) ))
		{
			line = line.trim();
			// Blank and comment lines are not echoed and do not settle.
			if (line.isEmpty() || line.startsWith( "#" )) continue;
			System.out.println( "> " + line );
			// A limit of 3 keeps the JSON arguments whole. In "ID key {"a": 1} 2", words[2] is
			// {"a": 1} 2.
			String[] words = line.split( "\\s+", 3 );
			try
			{
				if (EXTENSIONS.containsKey( words[0] )) call( words[0], words[1], words.length > 2 ? words[2] : "" );
				else play( words[0], line.substring( words[0].length() ).trim() );
			}
			catch (Exception e)
			{
				// A failing line is printed as an error and does not stop the file; the looper
				// still settles after it.
				System.out.println( "error " + e );
			}
			settle();
		}
	}

	/** Calls one registered function with the line's JSON arguments and prints what it returns. */
	private void call( String id, String key, String arguments ) throws Exception
	{
		FREFunction function = context( id ).getFunctions().get( key );
		if (function == null) throw new IllegalArgumentException( "no function " + key + " in " + id );
		List<FREObject> args = new ArrayList<FREObject>();
		JSONTokener tokener = new JSONTokener( arguments );
		while (tokener.more()) args.add( toFREObject( tokener.nextValue() ) );
		FREObject result = function.call( context( id ), args.toArray( new FREObject[0] ) );
		System.out.println( "return " + result );
	}

	/** Loads the extension through its FREExtension class and creates its context, once. */
	private FREContext context( String id ) throws Exception
	{
		FREContext context = _contexts.get( id );
		if (context == null)
		{
			// The class needs a public no-argument constructor.
			FREExtension extension = (FREExtension) Class.forName( EXTENSIONS.get( id ) ).newInstance();
			extension.initialize();
			context = extension.createContext( "" );
			// The activity is set before any function runs, since functions such as VDKFunction
			// read it through getActivity().
			context.setActivity( _air );
			context.setStatusEventListener( new FREContext.StatusEventListener()
			{
				@Override
				public void onStatusEvent( FREContext source, String code, String level )
				{
					System.out.println( "event " + code + " " + level );
				}
			} );
			// Cached only once setup has succeeded, so an extension that failed to load is tried
			// again on the next call.
			_contexts.put( id, context );
		}
		return context;
	}

	/** A line that plays the device or the user. */
	private void play( String verb, String rest ) throws Exception
	{
		// An empty rest gives one empty word.
		String[] words = rest.split( "\\s+" );
		switch (verb)
		{
			// camera [IMAGE]: the device has a camera; with an image file, the open camera's next
			// preview frame is that image, grey, fitted into the preview size.
			case "camera":
				// previewFrame needs a launched activity that holds an open Camera.
				shadowOf( _app.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_CAMERA_ANY, true );
				if (!rest.isEmpty()) previewFrame( rest );
				break;
			case "gcm-registration": // GCM's answer to a registration: an id, or an error id
			case "gcm-error":
				_app.startService( gcm( "REGISTRATION" ).putExtra( verb.equals( "gcm-error" ) ? "error" : "registration_id", rest ) );
				return;
			case "gcm-message": // a GCM message whose extras are the JSON object's properties
				Intent message = gcm( "RECEIVE" );
				JSONObject extras = new JSONObject( rest );
				for (Iterator<String> keys = extras.keys(); keys.hasNext(); )
				{
					String key = keys.next();
					// getString turns numbers and booleans into strings, so every extra is a
					// String.
					message.putExtra( key, extras.getString( key ) );
				}
				_app.startService( message );
				return;
			case "background": // the user leaves the AIR activity, and Android ranks the app's process down
				// Pause comes before stop, as on a device; front undoes this with restart before
				// resume.
				_airController.pause().stop();
				importance( ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED );
				return;
			case "front":
				_airController.restart().resume();
				importance( ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND );
				return;
			case "tap-notification": // the user taps the posted notification with this id
				NotificationManager nm = (NotificationManager) _app.getSystemService( Context.NOTIFICATION_SERVICE );
				Notification notification = shadowOf( nm ).getNotification( Integer.parseInt( rest ) );
				if (notification == null) throw new IllegalArgumentException( "no notification " + rest );
				// An auto-cancel notification is removed before its broadcast, as the tap would
				// remove it.
				if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel( Integer.parseInt( rest ) );
				// as Android does for the notification's broadcast (Robolectric's own delivery skips
				// manifest receivers whose filters have data): each matching receiver gets it
				Intent broadcast = shadowOf( notification.contentIntent ).getSavedIntent();
				// Each matching receiver gets a new instance and is called on this thread.
				for (ResolveInfo receiver : _app.getPackageManager().queryBroadcastReceivers( broadcast, 0 ))
					((BroadcastReceiver) Class.forName( receiver.activityInfo.name ).newInstance()).onReceive( _app, broadcast );
				return;
			// Accepts both "long press X Y" and "long X Y".
			case "long": touch( rest.replaceFirst( "^press\\s+", "" ), 1000 ); break;
			case "drag": touch( rest, 1000 ); break;
			// CameraRollExtended: photo NAME WIDTH HEIGHT puts a picture on the device; result URI... or
			// result cancel answers the open request; permission grant|deny; tap N (grid item) or
			// tap ID (a view); wait lets the background tasks and delayed posts finish.
			case "photo":
				System.out.println( "photo " + Media.add( _app, words[0], Integer.parseInt( words[1] ), Integer.parseInt( words[2] ) ) );
				break;
			case "result":
				answer( words );
				break;
			case "permission":
				permission( "grant".equals( rest ) );
				break;
			case "tap": // tap x y touches the AIR window; tap N or tap ID, a grid item or a view
				// Exactly two words are coordinates; one word is a grid position or a view id
				// name.
				if (words.length == 2) touch( rest, 50 );
				else tap( rest );
				break;
			case "wait":
				// Repeats until no task is running after the looper has run 2 seconds of delayed
				// posts, because those posts may queue new tasks.
				do
				{
					while (_busy.get() > 0) Thread.sleep( 10 );
					shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 2 ) );
				}
				while (_busy.get() > 0);
				break;
			default:
				throw new IllegalArgumentException( "unknown line " + verb );
		}
	}

	private void previewFrame( String file ) throws Exception
	{
		Camera camera = null;
		// If several launched activities hold an open camera, the last one wins. Only fields
		// declared on the activity's own class are searched.
		for (Activity activity : _launched)
		{
			for (Field field : activity.getClass().getDeclaredFields())
			{
				if (field.getType() != Camera.class) continue;
				field.setAccessible( true );
				if (field.get( activity ) != null) camera = (Camera) field.get( activity );
			}
		}
		if (camera == null) throw new IllegalStateException( "no open camera" );
		Camera.Size size = camera.getParameters().getPreviewSize();
		BufferedImage image = javax.imageio.ImageIO.read( new File( file ) );
		BufferedImage grey = new BufferedImage( size.width, size.height, BufferedImage.TYPE_BYTE_GRAY );
		Graphics2D g = grey.createGraphics();
		g.setColor( Color.WHITE );
		g.fillRect( 0, 0, size.width, size.height );
		// Fits without cropping. A 1000x500 image in a 640x480 preview: scale min(0.64, 0.96) =
		// 0.64, giving 640x320 drawn 80 rows down, with white bands above and below.
		double scale = Math.min( (double) size.width / image.getWidth(), (double) size.height / image.getHeight() );
		int w = (int) (image.getWidth() * scale), h = (int) (image.getHeight() * scale);
		g.drawImage( image, (size.width - w) / 2, (size.height - h) / 2, w, h, null );
		// NV21: the grey plane, then neutral colour
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 in the chroma bytes means no colour.
		Arrays.fill( frame, (byte) 128 );
		byte[] y = ((DataBufferByte) grey.getRaster().getDataBuffer()).getData();
		// A new TYPE_BYTE_GRAY image holds one byte per pixel, so the grey plane fills exactly the
		// first width*height bytes.
		System.arraycopy( y, 0, frame, 0, y.length );
		shadowOf( camera ).invokePreviewCallback( frame );
	}

	/**
	 * Touches the AIR activity at x y of its stage (its content area, where createMap's x and y count
	 * from): down, held for holdMs, moved on to a second x y if given, up.
	 */
	private void touch( String xy, long holdMs )
	{
		String[] p = xy.split( "\\s+" );
		int[] stage = new int[2];
		// Offset of the content area within the window, so that line coordinates count from the
		// stage.
		_air.findViewById( android.R.id.content ).getLocationInWindow( stage );
		float x = stage[0] + Float.parseFloat( p[0] ), y = stage[1] + Float.parseFloat( p[1] );
		long t = SystemClock.uptimeMillis();
		_air.dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_DOWN, x, y, 0 ) );
		// The second point needs four numbers; with three, the third is ignored.
		if (p.length > 3)
		{
			x = stage[0] + Float.parseFloat( p[2] );
			y = stage[1] + Float.parseFloat( p[3] );
			// The hold exists only in event times; no real time passes.
			_air.dispatchTouchEvent( MotionEvent.obtain( t, t + holdMs, MotionEvent.ACTION_MOVE, x, y, 0 ) );
		}
		_air.dispatchTouchEvent( MotionEvent.obtain( t, t + holdMs, MotionEvent.ACTION_UP, x, y, 0 ) );
	}

	/** Runs what is posted to the main looper and launches the activities that the code started. */
	private void settle() throws Exception
	{
		// At most 20 rounds, so activities that keep starting each other cannot hold up the file.
		for (int round = 0; round < 20; round++)
		{
			shadowOf( Looper.getMainLooper() ).idle();
			printNotifications();
			Intent service = shadowOf( _app ).getNextStartedService();
			if (service != null)
			{
				Class<?> serviceClass = Class.forName( service.getComponent().getClassName() );
				System.out.println( "service " + serviceClass.getSimpleName() + " " + service.getAction() );
				Robolectric.buildIntentService( serviceClass.asSubclass( IntentService.class ), service ).create().handleIntent();
				// One service per round, and the looper runs again before the next service or any
				// activity.
				continue;
			}
			// A negative request code asks for no result, as on Android, so such starts never
			// wait.
			for (ShadowActivity.IntentForResult r; (r = shadowOf( _air ).getNextStartedActivityForResult()) != null; ) if (r.requestCode >= 0) _forResult.add( r.intent );
			boolean returned = returnResults();
			Intent intent = shadowOf( _app ).getNextStartedActivity();
			// Ends only when nothing was launched and no result came back, since a returned result
			// may start more.
			if (intent == null && !returned) return;
			if (intent != null) launch( intent );
		}
	}

	/** A GCM intent to the app's GCMIntentService. */
	private Intent gcm( String action )
	{
		return new Intent( "com.google.android.c2dm.intent." + action ).setClassName( _app, GCM_SERVICE );
	}

	private void importance( int importance )
	{
		ActivityManager am = (ActivityManager) _app.getSystemService( Context.ACTIVITY_SERVICE );
		// Every process the manager lists gets the same importance.
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) process.importance = importance;
	}

	/** Prints each notification that is newly posted. */
	private void printNotifications()
	{
		NotificationManager nm = (NotificationManager) _app.getSystemService( Context.NOTIFICATION_SERVICE );
		for (android.service.notification.StatusBarNotification posted : nm.getActiveNotifications())
		{
			Notification n = posted.getNotification();
			// add returns false for a notification already printed.
			if (!_shown.add( n )) continue;
			System.out.println( "notification " + posted.getId() + " ticker=" + n.tickerText + " title="
					+ n.extras.getCharSequence( Notification.EXTRA_TITLE ) + " text=" + n.extras.getCharSequence( Notification.EXTRA_TEXT ) );
		}
	}

	private void launch( Intent intent ) throws Exception
	{
		// An intent for AppEntry brings the existing AIR activity to the front rather than
		// creating a second one.
		if (intent.getComponent() != null && intent.getComponent().getClassName().equals( AppEntry.class.getName() ))
		{
			System.out.println( "front AppEntry" );
			play( "front", "" );
			return;
		}
		// Implicit intents are only printed, never launched; their requester is kept so that a
		// result line can answer them.
		_requesters.put( intent, top() );
		if (intent.getComponent() == null)
		{
			System.out.println( "started " + intent );
			return;
		}
		Class<? extends Activity> activityClass = Class.forName( intent.getComponent().getClassName() ).asSubclass( Activity.class );
		Activity activity = Robolectric.buildActivity( activityClass, intent ).setup().get();
		// top() runs before the add, so a new activity is never its own requester.
		_requesters.put( activity, top() );
		_launched.add( activity );
		System.out.println( "launched " + activityClass.getSimpleName() );
	}

	/** The launched activity on top that is still running, else the AIR activity. */
	private Activity top()
	{
		for (int i = _launched.size() - 1; i >= 0; i--) if (!_launched.get( i ).isFinishing()) return _launched.get( i );
		return _air;
	}

	/** Hands the result of each launched activity that finished to the activity waiting for it. */
	private boolean returnResults()
	{
		boolean returned = false;
		for (Activity activity : _launched)
		{
			// The requester entry is removed below, so each finished activity returns its result
			// at most once.
			if (!activity.isFinishing() || !_requesters.containsKey( activity )) continue;
			Activity requester = _requesters.remove( activity );
			System.out.println( "finished " + activity.getClass().getSimpleName() );
			for (Intent waiting : _forResult)
			{
				// Matched by action, data, type, component and categories; extras are ignored.
				if (!waiting.filterEquals( activity.getIntent() )) continue;
				// Removing inside the loop is safe only because the loop breaks right after.
				_forResult.remove( waiting );
				shadowOf( requester ).receiveResult( waiting, shadowOf( activity ).getResultCode(), shadowOf( activity ).getResultIntent() );
				returned = true;
				break;
			}
		}
		return returned;
	}

	/** The system's answer to the open request that no activity here took: picked uris, or cancel. */
	private void answer( String[] uris )
	{
		Intent request = null;
		// If several implicit requests wait, the last one started is answered.
		for (Intent waiting : _forResult) if (waiting.getComponent() == null) request = waiting;
		if (request == null) throw new IllegalStateException( "no request waiting for a result" );
		_forResult.remove( request );
		Intent data = null;
		if (!"cancel".equals( uris[0] ))
		{
			data = new Intent();
			// One uri goes in the data; several go in ClipData in their order.
			if (uris.length == 1) data.setData( Uri.parse( uris[0] ) );
			else
			{
				data.setClipData( ClipData.newRawUri( "", Uri.parse( uris[0] ) ) );
				for (int i = 1; i < uris.length; i++) data.getClipData().addItem( new ClipData.Item( Uri.parse( uris[i] ) ) );
			}
		}
		// cancel gives RESULT_CANCELED with no data.
		shadowOf( _requesters.get( request ) ).receiveResult( request, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data );
	}

	/** The user's answer to the permission request of the activity on top. */
	private void permission( boolean grant )
	{
		Activity activity = top();
		ShadowActivity.PermissionsRequest request = shadowOf( activity ).getLastRequestedPermission();
		if (request == null) throw new IllegalStateException( "no permission request" );
		// The permission is granted before the callback, so checks inside it see the grant. A
		// denial revokes nothing granted before.
		if (grant) shadowOf( _app ).grantPermissions( request.requestedPermissions );
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill( results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED );
		// Every requested permission gets the same answer.
		activity.onRequestPermissionsResult( request.requestCode, request.requestedPermissions, results );
	}

	/** Taps item N of the list or grid on top, or the view with the id of that name. */
	private void tap( String target )
	{
		Activity activity = top();
		if (TextUtils.isDigitsOnly( target ))
		{
			AdapterView<?> list = find( activity.getWindow().getDecorView(), AdapterView.class );
			int position = Integer.parseInt( target );
			// getView with a null convertView builds a fresh item view for the click.
			list.performItemClick( list.getAdapter().getView( position, null, list ), position, list.getAdapter().getItemId( position ) );
		}
		else activity.findViewById( activity.getResources().getIdentifier( target, "id", activity.getPackageName() ) ).performClick();
	}

	private static <T> T find( View view, Class<T> type )
	{
		// Depth-first, children in order; the view itself counts.
		if (type.isInstance( view )) return type.cast( view );
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			T found = find( ((ViewGroup) view).getChildAt( i ), type );
			if (found != null) return found;
		}
		return null;
	}

	/** The device's media store: the pictures that photo lines put on the device, in one table. */
	public static class Media extends ContentProvider
	{
		/** Kept, so that it is closed, not collected, when a new store replaces it. */
		private static SQLiteDatabase _db;

		/** Writes a PNG of that size to the device's pictures and enters it; returns its content uri. */
		public static Uri add( Context context, String name, int width, int height ) throws Exception
		{
			File file = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ), name );
			// mkdirs makes DCIM when it is missing.
			file.getParentFile().mkdirs();
			BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
			// Opaque gradient: red rises with x, green with y, blue is 0. With width 100, x = 50
			// gives red 127.
			for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB( x, y, 0xff000000 | (x * 255 / width) << 16 | (y * 255 / height) << 8 );
			ImageIO.write( image, "png", file );
			ContentValues values = new ContentValues();
			values.put( "_data", file.getAbsolutePath() );
			values.put( "title", name );
			values.put( "mime_type", "image/png" );
			values.put( "media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE );
			values.put( "width", width );
			values.put( "height", height );
			values.put( "_size", file.length() );
			// nanoTime rises through the run, so later photos have larger values; it is not a
			// wall-clock time.
			values.put( "date_added", System.nanoTime() );
			return context.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
		}

		@Override
		public boolean onCreate()
		{
			// Each new provider instance closes the previous instance's database.
			if (_db != null) _db.close();
			// A null path gives an in-memory database, empty for every new store.
			_db = SQLiteDatabase.create( null );
			_db.execSQL( "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT, media_type INTEGER, "
					+ "width INTEGER, height INTEGER, _size INTEGER, orientation INTEGER DEFAULT 0, date_added INTEGER)" );
			return true;
		}

		/** content://media/external/{images,video,file}/media[/ID] */
		@Override
		public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
		{
			List<String> where = new ArrayList<String>();
			List<String> args = new ArrayList<String>();
			// Segments are external, kind, media[, ID], so segment 1 is the kind.
			String kind = uri.getPathSegments().get( 1 );
			if (!"file".equals( kind ))
			{
				where.add( "media_type=?" );
				// 3 and 1 are MediaStore's MEDIA_TYPE_VIDEO and MEDIA_TYPE_IMAGE.
				args.add( "video".equals( kind ) ? "3" : "1" );
			}
			// A trailing "media" is not digits, so that uri lists every row of its kind.
			if (TextUtils.isDigitsOnly( uri.getLastPathSegment() ))
			{
				where.add( "_id=?" );
				args.add( uri.getLastPathSegment() );
			}
			if (selection != null)
			{
				where.add( "(" + selection + ")" );
				// The caller's arguments come after the kind and ID arguments, matching the order
				// of the placeholders.
				args.addAll( Arrays.asList( selectionArgs ) );
			}
			return _db.query( "files", projection, where.isEmpty() ? null : TextUtils.join( " AND ", where ), args.toArray( new String[0] ), null, null, sortOrder );
		}

		private String column( Uri uri, String column )
		{
			try (Cursor cursor = query( uri, new String[]{ column }, null, null, null ))
			{
				return cursor.moveToFirst() ? cursor.getString( 0 ) : null;
			}
		}

		@Override
		public String getType( Uri uri )
		{
			return column( uri, "mime_type" );
		}

		@Override
		public ParcelFileDescriptor openFile( Uri uri, String mode ) throws FileNotFoundException
		{
			String path = TextUtils.isDigitsOnly( uri.getLastPathSegment() ) ? column( uri, "_data" ) : null;
			// Only ID uris with a row open. The file always opens read-only, whatever mode asks
			// for.
			if (path == null) throw new FileNotFoundException( uri.toString() );
			return ParcelFileDescriptor.open( new File( path ), ParcelFileDescriptor.MODE_READ_ONLY );
		}

		@Override
		public Uri insert( Uri uri, ContentValues values )
		{
			// The new row ID is appended to the uri; the first photo becomes .../images/media/1.
			return ContentUris.withAppendedId( uri, _db.insert( "files", null, values ) );
		}

		@Override
		public int delete( Uri uri, String selection, String[] selectionArgs ) { return 0; }

		@Override
		public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs ) { return 0; }
	}

	/** A JSON value as the AS3 value that AIR would hand to the function. */
	static FREObject toFREObject( Object json ) throws Exception
	{
		if (json == JSONObject.NULL) return null;
		if (json instanceof Boolean) return FREObject.newObject( (Boolean) json );
		if (json instanceof String) return FREObject.newObject( (String) json );
		// Integer is tested before Number, so whole numbers that fit an int stay int; larger or
		// fractional numbers become doubles.
		if (json instanceof Integer) return FREObject.newObject( (Integer) json );
		if (json instanceof Number) return FREObject.newObject( ((Number) json).doubleValue() );
		if (json instanceof JSONArray)
		{
			JSONArray array = (JSONArray) json;
			FREArray result = FREArray.newArray( array.length() );
			for (int i = 0; i < array.length(); i++) result.setObjectAt( i, toFREObject( array.get( i ) ) );
			return result;
		}
		JSONObject object = (JSONObject) json;
		JSONArray bitmap = object.optJSONArray( "bitmapData" );
		// Only an object whose one key is bitmapData becomes a bitmap: [width, height, ARGB fill].
		if (bitmap != null && object.length() == 1)
		{
			// getLong, because an opaque fill exceeds int range. 0xff336699 = 4281558681 gives the
			// bytes ff 33 66 99.
			int fill = (int) bitmap.getLong( 2 );
			return FREBitmapData.newBitmapData( bitmap.getInt( 0 ), bitmap.getInt( 1 ), true,
					new Byte[]{ (byte) (fill >>> 24), (byte) (fill >> 16), (byte) (fill >> 8), (byte) fill } );
		}
		// Any other object becomes an AS3 Object, each property converted the same way.
		FREObject result = FREObject.newObject( "Object", null );
		for (Iterator<String> keys = object.keys(); keys.hasNext(); )
		{
			String key = keys.next();
			result.setProperty( key, toFREObject( object.get( key ) ) );
		}
		return result;
	}
}
