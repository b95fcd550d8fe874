package com.elsarix.extension.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.pushnotifications.util.FREUtils;
import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushNotificationsContext
	extends FREContext
{
	public static final String TAG = "PushNotificationsContext";
	/**
	 * The action that the retry receiver's filter listens for.
	 */
	public static final String RETRY_ACTION = "com.elsarix.extension.pushnotifications.gcm.intent.RETRY";

	/** The sender ID of the last register call; the GCM service and the retry register with it. */
	public static String senderID = "";
	/** The current registration ID, empty when not registered. */
	public static String registrationID = "";
	/** The wait before the next registration retry; doubled after each. */
	public static long backoffTimeMs = 3000;
	/** Proves that a retry broadcast comes from this app's own alarm. */
	public static final String TOKEN = UUID.randomUUID().toString();

	private static BroadcastReceiver _retryReceiver = null;

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "register", new RegisterFunction() );
		functionMap.put( "unregister", new UnregisterFunction() );
		return functionMap;
	}

	@Override
	public void dispose()
	{
	}

	/** Registers, once, the receiver of the retry alarm, which registers again with the sender ID. */
	public void initialiseRetryReceiver()
	{
		// A later call, even from a new context, keeps the first receiver, so a retry is never
		// handled twice.
		if (_retryReceiver != null) return;
		_retryReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive( Context context, Intent intent )
			{
				// A broadcast without this process's random token is ignored. A new token is made
				// each time the class loads, so a token from an earlier process is ignored too.
				if (!TOKEN.equals( intent.getStringExtra( "token" ) )) return;
				FREUtils.log( TAG, "Retrying registration" );
				// Uses the last sender ID given to register; it is still empty if register was
				// never called.
				GCMRegistrar.register( context, senderID );
			}
		};
		getActivity().getApplicationContext().registerReceiver( _retryReceiver, new IntentFilter( RETRY_ACTION ) );
	}

	/** register( senderID ): keeps the sender ID and registers with GCM. */
	static class RegisterFunction implements FREFunction
	{
		@Override
		public FREObject call( FREContext context, FREObject[] args )
		{
			try
			{
				// Kept before registering, so a later retry uses the same sender ID.
				senderID = args[0].getAsString();
				GCMRegistrar.register( context.getActivity(), senderID );
			}
			catch (Exception e)
			{
				// Errors, including a missing argument, go out as the error event; the call
				// returns null either way.
				FREUtils.handleException( context, e );
			}
			return null;
		}
	}

	/** unregister(): unregisters from GCM. */
	static class UnregisterFunction implements FREFunction
	{
		@Override
		public FREObject call( FREContext context, FREObject[] args )
		{
			try
			{
				GCMRegistrar.unregister( context.getActivity() );
			}
			catch (Exception e)
			{
				FREUtils.handleException( context, e );
			}
			return null;
		}
	}
}
