/*
 * Stand-in for Google Maps (not on Maven Central): the camera changes that the code asks for.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory
{
	public static CameraUpdate zoomIn()
	{
		return zoomBy( 1 );
	}

	public static CameraUpdate zoomOut()
	{
		return zoomBy( -1 );
	}

	private static CameraUpdate zoomBy( final float amount )
	{
		return new CameraUpdate( new CameraUpdate.Change()
		{
			@Override
			public CameraPosition apply( CameraPosition c, int width, int height )
			{
				return new CameraPosition( c.target, c.zoom + amount, c.tilt, c.bearing );
			}
		} );
	}

	public static CameraUpdate zoomTo( final float zoom )
	{
		return new CameraUpdate( new CameraUpdate.Change()
		{
			@Override
			public CameraPosition apply( CameraPosition c, int width, int height )
			{
				return new CameraPosition( c.target, zoom, c.tilt, c.bearing );
			}
		} );
	}

	public static CameraUpdate newLatLngZoom( final LatLng target, final float zoom )
	{
		return new CameraUpdate( new CameraUpdate.Change()
		{
			@Override
			public CameraPosition apply( CameraPosition c, int width, int height )
			{
				return new CameraPosition( target, zoom, c.tilt, c.bearing );
			}
		} );
	}

	public static CameraUpdate newCameraPosition( final CameraPosition position )
	{
		return new CameraUpdate( new CameraUpdate.Change()
		{
			@Override
			public CameraPosition apply( CameraPosition c, int width, int height )
			{
				return position;
			}
		} );
	}

	/**
	 * Centres the bounds and zooms so that they fill the view less the padding on each side, with no
	 * tilt or bearing. Throws while the map view has no size, as the real one does.
	 */
	public static CameraUpdate newLatLngBounds( final LatLngBounds bounds, final int padding )
	{
		return new CameraUpdate( new CameraUpdate.Change()
		{
			@Override
			public CameraPosition apply( CameraPosition c, int width, int height )
			{
				if (width == 0 || height == 0)
					throw new IllegalStateException( "The map view has no size yet: it has not been laid out" );
				double west = Projection.worldX( bounds.southwest.longitude ), east = Projection.worldX( bounds.northeast.longitude );
				if (east < west) east += 1;
				double top = Projection.worldY( bounds.northeast.latitude ), bottom = Projection.worldY( bounds.southwest.latitude );
				double scale = Math.min( Math.max( 1, width - 2 * padding ) / (east - west), Math.max( 1, height - 2 * padding ) / (bottom - top) ) / 256;
				return new CameraPosition( Projection.latLng( (west + east) / 2, (top + bottom) / 2 ), (float) (Math.log( scale ) / Math.log( 2 )), 0, 0 );
			}
		} );
	}
}
