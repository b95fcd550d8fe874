/*
 * Receives GCM callbacks for registration, unregistration, errors and incoming messages, and
 * passes each outcome to the AIR side as a status event through the static
 * PushNotificationsExtension.context when one is set. The registration ID is kept in the static
 * PushNotificationsContext.registrationID. Incoming messages go through processMessage, which
 * either dispatches the payload to a foreground app or builds a system notification with
 * createNotification and posts it. On a SERVICE_NOT_AVAILABLE recoverable error it schedules a
 * retry broadcast with AlarmManager and doubles the shared backoff delay.
 */
package com.elsarix.extension.pushnotifications.gcm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.adobe.fre.FREContext;
import com.elsarix.extension.pushnotifications.PushNotificationsContext;
import com.elsarix.extension.pushnotifications.PushNotificationsExtension;
import com.elsarix.extension.pushnotifications.PushNotificationsReceiver;
import com.elsarix.extension.pushnotifications.events.PushNotificationsEvents;
import com.elsarix.extension.pushnotifications.util.ApplicationState;
import com.elsarix.extension.pushnotifications.util.FREUtils;
import com.elsarix.extension.pushnotifications.util.Resources;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService
{

    public static final String TAG = "GCMIntentService";


    public GCMIntentService()
    {
        // The sender ID is read from the static field when the system constructs the service, so
        // it has to be set before then; changing it later does not affect an existing instance.
        super( PushNotificationsContext.senderID );
    }


    //
    //
    //
    //	LISTENERS
    //
    //

    @Override
    protected void onRegistered( Context context, String regId )
    {
        FREUtils.log(TAG,"Device registered: regId = " + regId );

        // Stored statically because the event below is dispatched only when an AIR context exists;
        // if the app is not running, this field is the only record of the registration.
        PushNotificationsContext.registrationID = regId;

        if ( PushNotificationsExtension.context != null)
        {
            PushNotificationsExtension.context.dispatchStatusEventAsync(
                    PushNotificationsEvents.REGISTER_SUCCESS,
                    regId);
        }
    }


    @Override
    protected void onUnregistered( Context context, String regId )
    {
        FREUtils.log(TAG,"Device unregistered");

        // Cleared to an empty string, not null, so readers of registrationID see "" after
        // unregistering.
        PushNotificationsContext.registrationID = "";

        if ( PushNotificationsExtension.context != null)
        {
            PushNotificationsExtension.context.dispatchStatusEventAsync(
                    PushNotificationsEvents.UNREGISTERED,
                    regId);
        }
    }


    @Override
    protected void onMessage( Context context, Intent intent )
    {
        FREUtils.log(TAG,"Received message");
        processMessage( context, intent, true );
    }


    @Override
    protected void onDeletedMessages( Context context, int total )
    {
        // Deleted-message counts are only logged; no event reaches the app.
        FREUtils.log(TAG,"Received deleted messages notification");
    }


    @Override
    public void onError( Context context, String errorId )
    {
        FREUtils.log(TAG,"Received error: " + errorId );

        if ( PushNotificationsExtension.context != null)
        {
            PushNotificationsExtension.context.dispatchStatusEventAsync(
                    PushNotificationsEvents.ERROR,
                    errorId);
        }
    }


    @Override
    protected boolean onRecoverableError(Context context, String errorId)
    {
        FREUtils.log(TAG,"Received recoverable error: " + errorId );

        if ( PushNotificationsExtension.context != null)
        {
            // Every recoverable error is reported with the same ERROR event as onError before any
            // retry decision is made.
            PushNotificationsExtension.context.dispatchStatusEventAsync(
                    PushNotificationsEvents.ERROR,
                    errorId);
        }

        if (errorId != null)
        {
            if ( "SERVICE_NOT_AVAILABLE".equals(errorId) )
            {

                // The retry is scheduled only when an AIR context exists, because the retry
                // receiver is set up on that context; with no context the error is neither
                // reported nor retried.
                if ( PushNotificationsExtension.context != null)
                {
                    ((PushNotificationsContext) PushNotificationsExtension.context).initialiseRetryReceiver();

                    // The trigger time uses the elapsed-realtime clock, matching ELAPSED_REALTIME
                    // below. For example, with 100000 ms of uptime and a backoff of 3000 ms, the
                    // alarm fires at 103000.
                    long backoffTimeMs = SystemClock.elapsedRealtime() + PushNotificationsContext.backoffTimeMs;
                    Intent retryIntent = new Intent("com.elsarix.extension.pushnotifications.gcm.intent.RETRY");
                    retryIntent.putExtra("token", PushNotificationsContext.TOKEN);

                    PendingIntent retryPIntent = PendingIntent.getBroadcast(context, 0, retryIntent, 0);

                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // ELAPSED_REALTIME does not wake a sleeping device, and set replaces any
                    // earlier alarm that has a matching PendingIntent.
                    am.set(AlarmManager.ELAPSED_REALTIME, backoffTimeMs, retryPIntent);

                    // Next retry should wait longer.
                    PushNotificationsContext.backoffTimeMs *= 2;

                }

            }
            else
            {
                // Any other error ID is only logged again and is not retried.
                FREUtils.log(TAG,"Received error: " + errorId);
            }
        }
        // Returning false tells GCMBaseIntentService not to retry, so the alarm above is the only
        // retry path.
        return false;
    }




    //
    //	UTILS
    //




    /**
     * Parse and dispatch the message
     * @param intent
     */
    public static void processMessage( Context context, Intent intent, Boolean showNotification )
    {

        // The "id" extra, parsed as an int, becomes the notification ID. If "id" is missing or not
        // a number, the current time cast to int is used instead; for a parse failure the
        // exception is reported and the value set on this line stays.
        int key = (int) System.currentTimeMillis();
        try
        {
            if (intent.hasExtra("id"))
            {
                key = Integer.parseInt(intent.getStringExtra("id"));
            }
            else
            {
                key = (int) System.currentTimeMillis();
            }
        }
        catch (Exception e)
        {
            FREUtils.handleException( PushNotificationsExtension.context, e );
        }

        try
        {
            FREUtils.log(TAG, String.format("processMessage(): id = %d", key));

            // The payload is built once and reused for every event dispatched below.
            String payload = PushNotificationsEvents.getNotificationPayloadForEvent( intent );
            FREContext freContext = PushNotificationsExtension.context;

            // A notification is considered only when the caller allows it and both tickerText and
            // contentTitle extras are present; otherwise the message is only dispatched as an
            // event.
            if (showNotification && intent.hasExtra("tickerText") && intent.hasExtra("contentTitle"))
            {
                //	See if we should show a message

                FREUtils.log(TAG, "Showing a message");

                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if ( freContext != null )
                {
                    //	If the application is in the foreground we send the onNotificationReceived()
                    //	message to the application, rather than showing a message on the device,
                    //	it's handled via the application

                    FREUtils.log(TAG, "Application is running");

                    // In the foreground no system notification is posted; the app gets the
                    // foreground event followed by the generic received event, in that order.
                    if ( ApplicationState.isForegroundApplication( freContext ) )
                    {
                        FREUtils.log(TAG, "application in foreground");
                        freContext.dispatchStatusEventAsync(
                                PushNotificationsEvents.NOTIFICATION_RECEIVED_FOREGROUND,
                                payload);

                        freContext.dispatchStatusEventAsync(
                                PushNotificationsEvents.NOTIFICATION_RECEIVED,
                                payload );

                    }
                    else
                    {
                        FREUtils.log(TAG, "application in background");

                        // In the background the app gets an event and a system notification is
                        // also posted.
                        freContext.dispatchStatusEventAsync(
                                PushNotificationsEvents.NOTIFICATION_RECEIVED_BACKGROUND,
                                payload);

                        //	process the actions

                        PushNotificationsReceiver.checkActions(context);

                        //	create the notification

                        Notification notification = GCMIntentService.createNotification( context, intent );
                        // createNotification returns null when building failed, and that exception
                        // has already been reported.
                        if ( notification != null )
                        {
                            // Reusing the same key replaces an earlier notification that has the
                            // same ID, so messages that share an "id" extra collapse into one.
                            nm.notify(key, notification);
                        }
                    }

                }
                else
                {
                    //	Application is not running, we send to the
                    //	ANE which will do it's own dispatching

                    PushNotificationsReceiver.checkActions(context);

                    // With no AIR context only the notification is posted and no event is
                    // dispatched.
                    Notification notification = GCMIntentService.createNotification( context, intent );
                    if ( notification != null )
                    {
                        nm.notify(key, notification);
                    }
                }
            }
            else
            {
                //	No message to show, so just let the app know that the message has arrived

                if (freContext != null)
                {
                    // With no AIR context and nothing to show, the message is dropped after
                    // logging.
                    freContext.dispatchStatusEventAsync(
                            PushNotificationsEvents.NOTIFICATION_RECEIVED,
                            payload);
                }
            }
        }
        catch (Exception e)
        {
            FREUtils.handleException( PushNotificationsExtension.context, e );
        }
    }


    /**
     * Builds the notification from the message extras:
     * tickerText, contentTitle, contentText, sound, vibrate and id
     */
    private static Notification createNotification( Context context, Intent intent )
    {
        Notification notification = null;

        try
        {
            PushNotificationsReceiver.checkActions( context );

            // The icon is looked up at runtime by the name "icon" in the app package's drawables,
            // so the app must ship a drawable with that name.
            int icon = Resources.getResourceIdByName( context.getPackageName(), "drawable", "icon");
            long when = System.currentTimeMillis();

            final CharSequence tickerText 	= intent.getStringExtra("tickerText");
            final CharSequence contentTitle	= intent.getStringExtra("contentTitle");
            final CharSequence contentText	= intent.getStringExtra("contentText");
            final CharSequence sound		= intent.getStringExtra("sound");
            final CharSequence vibrate		= intent.getStringExtra("vibrate");

            String id = "";
            if (intent.hasExtra("id"))
            {
                id = intent.getStringExtra("id");
            }
            else
            {
                // With no "id" extra, a random number from 0 to 9999 is used; Locale.UK fixes the
                // digit format.
                id = String.format( Locale.UK, "%d", (int) Math.floor( Math.random()*10000 ) );
            }

            Intent notificationIntent = new Intent( PushNotificationsReceiver.PUSHNOTIFICATION_ACTION );
            // The per-message data URI makes each notification intent distinct for PendingIntent
            // matching, which compares data but not extras. Without it, all notifications would
            // share one PendingIntent and FLAG_UPDATE_CURRENT would overwrite earlier extras.
            notificationIntent.setData( Uri.parse("dtpn://" + id) );
            // All message extras are copied so the receiver gets the full payload when the
            // notification is tapped.
            notificationIntent.putExtras( intent.getExtras() );
            notificationIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
            // The tap sends a broadcast rather than starting an activity; FLAG_UPDATE_CURRENT
            // refreshes the extras of a matching existing PendingIntent.
            PendingIntent contentIntent = PendingIntent.getBroadcast( context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT );

            notification = new Notification.Builder( context ).setSmallIcon( icon ).setTicker( tickerText ).setWhen( when )
                    .setContentTitle( contentTitle ).setContentText( contentText ).setContentIntent( contentIntent ).build();

            // Only the exact value "default" turns on sound, and only "true" turns on vibration;
            // any other value, or a missing extra, leaves that default off.
            if ( "default".equals(sound) )
            {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if ( "true".equals(vibrate) )
            {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            // Auto-cancel removes the notification when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        catch (Exception e)
        {
            FREUtils.handleException( PushNotificationsExtension.context, e );
        }

        // Returns null if any step above threw.
        return notification;
    }


}
