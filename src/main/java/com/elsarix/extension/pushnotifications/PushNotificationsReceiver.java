package com.elsarix.extension.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.elsarix.extension.pushnotifications.events.PushNotificationsEvents;
import com.elsarix.extension.pushnotifications.util.FREUtils;

/** Receives the broadcast of a tapped notification (declared in the manifest). */
public class PushNotificationsReceiver
	extends BroadcastReceiver
{
	public static final String TAG = "PushNotificationsReceiver";
	public static final String PUSHNOTIFICATION_ACTION = "com.elsarix.extension.pushnotifications.NOTIFICATION_SELECTED";
	/** The scheme of the notification intent's data URI. */
	public static final String SCHEME = "dtpn";

	/**
	 * The receiver registered at run time, if any; it is kept so a second call does not register
	 * another.
	 */
	private static PushNotificationsReceiver _registered = null;

	/** Makes sure that a receiver for the notification's action is in place: the manifest's or one registered here. */
	public static void checkActions( Context context )
	{
		// The probe has the action, package and data scheme of the filter below, so it matches a
		// receiver declared in the manifest.
		Intent probe = new Intent( PUSHNOTIFICATION_ACTION ).setPackage( context.getPackageName() ).setData( Uri.parse( SCHEME + "://0" ) );
		if (_registered != null || !context.getPackageManager().queryBroadcastReceivers( probe, 0 ).isEmpty()) return;
		FREUtils.log( TAG, "Registering the notification receiver" );
		IntentFilter filter = new IntentFilter( PUSHNOTIFICATION_ACTION );
		filter.addDataScheme( SCHEME );
		_registered = new PushNotificationsReceiver();
		// Registered on the application context, so it stays registered after the activity goes.
		context.getApplicationContext().registerReceiver( _registered, filter );
	}

	/** A tapped notification: dispatches its payload and brings the app's launch activity to the front. */
	@Override
	public void onReceive( Context context, Intent intent )
	{
		FREUtils.log( TAG, "Notification selected" );
		// With no context the payload is dropped, but the app is still brought to the front.
		if (PushNotificationsExtension.context != null)
		{
			PushNotificationsExtension.context.dispatchStatusEventAsync(
					PushNotificationsEvents.NOTIFICATION_SELECTED,
					PushNotificationsEvents.getNotificationPayloadForEvent( intent ) );
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
		if (launch == null) return;
		// NEW_TASK is needed to start an activity from a receiver's context; REORDER_TO_FRONT and
		// SINGLE_TOP reuse a running instance instead of stacking another.
		launch.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		context.startActivity( launch );
	}
}
