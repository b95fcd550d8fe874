/*
 * Stand-in for the Android support library's FragmentActivity (not served beyond r7): an Activity
 * whose support fragment manager is the platform's FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity
{
	public FragmentManager getSupportFragmentManager()
	{
		// Gives the platform FragmentManager; the support library's returns its own
		// FragmentManager.
		return getFragmentManager();
	}
}
