/*
 * Stand-in for the Android support library's ActivityCompat (not served beyond r7): hands each
 * call to the platform's Activity.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat
{
	public static void requestPermissions( Activity activity, String[] permissions, int requestCode )
	{
		// Always calls the platform method, unlike ActivityCompat, which first checks the API
		// level.
		activity.requestPermissions( permissions, requestCode );
	}

	public static boolean shouldShowRequestPermissionRationale( Activity activity, String permission )
	{
		return activity.shouldShowRequestPermissionRationale( permission );
	}
}
