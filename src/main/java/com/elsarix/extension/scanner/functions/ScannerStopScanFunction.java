/*
 * Asks ScannerContext.stopScan to end a scan and passes back its boolean, under the v gate; a
 * context that is not a ScannerContext, or a wrapping failure, sends the error event and returns
 * null.
 */
package com.elsarix.extension.scanner.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.util.FREUtils;

public class ScannerStopScanFunction implements FREFunction
{

	public static final String 		TAG = ScannerStopScanFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			ScannerContext ctx = (ScannerContext)context;
			boolean success = false;

			// When v is false nothing is stopped and false is returned.
			if (ctx.v)
			{
				success = ctx.stopScan();
			}

			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
