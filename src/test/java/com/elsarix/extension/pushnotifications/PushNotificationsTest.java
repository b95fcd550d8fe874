/*
 * Drives the push-notification extension under Robolectric the way an AIR host would. setUp builds
 * a fresh context on an AppEntry activity and records each status event as "code level". call
 * invokes a registered extension function, and run then drains the main looper and every
 * GCMIntentService start, so each helper returns the events that its action caused. gcm fakes a
 * delivery to the intent service, and background marks the app's processes as cached so that
 * messages take the background path. Static fields on PushNotificationsContext carry state across
 * calls and tests, so setUp puts the backoff back each time.
 */
package com.elsarix.extension.pushnotifications;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.pushnotifications.gcm.GCMIntentService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest
{
	/**
	 * Prefix of the extension's own status codes; the one error code asserted without it starts
	 * with "extension:".
	 */
	static final String P = "pushnotifications:";
	Application app;
	FREContext ctx;
	List<String> events = new ArrayList<String>();
	ShadowNotificationManager nm;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		nm = shadowOf( (NotificationManager) app.getSystemService( Context.NOTIFICATION_SERVICE ) );
		// This field is static and the retry test doubles it, so it is reset to 3000 ms before
		// each test; the backoff assertions count from this value.
		PushNotificationsContext.backoffTimeMs = 3000;
		ctx = new PushNotificationsExtension().createContext( "" );
		ctx.setActivity( Robolectric.buildActivity( AppEntry.class ).setup().get() );
		ctx.setStatusEventListener( (c, code, level) -> events.add( code + " " + level ) );
	}

	/** Runs the looper and the services started (as the example host does); returns and clears the events. */
	List<String> run()
	{
		shadowOf( Looper.getMainLooper() ).idle();
		// Each started service is built and handled synchronously, then the looper is idled again,
		// since handling can post work or start another service; the loop ends only when no
		// started service is left.
		for (Intent i; (i = shadowOf( app ).getNextStartedService()) != null; shadowOf( Looper.getMainLooper() ).idle())
			Robolectric.buildIntentService( GCMIntentService.class, i ).create().handleIntent();
		List<String> out = new ArrayList<String>( events );
		events.clear();
		return out;
	}

	List<String> call( String key, Object... args ) throws Exception
	{
		FREObject[] a = new FREObject[args.length];
		// Each argument is cast to String, so only string arguments can be passed.
		for (int i = 0; i < args.length; i++) a[i] = FREObject.newObject( (String) args[i] );
		// Every function exercised here must return null; its results arrive only as status
		// events.
		assertNull( ctx.getFunctions().get( key ).call( ctx, a ) );
		return run();
	}

	/** GCM delivers: a message with these extras, or with "error" a registration error. */
	List<String> gcm( String... kv )
	{
		// The first key picks the action: "error" makes a registration-error intent and anything
		// else a message. The pairs become string extras, so kv needs an even, non-zero length.
		Intent i = new Intent( "error".equals( kv[0] ) ? "com.google.android.c2dm.intent.REGISTRATION" : "com.google.android.c2dm.intent.RECEIVE" );
		for (int k = 0; k < kv.length; k += 2) i.putExtra( kv[k], kv[k + 1] );
		app.startService( i.setClass( app, GCMIntentService.class ) );
		return run();
	}

	void background()
	{
		// Marking every running process as cached makes the app count as not in the foreground for
		// later messages.
		for (ActivityManager.RunningAppProcessInfo p : ((ActivityManager) app.getSystemService( Context.ACTIVITY_SERVICE )).getRunningAppProcesses())
			p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
	}

	@Test
	public void registerDispatchesTheIdOrTheError() throws Exception
	{
		List<String> ok = call( "register", "123456789012" );
		assertEquals( 1, ok.size() );
		// Events read "code level", so the second word is the level, here the registration id,
		// which must match the static field.
		assertTrue( ok.get( 0 ).startsWith( P + "register:success gcm-" ) );
		assertEquals( ok.get( 0 ).split( " " )[1], PushNotificationsContext.registrationID );
		assertEquals( "123456789012", PushNotificationsContext.senderID );
		// A blank sender id is refused, and INVALID_SENDER is the only event.
		assertEquals( "[" + P + "error INVALID_SENDER]", call( "register", " " ).toString() );
	}

	@Test
	public void unregisterDispatchesUnregistered() throws Exception
	{
		String id = call( "register", "42" ).get( 0 ).split( " " )[1];
		assertEquals( "[" + P + "unregistered " + id + "]", call( "unregister" ).toString() );
		assertEquals( "", PushNotificationsContext.registrationID );
	}

	@Test
	public void serviceNotAvailableRetriesAfterADoublingBackoff() throws Exception
	{
		// Registration has to come first so that a sender id exists to retry with.
		call( "register", "42" );
		ShadowAlarmManager am = shadowOf( (AlarmManager) app.getSystemService( Context.ALARM_SERVICE ) );
		long now = SystemClock.elapsedRealtime();
		assertEquals( "[" + P + "error SERVICE_NOT_AVAILABLE]", gcm( "error", "SERVICE_NOT_AVAILABLE" ).toString() );
		// Starting from 3000 ms, the first error schedules at now+3000 and the second at now+6000,
		// which leaves 12000. The clock never moves, so both are measured from the same now.
		assertEquals( now + 3000, am.getNextScheduledAlarm().triggerAtTime );
		gcm( "error", "SERVICE_NOT_AVAILABLE" );
		ShadowAlarmManager.ScheduledAlarm alarm = am.getNextScheduledAlarm();
		assertEquals( now + 6000, alarm.triggerAtTime );
		assertEquals( 12000, PushNotificationsContext.backoffTimeMs );

		// A retry broadcast with a different token must be ignored; only sending the alarm's own
		// PendingIntent registers again.
		app.sendBroadcast( new Intent( PushNotificationsContext.RETRY_ACTION ).putExtra( "token", "forged" ) );
		assertEquals( 0, run().size() );
		alarm.operation.send();
		assertEquals( P + "register:success " + PushNotificationsContext.registrationID, run().get( 0 ) );
	}

	@Test
	public void messageInFrontOrWithoutTextOnlyDispatches() throws Exception
	{
		String[] extras = { "id", "5", "tickerText", "t", "contentTitle", "T", "contentText", "x", "extra", "e" };
		List<String> got = gcm( extras );
		// In the foreground a message gives two events, the foreground marker and then the full
		// payload, and posts nothing.
		assertEquals( 2, got.size() );
		assertEquals( P + "notification:received:foreground", got.get( 0 ).split( " " )[0] );
		assertTrue( got.get( 1 ).startsWith( P + "notification:received {" ) );
		JSONObject payload = new JSONObject( got.get( 1 ).substring( got.get( 1 ).indexOf( ' ' ) + 1 ) );
		// The payload is a JSON object that holds exactly the extras: five pairs give five keys.
		assertEquals( extras.length / 2, payload.length() );
		for (int k = 0; k < extras.length; k += 2) assertEquals( extras[k + 1], payload.getString( extras[k] ) );
		background();
		// A message with no notification text only dispatches, even in the background; nm.size
		// confirms that neither message was posted.
		assertEquals( "[" + P + "notification:received {\"body\":\"b\"}]", gcm( "body", "b" ).toString() );
		assertEquals( 0, nm.size() );
	}

	@Test
	public void messageInBackgroundPostsUnderItsIdAndTapSelectsIt() throws Exception
	{
		background();
		List<String> got = gcm( "id", "7", "tickerText", "t", "contentTitle", "T", "contentText", "x" );
		assertEquals( 1, got.size() );
		assertTrue( got.get( 0 ).startsWith( P + "notification:received:background {" ) );
		// In the background the notification is posted under the id taken from the "id" extra, 7
		// here.
		Notification n = nm.getNotification( 7 );
		assertEquals( "t", n.tickerText.toString() );
		assertEquals( "T", n.extras.getCharSequence( Notification.EXTRA_TITLE ).toString() );
		assertEquals( "x", n.extras.getCharSequence( Notification.EXTRA_TEXT ).toString() );
		assertEquals( 0x7f02000d, n.getSmallIcon().getResId() );

		// The tap intent is read from the content PendingIntent. The test resolves it to the
		// receiver declared in the manifest, then delivers it by hand.
		Intent tap = shadowOf( n.contentIntent ).getSavedIntent();
		assertEquals( PushNotificationsReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers( tap, 0 ).get( 0 ).activityInfo.name );
		new PushNotificationsReceiver().onReceive( app, tap );
		assertEquals( P + "notification:selected", run().get( 0 ).split( " " )[0] );
		// Handling the tap also launches the AIR activity.
		assertEquals( AppEntry.class.getName(), shadowOf( app ).getNextStartedActivity().getComponent().getClassName() );

		long before = System.currentTimeMillis();
		// A non-numeric id raises an extension error, but the notification is still posted under a
		// fallback id.
		assertEquals( "extension:error", gcm( "id", "seven", "tickerText", "t", "contentTitle", "T" ).get( 0 ).split( " " )[0] );
		long after = System.currentTimeMillis();
		assertEquals( 2, nm.size() );
		// The fallback id must lie between the before and after times cast to int; comparing
		// differences keeps the check right even if the int cast wraps.
		for (android.service.notification.StatusBarNotification sbn : nm.getActiveNotifications())
			if (sbn.getId() != 7) assertTrue( sbn.getId() - (int) before >= 0 && (int) after - sbn.getId() >= 0 );
	}

	@Test
	public void messageWithNoContextPosts() throws Exception
	{
		// With the static context cleared there is no listener, so no event arrives, yet the
		// notification is still posted.
		PushNotificationsExtension.context = null;
		assertEquals( 0, gcm( "id", "3", "tickerText", "t", "contentTitle", "T" ).size() );
		assertNotNull( nm.getNotification( 3 ) );
	}
}
