/*
 * Reads "url" and "representation" from the first argument and calls the controller's
 * getNativePathForAssetAsync. Only that call's boolean result is returned to the caller.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class GetFileForAssetAsyncFunction implements FREFunction
{
	
	public static final String 		TAG = GetFileForAssetAsyncFunction.class.getSimpleName();
	
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try 
		{	
			CameraRollExtendedContext ctx = (CameraRollExtendedContext)context;
			// success stays false when ctx.v is false. Any exception instead leaves result null,
			// so the caller can receive null as well as true or false.
			boolean success = false;
						
			if (ctx.v)
			{
				String url 				= args[0].getProperty( "url" ).getAsString();
				String representation 	= args[0].getProperty( "representation" ).getAsString();	
				success = ctx.controller().getNativePathForAssetAsync( url, representation );
			}
			result = FREObject.newObject( success);
		}
		catch (Exception e) 
		{
			FREUtils.handleException( e ); 
		}			
		return result;
	}
	
}
