/*
 * Stand-in for Google Maps (not on Maven Central): the part of the earth that the map view shows.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion
{
	public final LatLngBounds latLngBounds;

	public VisibleRegion( LatLngBounds latLngBounds )
	{
		this.latLngBounds = latLngBounds;
	}
}
