/*
 * Stand-in for Google Maps (not on Maven Central): readies the Maps classes that work without a
 * map, here BitmapDescriptorFactory, which refuses to work before it.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer
{
	private static boolean _initialized = false;

	public static synchronized void initialize( Context context )
	{
		if (context == null) throw new NullPointerException( "context" );
		_initialized = true;
	}

	/** Throws unless initialize has run. */
	public static synchronized void check()
	{
		if (!_initialized) throw new IllegalStateException( "Maps is not initialized: call MapsInitializer.initialize first" );
	}
}
