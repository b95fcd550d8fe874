/*
 * Returns, as a string FREObject, the native file path that the controller's getNativePathForAsset
 * resolves from the "url" and "representation" properties of the first argument.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class GetNativePathForAssetFunction implements FREFunction
{
	
	public static final String 		TAG = GetNativePathForAssetFunction.class.getSimpleName();
	
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try 
		{	
			CameraRollExtendedContext ctx = (CameraRollExtendedContext)context;
			String nativePath = "";
						
			// Properties are read only inside this branch. When ctx.v is false a malformed
			// argument is ignored and the empty path is returned; otherwise a missing argument
			// throws and null comes back.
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
