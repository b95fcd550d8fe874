/*
 * Stand-in for Google Maps (not on Maven Central): the view of a MapFragment. It draws the map (a
 * ground colour for the map type, then shapes by z-index, then markers) and turns touches into the
 * map's listeners through its projection: a tap on an info window, on a marker (which opens its info
 * window unless the listener consumes the tap) or on the map; a press held for the long-press time
 * drags a draggable marker under it, else is a long click on the map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class MapCanvasView extends View
{
	/** Ground colours of the map types 0 to 4: none, normal, satellite, terrain and hybrid. */
	private static final int[] GROUND = { 0x00000000, 0xffe8e4d8, 0xff2f3b2a, 0xffc8d8a8, 0xff3a3a4a };

	GoogleMap map;
	private int _downX, _downY, _dragDx, _dragDy;
	private boolean _held, _moved;
	private Marker _dragging;

	MapCanvasView( Context context )
	{
		super( context );
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		super.onSizeChanged( w, h, oldw, oldh );
		map.render();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		// A flat colour per map type; Google Maps draws tiles here.
		canvas.drawColor( map.mapType >= 0 && map.mapType < GROUND.length ? GROUND[map.mapType] : GROUND[1] );
		Projection projection = map.getProjection();
		List<Overlay> shapes = new ArrayList<Overlay>( map.shapes );
		Collections.sort( shapes, new Comparator<Overlay>()
		{
			@Override
			public int compare( Overlay a, Overlay b )
			{
				return Float.compare( a.getZIndex(), b.getZIndex() );
			}
		} );
		for (Overlay shape : shapes) shape.draw( canvas, projection );
		for (Overlay marker : map.markers) marker.draw( canvas, projection );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		Projection projection = map.getProjection();
		int x = (int) event.getX(), y = (int) event.getY();
		// Checked only as events arrive, so a still finger long-presses on lifting; Google Maps
		// fires after the timeout.
		boolean longEnough = event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				_downX = x;
				_downY = y;
				_held = _moved = false;
				_dragging = null;
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving past the slop only cancels the tap; Google Maps pans instead.
				if (!_held && !_moved && longEnough) longPress( projection );
				else if (!_held && Math.hypot( x - _downX, y - _downY ) > ViewConfiguration.get( getContext() ).getScaledTouchSlop()) _moved = true;
				if (_dragging != null) drag( projection, x, y );
				break;
			case MotionEvent.ACTION_UP:
				if (!_held && !_moved)
				{
					if (longEnough) longPress( projection );
					else tap( projection, x, y );
				}
				if (_dragging != null)
				{
					drag( projection, x, y );
					if (map.markerDrag != null) map.markerDrag.onMarkerDragEnd( _dragging );
					_dragging = null;
				}
				break;
		}
		return true;
	}

	private Marker markerAt( Projection projection, int x, int y )
	{
		for (int i = map.markers.size() - 1; i >= 0; i--)
		{
			Marker marker = (Marker) map.markers.get( i );
			if (marker.isVisible() && marker.iconBounds( projection ).contains( x, y )) return marker;
		}
		return null;
	}

	private void tap( Projection projection, int x, int y )
	{
		for (Overlay overlay : map.markers)
		{
			Rect info = ((Marker) overlay).infoWindowBounds( projection );
			if (info != null && info.contains( x, y ))
			{
				if (map.infoWindowClick != null) map.infoWindowClick.onInfoWindowClick( (Marker) overlay );
				return;
			}
		}
		Marker marker = markerAt( projection, x, y );
		if (marker != null)
		{
			if (map.markerClick == null || !map.markerClick.onMarkerClick( marker )) marker.showInfoWindow();
			return;
		}
		for (Overlay overlay : map.markers) ((Marker) overlay).hideInfoWindow();
		if (map.click != null) map.click.onMapClick( projection.fromScreenLocation( new Point( x, y ) ) );
	}

	private void longPress( Projection projection )
	{
		_held = true;
		Marker marker = markerAt( projection, _downX, _downY );
		if (marker != null && marker.isDraggable())
		{
			_dragging = marker;
			Point anchor = projection.toScreenLocation( marker.getPosition() );
			_dragDx = _downX - anchor.x;
			_dragDy = _downY - anchor.y;
			if (map.markerDrag != null) map.markerDrag.onMarkerDragStart( marker );
		}
		else if (map.longClick != null) map.longClick.onMapLongClick( projection.fromScreenLocation( new Point( _downX, _downY ) ) );
	}

	private void drag( Projection projection, int x, int y )
	{
		_dragging.setPosition( projection.fromScreenLocation( new Point( x - _dragDx, y - _dragDy ) ) );
		if (map.markerDrag != null) map.markerDrag.onMarkerDrag( _dragging );
	}
}
