/*
 * Hands a URL, a caller-supplied FREBitmapData and a representation name to the controller's
 * getAssetBitmapData. Its boolean result is returned as an FREObject.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class GetAssetBitmapDataFunction implements FREFunction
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
				// Arguments are positional: index 0 is the URL string, 1 the bitmap and 2 the
				// representation string. The cast of args[1] throws if that object is not an
				// FREBitmapData, and the function then returns null.
				String url 				= args[0].getAsString();
				FREBitmapData bd 		= (FREBitmapData)args[1];
				String representation 	= args[2].getAsString();
				
				success = ctx.controller().getAssetBitmapData( url, bd, representation );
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
