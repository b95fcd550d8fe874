/*
 * Reports the scanning library's version string, "0.10", only when v is set on the ScannerContext;
 * a failed cast or wrap sends the error event on the calling context and returns null instead.
 */
package com.elsarix.extension.scanner.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.util.FREUtils;

public class ScannerGetScannerVersionFunction implements FREFunction
{

	public static final String 		TAG = ScannerGetScannerVersionFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			ScannerContext ctx = (ScannerContext)context;
			String version = "";

			// When v is false "" is returned; else the version of the ZBar library.
			if (ctx.v)
			{
				version = "0.10";
			}

			result = FREObject.newObject( version );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
