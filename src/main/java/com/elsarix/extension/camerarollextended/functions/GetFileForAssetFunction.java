/*
 * Reads "url" and "representation" from the first argument and returns, as a string FREObject, the
 * path that the controller's getNativePathForAsset gives for them.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class GetFileForAssetFunction implements FREFunction
{
	
	public static final String 		TAG = GetFileForAssetFunction.class.getSimpleName();
	
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try 
		{	
			CameraRollExtendedContext ctx = (CameraRollExtendedContext)context;
			// The caller gets this empty string when ctx.v is false. An exception yields null
			// instead.
			String nativePath = "";
						
			if (ctx.v)
			{
				String url 				= args[0].getProperty( "url" ).getAsString();
				String representation 	= args[0].getProperty( "representation" ).getAsString();	
				nativePath 				= ctx.controller().getNativePathForAsset( url, representation );
			}
			result = FREObject.newObject( nativePath);
		}
		catch (Exception e) 
		{
			FREUtils.handleException( e ); 
		}			
		return result;
	}
	
}
