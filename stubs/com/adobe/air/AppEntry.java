/*
 * Stand-in for the AIR runtime's launcher activity (not served anywhere): the AIR app's activity,
 * whose content is a FrameLayout holding the AIR window's surface.
 */
package com.adobe.air;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AppEntry extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		FrameLayout frame = new FrameLayout( this );
		frame.addView( new AIRWindowSurfaceView( this ) );
		setContentView( frame );
	}
}
