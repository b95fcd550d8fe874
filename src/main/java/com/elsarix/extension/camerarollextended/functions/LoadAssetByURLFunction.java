/*
 * Passes a URL and a representation name to the controller's loadAssetByURL and returns its
 * boolean result. Both are given as two plain string arguments, not as properties of one object.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class LoadAssetByURLFunction implements FREFunction
{
	
	public static String TAG = LoadAssetByURLFunction.class.getSimpleName();
	
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREUtils.log( TAG, "call" );

		FREObject result = null;
		try 
		{	
			CameraRollExtendedContext ctx = (CameraRollExtendedContext)context;
			boolean success = false;
						
			if (ctx.v)
			{				
				String url = args[0].getAsString();
				String representation = args[1].getAsString();
				
				success = ctx.controller().loadAssetByURL( url, representation );
			}
			
			result = FREObject.newObject( success );
		}
		catch (Exception e) 
		{
			// After any failure, including fewer than two arguments, null is returned rather than
			// false.
			FREUtils.handleException( context, e ); 
		}			
		
		
		return result;
	}
	
}
