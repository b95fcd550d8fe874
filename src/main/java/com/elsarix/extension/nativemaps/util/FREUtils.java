package com.elsarix.extension.nativemaps.util;

import android.app.Activity;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;

/**
 * The extension's ID and current context, set by the extension, for logging and for finding the
 * AIR window's surface.
 */
public class FREUtils
{
	public static String ID = "";
	public static FREContext freContext = null;

	public static void log( String tag, String message )
	{
		Log.d( tag, ID + ": " + message );
	}

	/** The SurfaceView that AIR draws its stage into, in the AIR activity's window, or null. */
	public static SurfaceView getAIRWindowSurfaceView()
	{
		// Null until the extension sets freContext, and null when the context has no activity.
		Activity activity = freContext == null ? null : freContext.getActivity();
		if (activity == null) return null;
		return find( activity.getWindow().getDecorView() );
	}

	/**
	 * Depth-first search in child order, so the first match wins. Matching is by simple class
	 * name, so a subclass, which has another name, is not found.
	 */
	private static SurfaceView find( View view )
	{
		if (view instanceof SurfaceView && "AIRWindowSurfaceView".equals( view.getClass().getSimpleName() ))
			return (SurfaceView) view;
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				SurfaceView found = find( group.getChildAt( i ) );
				if (found != null) return found;
			}
		}
		return null;
	}
}
