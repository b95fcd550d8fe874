/*
 * Holds the event type strings that the push-notification code dispatches to ActionScript, and
 * turns a notification intent's extras into the JSON string payload those events carry, as
 * PushNotificationsReceiver does for a selected notification.
 */
package com.elsarix.extension.pushnotifications.events;

import android.content.Intent;
import android.os.Bundle;

import com.elsarix.extension.pushnotifications.util.FREUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationsEvents
{
	public static final String REGISTER_SUCCESS = "pushnotifications:register:success";
	public static final String UNREGISTERED = "pushnotifications:unregistered";
	public static final String ERROR = "pushnotifications:error";
	public static final String NOTIFICATION_RECEIVED = "pushnotifications:notification:received";
	public static final String NOTIFICATION_RECEIVED_FOREGROUND = "pushnotifications:notification:received:foreground";
	public static final String NOTIFICATION_RECEIVED_BACKGROUND = "pushnotifications:notification:received:background";
	public static final String NOTIFICATION_SELECTED = "pushnotifications:notification:selected";

	/** The intent's extras (the message's) as a JSON object. */
	public static String getNotificationPayloadForEvent( Intent intent )
	{
		JSONObject payload = new JSONObject();
		Bundle extras = intent.getExtras();
		// An intent without extras skips the loop and yields "{}".
		if (extras != null)
		{
			for (String key : extras.keySet())
			{
				try
				{
					// JSONObject.wrap turns nested values such as arrays and collections into JSON
					// equivalents; a value it cannot wrap comes back null, and putting null drops
					// the key.
					payload.put( key, JSONObject.wrap( extras.get( key ) ) );
				}
				catch (JSONException e)
				{
					// A failing extra, for example a NaN double, is logged and skipped so the
					// remaining extras still reach the payload.
					FREUtils.log( "PushNotificationsEvents", "extra " + key + " left out: " + e.getMessage() );
				}
			}
		}
		return payload.toString();
	}
}
