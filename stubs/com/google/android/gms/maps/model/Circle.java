/*
 * Stand-in for Google Maps (not on Maven Central): a circle on the earth, its radius in metres.
 */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.gms.maps.Projection;

import java.util.List;

public final class Circle extends Overlay
{
	private static final double EARTH_RADIUS = 6371008.8;

	private final CircleOptions _options;

	public Circle( CircleOptions options, List<Overlay> shapes, Runnable changed )
	{
		super( shapes, changed, options.zIndex, options.visible );
		_options = options;
	}

	@Override
	public void draw( Canvas canvas, Projection projection )
	{
		if (!visible) return;
		LatLng c = _options.center;
		Point centre = projection.toScreenLocation( c );
		// The radius becomes the on-screen span of that many metres due north, so the stub draws a
		// flat round circle, while the real map draws a spherical cap on the earth.
		Point north = projection.toScreenLocation( new LatLng( c.latitude + Math.toDegrees( _options.radius / EARTH_RADIUS ), c.longitude ) );
		float r = Math.abs( centre.y - north.y );
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		paint.setColor( _options.fillColor );
		canvas.drawCircle( centre.x, centre.y, r, paint );
		paint.setStyle( Paint.Style.STROKE );
		paint.setColor( _options.strokeColor );
		paint.setStrokeWidth( _options.strokeWidth );
		canvas.drawCircle( centre.x, centre.y, r, paint );
	}
}
