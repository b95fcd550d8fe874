/*
 * Returns ctx.controller().authorisationStatus() once v is set, else an empty string. Errors use
 * the one-argument handleException, so the event goes to FREUtils.context, the context
 * ScannerExtension last created, not the calling one.
 */
package com.elsarix.extension.scanner.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.util.FREUtils;

public class AuthorisationStatusFunction implements FREFunction
{

	public static final String 		TAG = AuthorisationStatusFunction.class.getSimpleName();

	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			ScannerContext ctx = (ScannerContext)context;
			String authorisationStatus = "";

			if (ctx.v)
			{
				authorisationStatus = ctx.controller().authorisationStatus();
			}

			result = FREObject.newObject( authorisationStatus);
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}

}
