/*
 * Reports the scanning algorithm name: "zbar" once the context's v is set, which VDKFunction does
 * after a valid developer key, otherwise an empty string; an exception dispatches the error event
 * and returns null.
 */
package com.elsarix.extension.scanner.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.util.FREUtils;

public class ScannerGetScannerAlgorithmFunction implements FREFunction
{

	public static final String 		TAG = ScannerGetScannerAlgorithmFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			ScannerContext ctx = (ScannerContext)context;
			String algorithm = "";

			if (ctx.v)
			{
				algorithm = "zbar";
			}

			result = FREObject.newObject( algorithm );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
