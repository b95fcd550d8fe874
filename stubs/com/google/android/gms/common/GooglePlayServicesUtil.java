/*
 * Stand-in for Google Play services (not on Maven Central): its licence notice lives in the Play
 * services app, so it answers null where that app is not installed, as Play services does.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil
{
	private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	public static String getOpenSourceSoftwareLicenseInfo( Context context )
	{
		try
		{
			context.getPackageManager().getPackageInfo( GOOGLE_PLAY_SERVICES_PACKAGE, 0 );
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
		// Play services would return the notice here.
		throw new UnsupportedOperationException( "the installed Play services app's notice is not part of this stand-in" );
	}
}
