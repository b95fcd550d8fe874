/*
 * Stand-in for Google Maps (not on Maven Central): a pin on the map, drawn as its bitmap or as a
 * default pin of its hue (26 x 40 px), standing on its position at its bottom centre, with an info
 * window (160 x 50 px, title and snippet) above it while shown.
 */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.Projection;

import java.util.List;

public final class Marker extends Overlay
{
	private static final int PIN_WIDTH = 26, PIN_HEIGHT = 40, INFO_WIDTH = 160, INFO_HEIGHT = 50;

	private LatLng _position;
	private String _title, _snippet;
	private boolean _draggable;
	private final BitmapDescriptor _icon;
	private boolean _infoWindowShown = false;

	public Marker( MarkerOptions options, List<Overlay> markers, Runnable changed )
	{
		// Z-index is always 0 and markers start visible here; Google Maps reads both from
		// MarkerOptions.
		super( markers, changed, 0, true );
		_position = options.position;
		_title = options.title;
		_snippet = options.snippet;
		_draggable = options.draggable;
		_icon = options.icon != null ? options.icon : BitmapDescriptorFactory.defaultMarker( 0 );
	}

	public LatLng getPosition() { return _position; }
	public boolean isDraggable() { return _draggable; }
	public boolean isVisible() { return visible; }
	public void setPosition( LatLng position ) { _position = position; changed.run(); }
	public void setTitle( String title ) { _title = title; changed.run(); }
	public void setSnippet( String snippet ) { _snippet = snippet; changed.run(); }
	public void setDraggable( boolean draggable ) { _draggable = draggable; }

	public void setVisible( boolean visible )
	{
		this.visible = visible;
		if (!visible) _infoWindowShown = false;
		changed.run();
	}

	/** Shows this marker's info window, and closes any other; a marker without a title has none. */
	public void showInfoWindow()
	{
		if (_title == null || !visible) return;
		for (Overlay other : owner) ((Marker) other)._infoWindowShown = false;
		_infoWindowShown = true;
		changed.run();
	}

	public void hideInfoWindow()
	{
		_infoWindowShown = false;
		changed.run();
	}

	/** The icon's box on the map view. */
	public Rect iconBounds( Projection projection )
	{
		Point p = projection.toScreenLocation( _position );
		int w = _icon.bitmap != null ? _icon.bitmap.getWidth() : PIN_WIDTH;
		int h = _icon.bitmap != null ? _icon.bitmap.getHeight() : PIN_HEIGHT;
		return new Rect( p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y );
	}

	/** The info window's box on the map view, or null while it is not shown. */
	public Rect infoWindowBounds( Projection projection )
	{
		if (!_infoWindowShown || !visible) return null;
		Rect icon = iconBounds( projection );
		return new Rect( icon.centerX() - INFO_WIDTH / 2, icon.top - INFO_HEIGHT, icon.centerX() + INFO_WIDTH / 2, icon.top );
	}

	@Override
	public void draw( Canvas canvas, Projection projection )
	{
		if (!visible) return;
		Rect box = iconBounds( projection );
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		if (_icon.bitmap != null) canvas.drawBitmap( _icon.bitmap, box.left, box.top, paint );
		else
		{
			paint.setColor( Color.HSVToColor( new float[]{ _icon.hue, 1f, 0.9f } ) );
			float r = box.width() / 2f;
			Path pin = new Path();
			pin.addCircle( box.centerX(), box.top + r, r, Path.Direction.CW );
			pin.moveTo( box.left + r * 0.3f, box.top + r * 1.6f );
			pin.lineTo( box.right - r * 0.3f, box.top + r * 1.6f );
			pin.lineTo( box.centerX(), box.bottom );
			pin.close();
			canvas.drawPath( pin, paint );
		}
		Rect info = infoWindowBounds( projection );
		if (info == null) return;
		paint.setColor( Color.WHITE );
		canvas.drawRect( info, paint );
		paint.setColor( Color.BLACK );
		paint.setTextSize( 16 );
		canvas.drawText( _title, info.left + 8, info.top + 20, paint );
		if (_snippet != null) canvas.drawText( _snippet, info.left + 8, info.top + 42, paint );
	}
}
