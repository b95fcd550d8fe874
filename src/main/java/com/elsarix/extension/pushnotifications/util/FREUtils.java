package com.elsarix.extension.pushnotifications.util;

import android.util.Log;

import com.adobe.fre.FREContext;

/** Logging and error events for the extension. */
public class FREUtils
{
	public static final String ERROR_EVENT = "extension:error";

	/**
	 * Fixed here, while the other extensions set their ID when a context is created.
	 */
	public static String ID = "com.elsarix.PushNotifications";

	public static void log( String tag, String message )
	{
		Log.d( ID + "::" + tag, message );
	}

	/** Logs the exception and dispatches the error event with its message on the context, if any. */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( ID, "exception", e );
		// Without a context the exception is only logged.
		if (context != null) context.dispatchStatusEventAsync( ERROR_EVENT, String.valueOf( e.getMessage() ) );
	}
}
