/*
 * Stand-in for Google Maps (not on Maven Central): a box of latitudes and longitudes from its
 * south-west to its north-east corner.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds
{
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds( LatLng southwest, LatLng northeast )
	{
		if (southwest.latitude > northeast.latitude)
			throw new IllegalArgumentException( "southern latitude exceeds northern latitude" );
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
