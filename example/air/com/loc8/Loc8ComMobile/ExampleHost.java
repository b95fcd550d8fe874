package air.com.loc8.Loc8ComMobile;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
	static
	{
		EXTENSIONS.put( "com.elsarix.NativeMaps", "com.elsarix.extension.nativemaps.NativeMapsExtension" );
		EXTENSIONS.put( "com.elsarix.CameraRollExtended", "com.elsarix.extension.camerarollextended.CameraRollExtendedExtension" );
		EXTENSIONS.put( "com.elsarix.Scanner", "com.elsarix.extension.scanner.ScannerExtension" );
		EXTENSIONS.put( "com.elsarix.PushNotifications", "com.elsarix.extension.pushnotifications.PushNotificationsExtension" );
	}

	private final Map<String, FREContext> _contexts = new LinkedHashMap<String, FREContext>();
	private final List<Activity> _launched = new ArrayList<Activity>();
	private Application _app;
	private Activity _air;
	private ActivityController<AppEntry> _airController;
	private final Set<Notification> _shown = new HashSet<Notification>();
	static final String GCM_SERVICE = "com.elsarix.extension.pushnotifications.gcm.GCMIntentService";

	public static void main( String[] args )
	{
		Result result = new JUnitCore().run( ExampleHost.class );
		for (Failure failure : result.getFailures()) System.err.println( failure.getTrace() );
		System.exit( result.wasSuccessful() ? 0 : 1 );
	}

	@Test
	public void run() throws Exception
	{
		_app = RuntimeEnvironment.getApplication();
		_airController = Robolectric.buildActivity( AppEntry.class ).setup();
		_air = _airController.get();
		for (String line : Files.readAllLines( Paths.get( System.getProperty( "example.file" ) ) ))
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith( "#" )) continue;
			System.out.println( "> " + line );
			String[] words = line.split( "\\s+", 3 );
			try
			{
				if (EXTENSIONS.containsKey( words[0] )) call( words[0], words[1], words.length > 2 ? words[2] : "" );
				else play( words[0], line.substring( words[0].length() ).trim() );
			}
			catch (Exception e)
			{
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
			FREExtension extension = (FREExtension) Class.forName( EXTENSIONS.get( id ) ).newInstance();
			extension.initialize();
			context = extension.createContext( "" );
			context.setActivity( _air );
			context.setStatusEventListener( new FREContext.StatusEventListener()
			{
				@Override
				public void onStatusEvent( FREContext source, String code, String level )
				{
					System.out.println( "event " + code + " " + level );
				}
			} );
			_contexts.put( id, context );
		}
		return context;
	}

	/** A line that plays the device or the user. */
	private void play( String verb, String rest ) throws Exception
	{
		switch (verb)
		{
			// camera [IMAGE]: the device has a camera; with an image file, the open camera's next
			// preview frame is that image, grey, fitted into the preview size.
			case "camera":
				shadowOf( _app.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_CAMERA_ANY, true );
				if (!rest.isEmpty()) previewFrame( rest );
				break;
			// permission grant|deny: the user answers the latest permission request.
			case "permission":
				answerPermissions( "grant".equals( rest ) );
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
					message.putExtra( key, extras.getString( key ) );
				}
				_app.startService( message );
				return;
			case "background": // the user leaves the AIR activity, and Android ranks the app's process down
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
				if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel( Integer.parseInt( rest ) );
				// as Android does for the notification's broadcast (Robolectric's own delivery skips
				// manifest receivers whose filters have data): each matching receiver gets it
				Intent broadcast = shadowOf( notification.contentIntent ).getSavedIntent();
				for (ResolveInfo receiver : _app.getPackageManager().queryBroadcastReceivers( broadcast, 0 ))
					((BroadcastReceiver) Class.forName( receiver.activityInfo.name ).newInstance()).onReceive( _app, broadcast );
				return;
			case "tap": touch( rest, 50 ); break;
			case "long": touch( rest.replaceFirst( "^press\\s+", "" ), 1000 ); break;
			case "drag": touch( rest, 1000 ); break;
			default:
				throw new IllegalArgumentException( "unknown line " + verb );
		}
	}

	private void previewFrame( String file ) throws Exception
	{
		Camera camera = null;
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
		double scale = Math.min( (double) size.width / image.getWidth(), (double) size.height / image.getHeight() );
		int w = (int) (image.getWidth() * scale), h = (int) (image.getHeight() * scale);
		g.drawImage( image, (size.width - w) / 2, (size.height - h) / 2, w, h, null );
		// NV21: the grey plane, then neutral colour
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill( frame, (byte) 128 );
		byte[] y = ((DataBufferByte) grey.getRaster().getDataBuffer()).getData();
		System.arraycopy( y, 0, frame, 0, y.length );
		shadowOf( camera ).invokePreviewCallback( frame );
	}

	private void answerPermissions( boolean grant )
	{
		for (int i = _launched.size() - 1; i >= 0; i--)
		{
			Activity activity = _launched.get( i );
			ShadowActivity.PermissionsRequest request = shadowOf( activity ).getLastRequestedPermission();
			if (request == null || activity.isFinishing()) continue;
			int[] results = new int[request.requestedPermissions.length];
			Arrays.fill( results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED );
			if (grant) shadowOf( _app ).grantPermissions( request.requestedPermissions );
			activity.onRequestPermissionsResult( request.requestCode, request.requestedPermissions, results );
			return;
		}
		throw new IllegalStateException( "no permission request" );
	}

	/**
	 * Touches the AIR activity at x y of its stage (its content area, where createMap's x and y count
	 * from): down, held for holdMs, moved on to a second x y if given, up.
	 */
	private void touch( String xy, long holdMs )
	{
		String[] p = xy.split( "\\s+" );
		int[] stage = new int[2];
		_air.findViewById( android.R.id.content ).getLocationInWindow( stage );
		float x = stage[0] + Float.parseFloat( p[0] ), y = stage[1] + Float.parseFloat( p[1] );
		long t = SystemClock.uptimeMillis();
		_air.dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_DOWN, x, y, 0 ) );
		if (p.length > 3)
		{
			x = stage[0] + Float.parseFloat( p[2] );
			y = stage[1] + Float.parseFloat( p[3] );
			_air.dispatchTouchEvent( MotionEvent.obtain( t, t + holdMs, MotionEvent.ACTION_MOVE, x, y, 0 ) );
		}
		_air.dispatchTouchEvent( MotionEvent.obtain( t, t + holdMs, MotionEvent.ACTION_UP, x, y, 0 ) );
	}

	/** Runs what is posted to the main looper and launches the activities that the code started. */
	private void settle() throws Exception
	{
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
				continue;
			}
			Intent intent = shadowOf( _app ).getNextStartedActivity();
			if (intent == null) return;
			launch( intent );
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
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) process.importance = importance;
	}

	/** Prints each notification that is newly posted. */
	private void printNotifications()
	{
		NotificationManager nm = (NotificationManager) _app.getSystemService( Context.NOTIFICATION_SERVICE );
		for (android.service.notification.StatusBarNotification posted : nm.getActiveNotifications())
		{
			Notification n = posted.getNotification();
			if (!_shown.add( n )) continue;
			System.out.println( "notification " + posted.getId() + " ticker=" + n.tickerText + " title="
					+ n.extras.getCharSequence( Notification.EXTRA_TITLE ) + " text=" + n.extras.getCharSequence( Notification.EXTRA_TEXT ) );
		}
	}

	private void launch( Intent intent ) throws Exception
	{
		if (intent.getComponent() != null && intent.getComponent().getClassName().equals( AppEntry.class.getName() ))
		{
			System.out.println( "front AppEntry" );
			play( "front", "" );
			return;
		}
		if (intent.getComponent() == null)
		{
			System.out.println( "started " + intent );
			return;
		}
		Class<? extends Activity> activityClass = Class.forName( intent.getComponent().getClassName() ).asSubclass( Activity.class );
		_launched.add( Robolectric.buildActivity( activityClass, intent ).setup().get() );
		System.out.println( "launched " + activityClass.getSimpleName() );
	}

	/** A JSON value as the AS3 value that AIR would hand to the function. */
	static FREObject toFREObject( Object json ) throws Exception
	{
		if (json == JSONObject.NULL) return null;
		if (json instanceof Boolean) return FREObject.newObject( (Boolean) json );
		if (json instanceof String) return FREObject.newObject( (String) json );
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
		if (bitmap != null && object.length() == 1)
		{
			int fill = (int) bitmap.getLong( 2 );
			return FREBitmapData.newBitmapData( bitmap.getInt( 0 ), bitmap.getInt( 1 ), true,
					new Byte[]{ (byte) (fill >>> 24), (byte) (fill >> 16), (byte) (fill >> 8), (byte) fill } );
		}
		FREObject result = FREObject.newObject( "Object", null );
		for (Iterator<String> keys = object.keys(); keys.hasNext(); )
		{
			String key = keys.next();
			result.setProperty( key, toFREObject( object.get( key ) ) );
		}
		return result;
	}
}
