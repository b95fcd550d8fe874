/*
 * Stand-in for Google Maps (not on Maven Central): makes marker images. Like the real one it
 * needs MapsInitializer.initialize to have run.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.MapsInitializer;

public final class BitmapDescriptorFactory
{
	public static BitmapDescriptor fromBitmap( Bitmap image )
	{
		MapsInitializer.check();
		return new BitmapDescriptor( image, 0 );
	}

	/** The default pin in a hue of the colour wheel, 0 to 360 degrees. */
	public static BitmapDescriptor defaultMarker( float hue )
	{
		MapsInitializer.check();
		return new BitmapDescriptor( null, (hue % 360 + 360) % 360 );
	}
}
