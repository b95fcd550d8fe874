/*
 * Stand-in for Google Maps (not on Maven Central): a line through points on the map, drawn
 * straight between them on the map view.
 */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay
{
	private final PolylineOptions _options;
	private final List<LatLng> _points;

	public Polyline( PolylineOptions options, List<Overlay> shapes, Runnable changed )
	{
		super( shapes, changed, options.zIndex, options.visible );
		_options = options;
		_points = new ArrayList<LatLng>( options.points );
	}

	@Override
	public void draw( Canvas canvas, Projection projection )
	{
		if (!visible) return;
		Path path = new Path();
		// Geodesic is ignored here; Google Maps then follows great circles.
		addRing( path, _points, projection, false );
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		paint.setStyle( Paint.Style.STROKE );
		paint.setColor( _options.color );
		paint.setStrokeWidth( _options.width );
		canvas.drawPath( path, paint );
	}
}
