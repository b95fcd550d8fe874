/*
 * Tells the host whether a scan is running by asking ScannerContext.isScanning, gated on v; any
 * exception, including a context that is not a ScannerContext, sends the error event and returns
 * null.
 */
package com.elsarix.extension.scanner.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.util.FREUtils;

public class ScannerIsScanningFunction implements FREFunction
{

	public static final String 		TAG = ScannerIsScanningFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			ScannerContext ctx = (ScannerContext)context;
			boolean isScanning = false;

			// When v is false this reports no scan without asking the context.
			if (ctx.v)
			{
				isScanning = ctx.isScanning();
			}

			result = FREObject.newObject( isScanning );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
