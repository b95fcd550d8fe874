/*
 * Stand-in for the GCM client library's GCMRegistrar (GCM is shut down and its library is not
 * served). It answers in place of the GCM server: register and unregister start the app's
 * GCMBaseIntentService (found in the manifest) with the registration intent the server would send.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar
{
	private static final String PREFERENCES = "com.google.android.gcm";

	private GCMRegistrar()
	{
	}

	/** Registers the app for the senders: an id made from the app and the senders, or INVALID_SENDER. */
	public static void register( Context context, String... senderIds )
	{
		Intent answer = registration( context );
		boolean valid = senderIds.length > 0;
		for (String sender : senderIds) valid &= sender != null && !sender.trim().isEmpty();
		if (!valid) answer.putExtra( "error", "INVALID_SENDER" );
		else
		{
			// The same package and senders always give the same id, unlike GCM's server.
			String source = context.getPackageName() + "|" + Arrays.toString( senderIds );
			answer.putExtra( "registration_id", "gcm-" + UUID.nameUUIDFromBytes( source.getBytes( StandardCharsets.UTF_8 ) ) );
		}
		context.startService( answer );
	}

	public static void unregister( Context context )
	{
		context.startService( registration( context ).putExtra( "unregistered", context.getPackageName() ) );
	}

	static String setRegistrationId( Context context, String registrationId )
	{
		preferences( context ).edit().putString( "regId", registrationId ).apply();
		return registrationId;
	}

	/** Forgets the stored id and returns it. */
	static String clearRegistrationId( Context context )
	{
		String old = preferences( context ).getString( "regId", "" );
		preferences( context ).edit().remove( "regId" ).apply();
		return old;
	}

	private static SharedPreferences preferences( Context context )
	{
		return context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );
	}

	/** The registration intent addressed to the app's service that extends GCMBaseIntentService. */
	private static Intent registration( Context context )
	{
		Intent intent = new Intent( GCMBaseIntentService.ACTION_REGISTRATION );
		try
		{
			ServiceInfo[] services = context.getPackageManager()
					.getPackageInfo( context.getPackageName(), PackageManager.GET_SERVICES ).services;
			for (ServiceInfo service : services == null ? new ServiceInfo[0] : services)
				if (GCMBaseIntentService.class.isAssignableFrom( Class.forName( service.name, false, context.getClassLoader() ) ))
					return intent.setClassName( context, service.name );
		}
		catch (PackageManager.NameNotFoundException | ClassNotFoundException e)
		{
			throw new IllegalStateException( "no GCM service", e );
		}
		throw new IllegalStateException( "no service in the manifest extends GCMBaseIntentService" );
	}
}
