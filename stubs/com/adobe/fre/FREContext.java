/*
 * Stand-in for the AIR runtime's Java extension API (not served anywhere): an extension context,
 * its AIR activity and its status events. setActivity and setStatusEventListener are the host's
 * side: the runtime attaches its activity and receives the events that reach ActionScript.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext
{
	/** Receives each status event, as ActionScript's StatusEvent listener would. */
	public interface StatusEventListener
	{
		void onStatusEvent( FREContext context, String code, String level );
	}

	private Activity _activity;
	private StatusEventListener _listener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return _activity;
	}

	public void setActivity( Activity activity )
	{
		_activity = activity;
	}

	public void setStatusEventListener( StatusEventListener listener )
	{
		_listener = listener;
	}

	public void dispatchStatusEventAsync( String code, String level )
	{
		if (code == null || level == null) throw new IllegalArgumentException( "code and level must not be null" );
		StatusEventListener listener = _listener;
		// Calls the listener at once; AIR delivers the event asynchronously.
		if (listener != null) listener.onStatusEvent( this, code, level );
	}
}
