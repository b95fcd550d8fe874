/*
 * Reads the "url" property of the first argument and passes it to the controller's
 * cleanupCacheForAsset.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class CleanupCacheForAssetFunction implements FREFunction
{
	
	public static String TAG = CleanupCacheForAssetFunction.class.getSimpleName();
	
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREUtils.log( TAG, "call" );

		// result is never assigned, so the caller receives null whether the cleanup ran, was
		// skipped because ctx.v is false, or failed.
		FREObject result = null;
		try 
		{	
			CameraRollExtendedContext ctx = (CameraRollExtendedContext)context;
						
			if (ctx.v)
			{
				String url = args[0].getProperty( "url" ).getAsString();
				ctx.controller().cleanupCacheForAsset( url );
			}
		}
		catch (Exception e) 
		{
			FREUtils.handleException( e ); 
		}			
		
		
		return result;
	}
	
}
