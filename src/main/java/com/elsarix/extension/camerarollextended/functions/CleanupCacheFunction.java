/*
 * Clears the camera roll controller's cache, but only when the context's v flag is set, as
 * VDKFunction does for a valid developer key; otherwise the call does nothing.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class CleanupCacheFunction implements FREFunction
{
	
	public static String TAG = CleanupCacheFunction.class.getSimpleName();
	
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREUtils.log( TAG, "call" );

		try 
		{	
			CameraRollExtendedContext ctx = (CameraRollExtendedContext)context;
			
			if (ctx.v)
			{
				ctx.controller().cleanupCache();
			}
		}
		catch (Exception e) 
		{
			// A failed cast or cleanup goes to FREUtils, not to the caller.
			FREUtils.handleException( e ); 
		}			
		
		// Returns no value to the caller.
		return null;
	}
	
}
