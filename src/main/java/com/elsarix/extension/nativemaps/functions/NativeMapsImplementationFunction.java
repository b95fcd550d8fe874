/*
 * Answers the host's implementation query with NativeMapsContext.IMPLEMENTATION wrapped as an
 * FREObject; if wrapping throws, null is returned with no log or error event.
 */
package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;

/**
 * Returns the platform build that runs, NativeMapsContext.IMPLEMENTATION.
 */
public class NativeMapsImplementationFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			return FREObject.newObject( NativeMapsContext.IMPLEMENTATION );
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
