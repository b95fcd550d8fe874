package com.elsarix.extension.scanner.util;

import android.util.Log;

import com.adobe.fre.FREContext;

/**
 * CameraRollExtended's FREUtils with the Scanner's own ID and context, so that with both
 * extensions loaded each logs under its own ID and reports errors on its own context.
 * handleException( context, e ) and ERROR_EVENT are inherited.
 */
public class FREUtils
    extends com.elsarix.extension.camerarollextended.util.FREUtils
{
	/**
	 * These fields hide the parent's, so setting them leaves CameraRollExtended's FREUtils as it
	 * was.
	 */
	public static String ID = "";
	public static FREContext context = null;

	public static void log( String tag, String format, Object... args )
	{
		Log.d( ID + "::" + tag, args.length == 0 ? format : String.format( format, args ) );
	}

	public static void handleException( Exception e )
	{
		// Calls the inherited two-argument method with this class's context.
		handleException( context, e );
	}
}
