/*
 * Answers the host's version query with NativeMapsContext.VERSION wrapped as an FREObject; a
 * wrapping failure returns null silently, with no log or error event.
 */
package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;

/**
 * Returns the extension's version, NativeMapsContext.VERSION.
 */
public class NativeMapsVersionFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			return FREObject.newObject( NativeMapsContext.VERSION );
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
