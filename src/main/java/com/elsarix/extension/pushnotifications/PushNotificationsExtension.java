package com.elsarix.extension.pushnotifications;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PushNotificationsExtension
	implements FREExtension
{
	public static String ID = "com.elsarix.PushNotifications";

	/** The current context; the GCM service and the receiver dispatch their events on it. */
	public static FREContext context;

	@Override
	public FREContext createContext( String contextType )
	{
		// Each new context replaces the last, so events go only to the newest one.
		context = new PushNotificationsContext();
		return context;
	}

	@Override
	public void initialize()
	{
	}

	@Override
	public void dispose()
	{
		// After dispose the receiver drops its events until a new context is created.
		context = null;
	}
}
