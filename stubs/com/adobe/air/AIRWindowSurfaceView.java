/*
 * Stand-in for the AIR runtime's window surface (not served anywhere): the SurfaceView that AIR
 * draws the app's stage into. Extensions find it by this simple class name. Like AIR's surface it
 * is focusable, in touch mode too, and takes the focus whenever it is attached to a window.
 */
package com.adobe.air;

import android.content.Context;
import android.view.SurfaceView;

public class AIRWindowSurfaceView extends SurfaceView
{
	public AIRWindowSurfaceView( Context context )
	{
		super( context );
		setFocusable( true );
		setFocusableInTouchMode( true );
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		requestFocus();
	}
}
