/*
 * Stand-in for Google Maps (not on Maven Central): which controls and gestures the map offers,
 * starting from the GoogleMapOptions that the fragment was given.
 */
package com.google.android.gms.maps;

public final class UiSettings
{
	/**
	 * These start false; Google Maps starts compass and zoom controls enabled.
	 */
	boolean compass, myLocationButton, zoomControls, mapToolbar;
	boolean rotateGestures = true, scrollGestures = true, tiltGestures = true, zoomGestures = true;

	UiSettings( GoogleMapOptions options )
	{
		if (options == null) return;
		compass = options.compass;
		zoomControls = options.zoomControls;
		mapToolbar = options.mapToolbar;
	}

	public void setCompassEnabled( boolean enabled ) { compass = enabled; }
	public void setMyLocationButtonEnabled( boolean enabled ) { myLocationButton = enabled; }
	public void setZoomControlsEnabled( boolean enabled ) { zoomControls = enabled; }
	public void setRotateGesturesEnabled( boolean enabled ) { rotateGestures = enabled; }
	public void setScrollGesturesEnabled( boolean enabled ) { scrollGestures = enabled; }
	public void setTiltGesturesEnabled( boolean enabled ) { tiltGestures = enabled; }
	public void setZoomGesturesEnabled( boolean enabled ) { zoomGestures = enabled; }
}
