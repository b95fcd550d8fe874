/*
 * Stand-in for Google Maps (not on Maven Central): how a new polyline runs and looks.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions
{
	final List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xff000000;
	float width = 10, zIndex;
	boolean visible = true, geodesic;

	public PolylineOptions add( LatLng point ) { points.add( point ); return this; }
	public PolylineOptions color( int color ) { this.color = color; return this; }
	public PolylineOptions width( float width ) { this.width = width; return this; }
	public PolylineOptions zIndex( float zIndex ) { this.zIndex = zIndex; return this; }
	public PolylineOptions visible( boolean visible ) { this.visible = visible; return this; }
	/**
	 * The flag is only stored, and the stub Polyline still draws straight segments where the real
	 * map follows great circles.
	 */
	public PolylineOptions geodesic( boolean geodesic ) { this.geodesic = geodesic; return this; }
}
