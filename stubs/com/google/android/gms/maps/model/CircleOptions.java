/*
 * Stand-in for Google Maps (not on Maven Central): the centre, radius in metres and colours of a
 * new circle.
 */
package com.google.android.gms.maps.model;

public final class CircleOptions
{
	LatLng center;
	double radius;
	int strokeColor = 0xff000000, fillColor = 0;
	float strokeWidth = 10, zIndex;
	boolean visible = true;

	public CircleOptions center( LatLng center ) { this.center = center; return this; }
	public CircleOptions radius( double radius ) { this.radius = radius; return this; }
	public CircleOptions strokeColor( int color ) { strokeColor = color; return this; }
	public CircleOptions fillColor( int color ) { fillColor = color; return this; }
	public CircleOptions strokeWidth( float width ) { strokeWidth = width; return this; }
	public CircleOptions zIndex( float zIndex ) { this.zIndex = zIndex; return this; }
	public CircleOptions visible( boolean visible ) { this.visible = visible; return this; }
}
