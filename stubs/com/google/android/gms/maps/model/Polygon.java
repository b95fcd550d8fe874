/*
 * Stand-in for Google Maps (not on Maven Central): a filled area on the map with holes cut out.
 */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.android.gms.maps.Projection;

import java.util.List;

public final class Polygon extends Overlay
{
	private final PolygonOptions _options;

	public Polygon( PolygonOptions options, List<Overlay> shapes, Runnable changed )
	{
		super( shapes, changed, options.zIndex, options.visible );
		_options = options;
	}

	@Override
	public void draw( Canvas canvas, Projection projection )
	{
		if (!visible) return;
		Path path = new Path();
		path.setFillType( Path.FillType.EVEN_ODD );
		// The geodesic option is never read here, so every edge is a straight line on screen,
		// where the real map follows great circles.
		addRing( path, _options.points, projection, true );
		for (List<LatLng> hole : _options.holes) addRing( path, hole, projection, true );
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		paint.setColor( _options.fillColor );
		canvas.drawPath( path, paint );
		paint.setStyle( Paint.Style.STROKE );
		paint.setColor( _options.strokeColor );
		paint.setStrokeWidth( _options.strokeWidth );
		canvas.drawPath( path, paint );
	}
}
