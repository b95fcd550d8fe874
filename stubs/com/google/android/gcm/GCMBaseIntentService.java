/*
 * Stand-in for the GCM client library's base service (GCM is shut down and its library is not
 * served): an IntentService that routes GCM's registration and message intents to the callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private final String[] _senderIds;

	protected GCMBaseIntentService( String... senderIds )
	{
		super( "GCMIntentService" );
		_senderIds = senderIds;
	}

	protected abstract void onRegistered( Context context, String registrationId );

	protected abstract void onUnregistered( Context context, String registrationId );

	protected abstract void onMessage( Context context, Intent intent );

	protected abstract void onError( Context context, String errorId );

	protected void onDeletedMessages( Context context, int total )
	{
	}

	/** Returns whether the library should register again; this one does so at once. */
	protected boolean onRecoverableError( Context context, String errorId )
	{
		return true;
	}

	@Override
	protected void onHandleIntent( Intent intent )
	{
		Context context = getApplicationContext();
		if (ACTION_REGISTRATION.equals( intent.getAction() ))
		{
			String error = intent.getStringExtra( "error" );
			// SERVICE_NOT_AVAILABLE registers again at once; the GCM library retries after a
			// growing delay.
			if (error == null && intent.hasExtra( "unregistered" )) onUnregistered( context, GCMRegistrar.clearRegistrationId( context ) );
			else if (error == null) onRegistered( context, GCMRegistrar.setRegistrationId( context, intent.getStringExtra( "registration_id" ) ) );
			else if (!"SERVICE_NOT_AVAILABLE".equals( error )) onError( context, error );
			else if (onRecoverableError( context, error )) GCMRegistrar.register( context, _senderIds );
		}
		else if (ACTION_RECEIVE.equals( intent.getAction() ))
		{
			if ("deleted_messages".equals( intent.getStringExtra( "message_type" ) ))
				onDeletedMessages( context, Integer.parseInt( intent.getStringExtra( "total_deleted" ) ) );
			else onMessage( context, intent );
		}
	}
}
