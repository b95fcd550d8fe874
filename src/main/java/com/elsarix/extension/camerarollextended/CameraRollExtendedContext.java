/*
 * Serves as the native side of an AIR extension context. getFunctions gives the runtime a table
 * that maps ActionScript-callable names to function objects. controller() builds one
 * CameraRollExtendedController on first use, from the host activity and this context, and returns
 * that same instance afterwards. dispatchEvent sends code/message pairs back to ActionScript as
 * asynchronous status events. Because the context passes itself to the controller, the controller
 * holds a path back to ActionScript through dispatchEvent.
 */
package com.elsarix.extension.camerarollextended;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.camerarollextended.controller.CameraRollExtendedController;
import com.elsarix.extension.camerarollextended.functions.AuthorisationStatusFunction;
import com.elsarix.extension.camerarollextended.functions.BrowseForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.CleanupCacheForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.CleanupCacheFunction;
import com.elsarix.extension.camerarollextended.functions.GetAssetBitmapDataFunction;
import com.elsarix.extension.camerarollextended.functions.GetFileForAssetAsyncFunction;
import com.elsarix.extension.camerarollextended.functions.GetFileForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.GetNativePathForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.HasAccessFunction;
import com.elsarix.extension.camerarollextended.functions.ImplementationFunction;
import com.elsarix.extension.camerarollextended.functions.IsSupportedFunction;
import com.elsarix.extension.camerarollextended.functions.LoadAssetByURLFunction;
import com.elsarix.extension.camerarollextended.functions.RequestAccessFunction;
import com.elsarix.extension.camerarollextended.functions.VDKFunction;
import com.elsarix.extension.camerarollextended.functions.VersionFunction;
import com.elsarix.extension.camerarollextended.util.IEventDispatcher;

import java.util.HashMap;
import java.util.Map;

public class CameraRollExtendedContext
	extends FREContext
    implements IEventDispatcher
{
	
	public static String 	VERSION = "1.7";
	public static String	IMPLEMENTATION	= "Android";
	
	public boolean v				= false;
	
	

	@Override
	public void dispose()
	{
		
	}

	
	
	/**
	 *	@return the native functions exposed to ActionScript, keyed by name
	 **/
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A fresh map is built on every call. Its keys are the exact names the ActionScript side
		// passes to call(), so renaming a key here breaks that call unless both sides change
		// together.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
	
		functionMap.put( "isSupported", 			new IsSupportedFunction() );
		functionMap.put( "version", 				new VersionFunction() );
	    functionMap.put( "implementation", 			new ImplementationFunction() );
		functionMap.put( "vV2",						new VDKFunction() );
			
	    functionMap.put( "authorisationStatus", 	new AuthorisationStatusFunction() );
	    functionMap.put( "hasAccess", 				new HasAccessFunction() );
	    functionMap.put( "requestAccess", 			new RequestAccessFunction() );
	    functionMap.put( "browseForAsset", 			new BrowseForAssetFunction() );
	    functionMap.put( "loadAssetByURL", 			new LoadAssetByURLFunction() );
	    functionMap.put( "getAssetBitmapData", 		new GetAssetBitmapDataFunction() );
	    functionMap.put( "getNativePathForAsset", 	new GetNativePathForAssetFunction() );
	    functionMap.put( "getFileForAsset", 		new GetFileForAssetFunction() );
	    functionMap.put( "getFileForAssetAsync", 	new GetFileForAssetAsyncFunction() );
	    functionMap.put( "cleanupCache", 			new CleanupCacheFunction() );
	    functionMap.put( "cleanupCacheForAsset", 	new CleanupCacheForAssetFunction() );
	    
        return functionMap;
    }

    
    
    /**
     * Stays null until controller() is first called, and only that method assigns it.
     */
    private CameraRollExtendedController           _controller   = null;
    public CameraRollExtendedController controller( )
    {
    	// The controller is created once, from the activity current at the first request, and
    	// reused after that, so later calls keep that first activity.
    	if (_controller == null)
    	{   		
    		_controller = new CameraRollExtendedController( getActivity(), this );
    	}
    	return _controller;
    }


	
	
	@Override
	public void dispatchEvent( final String code, final String message )
	{
		// The message is passed as the status event's level, so ActionScript reads it from the
		// event's level field and the code from its code field. The event is queued, not delivered
		// during this call.
		dispatchStatusEventAsync( code, message );
	}
	
	
}
