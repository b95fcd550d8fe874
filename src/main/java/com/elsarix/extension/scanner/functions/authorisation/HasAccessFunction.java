/*
 * Returns ctx.controller().hasAccess() once v is set, else false. Errors use the one-argument
 * handleException, which dispatches on FREUtils.context, the context ScannerExtension last
 * created, rather than the calling context.
 */
package com.elsarix.extension.scanner.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.util.FREUtils;

public class HasAccessFunction implements FREFunction
{

	public static final String 		TAG = HasAccessFunction.class.getSimpleName();

	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			ScannerContext ctx = (ScannerContext)context;
			boolean hasAccess = false;

			if (ctx.v)
			{
				hasAccess = ctx.controller().hasAccess();
			}

			result = FREObject.newObject( hasAccess);
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}

}
