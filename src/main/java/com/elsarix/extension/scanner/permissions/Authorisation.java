package com.elsarix.extension.scanner.permissions;

import android.app.Activity;

import com.elsarix.extension.scanner.util.IEventDispatcher;

/**
 * CameraRollExtended's Authorisation for the Scanner: a request starts its AuthorisationActivity,
 * which reports "authorisation:changed" to this dispatcher.
 */
public class Authorisation
    extends com.elsarix.extension.camerarollextended.permissions.Authorisation
{
	public Authorisation( Activity activity, IEventDispatcher dispatcher )
	{
		// All behaviour is the parent's; this class only takes the Scanner's dispatcher type,
		// which extends the parent's.
		super( activity, dispatcher );
	}
}
