/*
 * Stand-in for Google Maps (not on Maven Central): the outline, holes and colours of a new polygon.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions
{
	final List<LatLng> points = new ArrayList<LatLng>();
	final List<List<LatLng>> holes = new ArrayList<List<LatLng>>();
	int strokeColor = 0xff000000, fillColor = 0;
	float strokeWidth = 10, zIndex;
	boolean visible = true, geodesic;

	public PolygonOptions addAll( Iterable<LatLng> points )
	{
		for (LatLng point : points) this.points.add( point );
		return this;
	}

	public PolygonOptions addHole( Iterable<LatLng> points )
	{
		List<LatLng> hole = new ArrayList<LatLng>();
		for (LatLng point : points) hole.add( point );
		holes.add( hole );
		return this;
	}

	public PolygonOptions strokeColor( int color ) { strokeColor = color; return this; }
	public PolygonOptions fillColor( int color ) { fillColor = color; return this; }
	public PolygonOptions strokeWidth( float width ) { strokeWidth = width; return this; }
	public PolygonOptions zIndex( float zIndex ) { this.zIndex = zIndex; return this; }
	public PolygonOptions visible( boolean visible ) { this.visible = visible; return this; }
	/**
	 * The flag is only stored, because the stub Polygon never reads it. With it set, the real map
	 * bends the edges along great circles, while this stub still draws them straight.
	 */
	public PolygonOptions geodesic( boolean geodesic ) { this.geodesic = geodesic; return this; }
}
