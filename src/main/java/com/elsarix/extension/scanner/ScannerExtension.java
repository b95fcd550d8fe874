/*
 * Creates the Scanner context for the AIR runtime and points the Scanner's FREUtils at this
 * extension's ID and that context, so its logs and error events are tagged and dispatched there.
 */
package com.elsarix.extension.scanner;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.extension.scanner.util.FREUtils;

public class ScannerExtension
    implements FREExtension
{

	public static String ID				= "com.elsarix.Scanner";

	public static ScannerContext context;


	@Override
	public FREContext createContext(String contextType)
	{
		context = new ScannerContext();
		// Set on every createContext, so the one-argument handleException always reports to the
		// most recently created context.
		FREUtils.ID = ID;
		FREUtils.context = context;
		return context;
	}


	@Override
	public void initialize()
	{

	}


	@Override
	public void dispose()
	{
		context = null;
	}

}
