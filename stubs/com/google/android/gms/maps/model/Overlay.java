/*
 * Stand-in for Google Maps (not on Maven Central): what its four overlays (Marker, Polyline,
 * Polygon, Circle) share: the map's list that holds them, z-index, visibility, removal, drawing.
 */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.gms.maps.Projection;

import java.util.List;

public abstract class Overlay
{
	final List<Overlay> owner;
	final Runnable changed;
	final float zIndex;
	boolean visible;

	Overlay( List<Overlay> owner, Runnable changed, float zIndex, boolean visible )
	{
		this.owner = owner;
		this.changed = changed;
		this.zIndex = zIndex;
		this.visible = visible;
	}

	public void remove()
	{
		owner.remove( this );
		changed.run();
	}

	public float getZIndex()
	{
		return zIndex;
	}

	/** Draws the overlay where the projection puts it on the map view. */
	public abstract void draw( Canvas canvas, Projection projection );

	static void addRing( Path path, List<LatLng> ring, Projection projection, boolean close )
	{
		for (int i = 0; i < ring.size(); i++)
		{
			Point p = projection.toScreenLocation( ring.get( i ) );
			if (i == 0) path.moveTo( p.x, p.y );
			else path.lineTo( p.x, p.y );
		}
		if (close && !ring.isEmpty()) path.close();
	}
}
