/*
 * Returns the context's VERSION constant to the caller as an AS3 value through
 * FREObject.newObject.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class VersionFunction implements FREFunction
{

	public static final String 		TAG = VersionFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( CameraRollExtendedContext.VERSION );
		}
		catch (Exception e)
		{
			// A failure to wrap the constant is handed to FREUtils, so the caller gets null rather
			// than an error.
			FREUtils.handleException( e );
		}
		return result;
	}

}
