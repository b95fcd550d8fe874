/*
 * Stand-in for Google Maps (not on Maven Central): turns points on the earth into pixels of the map
 * view and back, plain Web Mercator over the view's size: the world is 256 * 2^zoom pixels wide and
 * the camera's target sits in the view's centre.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection
{
	private final CameraPosition _camera;
	private final int _width, _height;
	private final double _worldSize;

	Projection( CameraPosition camera, int width, int height )
	{
		_camera = camera;
		_width = width;
		_height = height;
		_worldSize = 256 * Math.pow( 2, camera.zoom );
	}

	/** Longitude as a fraction of the world's width from 180 W. */
	static double worldX( double longitude )
	{
		return (longitude + 180) / 360;
	}

	/** Latitude as a fraction of the world's height from the top. */
	static double worldY( double latitude )
	{
		double sin = Math.max( -0.9999, Math.min( 0.9999, Math.sin( Math.toRadians( latitude ) ) ) );
		return 0.5 - Math.log( (1 + sin) / (1 - sin) ) / (4 * Math.PI);
	}

	static LatLng latLng( double worldX, double worldY )
	{
		return new LatLng( Math.toDegrees( Math.atan( Math.sinh( Math.PI * (1 - 2 * worldY) ) ) ), worldX * 360 - 180 );
	}

	public Point toScreenLocation( LatLng location )
	{
		// Tilt and bearing are ignored here; Google Maps applies both.
		double dx = worldX( location.longitude ) - worldX( _camera.target.longitude );
		dx -= Math.floor( dx + 0.5 );
		double dy = worldY( location.latitude ) - worldY( _camera.target.latitude );
		return new Point( (int) Math.round( _width / 2.0 + dx * _worldSize ), (int) Math.round( _height / 2.0 + dy * _worldSize ) );
	}

	/**
	 * Package-private in this stub; public in Google Maps.
	 */
	LatLng fromScreenLocation( Point point )
	{
		return latLng( worldX( _camera.target.longitude ) + (point.x - _width / 2.0) / _worldSize,
				worldY( _camera.target.latitude ) + (point.y - _height / 2.0) / _worldSize );
	}

	public VisibleRegion getVisibleRegion()
	{
		return new VisibleRegion( new LatLngBounds( fromScreenLocation( new Point( 0, _height ) ), fromScreenLocation( new Point( _width, 0 ) ) ) );
	}
}
