/*
 * Passes back the boolean from ctx.controller().requestAccess() once v is set, else false. Errors
 * use the one-argument handleException, so the event reaches FREUtils.context, the context
 * ScannerExtension last created, not the calling one.
 */
package com.elsarix.extension.scanner.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.util.FREUtils;

public class RequestAccessFunction implements FREFunction
{

	public static final String 		TAG = RequestAccessFunction.class.getSimpleName();

	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			ScannerContext ctx = (ScannerContext)context;
			boolean success = false;

			if (ctx.v)
			{
				success = ctx.controller().requestAccess();
			}

			result = FREObject.newObject( success);
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}

}
