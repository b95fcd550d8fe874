package com.elsarix.extension.camerarollextended.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.elsarix.extension.camerarollextended.util.IEventDispatcher;

/**
 * Checks and requests runtime permissions for an activity; the answer to a request comes back as
 * an event through the dispatcher of the Authorisation that made the request.
 */
public class Authorisation
{
	/** The dispatcher that AuthorisationActivity reports to, set by the latest request. */
	public static IEventDispatcher dispatcher = null;

	private Activity _activity;
	private IEventDispatcher _dispatcher;

	public Authorisation( Activity activity, IEventDispatcher dispatcher )
	{
		_activity = activity;
		_dispatcher = dispatcher;
	}

	public boolean hasPermissions( String[] permissions )
	{
		for (String permission : permissions)
		{
			// An empty array counts as granted.
			if (_activity.checkCallingOrSelfPermission( permission ) != PackageManager.PERMISSION_GRANTED) return false;
		}
		return true;
	}

	public boolean shouldExplainPermissions( String[] permissions )
	{
		for (String permission : permissions)
		{
			// An empty array needs no explanation.
			if (ActivityCompat.shouldShowRequestPermissionRationale( _activity, permission )) return true;
		}
		return false;
	}

	/** Starts AuthorisationActivity to ask for the permissions. */
	public boolean requestPermissions( String[] permissions )
	{
		// Set before the start so AuthorisationActivity finds it. A second request before the
		// first is answered sends both answers to the second dispatcher.
		dispatcher = _dispatcher;
		Intent intent = new Intent( _activity, AuthorisationActivity.class );
		intent.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, permissions );
		_activity.startActivity( intent );
		// Returns true whatever the user answers; the answer arrives later as an event.
		return true;
	}
}
