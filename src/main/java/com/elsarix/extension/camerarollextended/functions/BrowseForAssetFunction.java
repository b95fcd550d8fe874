/*
 * Copies browse settings from the first argument's properties into a new BrowseOptions and passes
 * it to the controller's browseForAsset. The controller's boolean result is returned as an
 * FREObject.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.controller.BrowseOptions;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class BrowseForAssetFunction implements FREFunction
{
	
	public static String TAG = BrowseForAssetFunction.class.getSimpleName();
	
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREUtils.log( TAG, "call" );

		FREObject result = null;
		try 
		{	
			CameraRollExtendedContext ctx = (CameraRollExtendedContext)context;
			boolean success = false;
						
			// When ctx.v is false, no options are read and false is returned.
			if (ctx.v)
			{				
				BrowseOptions options = new BrowseOptions();	
				
				// Each property is read and converted without checks. A missing first argument or
				// an unconvertible property throws, the catch runs, and null is returned instead
				// of false.
				options.maximumCount 			= args[0].getProperty( "maximumCount" ).getAsInt();
				options.autoCloseOnCountReached = args[0].getProperty( "autoCloseOnCountReached" ).getAsBool();
				options.type 					= args[0].getProperty( "type" ).getAsString();
				options.autoLoadBitmapData 		= args[0].getProperty( "autoLoadBitmapData" ).getAsBool();
				options.autoLoadType 			= args[0].getProperty( "autoLoadType" ).getAsString();
				options.useNativePicker			= args[0].getProperty( "useNativePicker" ).getAsBool();
				
				
				success = ctx.controller().browseForAsset( options );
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
