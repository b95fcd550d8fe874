package com.elsarix.extension.pushnotifications.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.adobe.fre.FREContext;

public class ApplicationState
{
	/** Whether the app is in the foreground: its process shows the context's AIR activity to the user. */
	public static boolean isForegroundApplication( FREContext context )
	{
		Activity activity = context.getActivity();
		// With no activity, the app counts as background.
		if (activity == null) return false;
		ActivityManager am = (ActivityManager) activity.getSystemService( Context.ACTIVITY_SERVICE );
		// Only this process's entry counts; if it is not listed, the app counts as background.
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses())
		{
			if (process.pid == Process.myPid())
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return false;
	}
}
