/*
 * Reports ScannerContext.isCameraAvailable as the supported flag; it does not check v, so it
 * answers before any key is validated, and errors send the error event and give null.
 */
package com.elsarix.extension.scanner.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.util.FREUtils;

public class ScannerIsSupportedFunction implements FREFunction
{

	public static final String 		TAG = ScannerIsSupportedFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			ScannerContext ctx = (ScannerContext)context;
			result = FREObject.newObject( ctx.isCameraAvailable() );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
