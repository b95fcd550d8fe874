/*
 * Stand-in for Google Maps (not on Maven Central): a change of the map's camera, made by
 * CameraUpdateFactory and applied by GoogleMap.moveCamera or animateCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate
{
	interface Change
	{
		CameraPosition apply( CameraPosition camera, int width, int height );
	}

	final Change change;

	CameraUpdate( Change change )
	{
		this.change = change;
	}
}
