package com.elsarix.extension.camerarollextended.util;

import android.util.Log;

import com.adobe.fre.FREContext;

/**
 * The extension's ID and current context, set by the extension, for logging and for reporting
 * errors to the ActionScript side.
 */
public class FREUtils
{
	/**
	 * The event type that handleException dispatches with the exception's message; the
	 * ActionScript side receives exactly this string.
	 */
	public static final String ERROR_EVENT = "extension:error";

	public static String ID = "";
	public static FREContext context = null;

	/** Logs the message that the String.format pattern and its arguments make. */
	public static void log( String tag, String format, Object... args )
	{
		// With no arguments the text is logged as is, so a message that holds a stray % is not
		// parsed as a pattern.
		Log.d( ID + "::" + tag, args.length == 0 ? format : String.format( format, args ) );
	}

	public static void handleException( Exception e )
	{
		// Reports on the static context, so the error goes to whichever context was set last.
		handleException( context, e );
	}

	/** Logs the exception and dispatches the error event with its message on the context. */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( ID, "exception", e );
		if (context != null) context.dispatchStatusEventAsync( ERROR_EVENT, String.valueOf( e.getMessage() ) );
	}
}
