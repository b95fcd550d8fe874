package com.elsarix.extension.camerarollextended.events;

import com.elsarix.extension.camerarollextended.assets.Asset;

import org.json.JSONObject;

public class AssetFileEvent
{
	public static final String FILE_FOR_ASSET_COMPLETE = "assetfile:complete";
	public static final String FILE_FOR_ASSET_ERROR = "assetfile:error";
	
	
	/**
	 * JSONObject with properties:
	 * 1. asset - JSONObject of asset data
	 * 2. nativePath - Full path to file
	 */
	
	public static String formatForEvent( Asset asset, String nativePath )
	{
		// Stays empty if building the JSON throws, since the exception is swallowed without
		// logging, so callers receive "" rather than a partial object.
		String s = "";
		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "asset", CameraRollExtendedEvent.assetToObject( asset ) );
			jsonObj.put( "nativePath", nativePath );
			
			s = jsonObj.toString();
		}
		catch (Exception e) {}
		
		return s;
	}


	/**
	 * JSONObject with properties:
	 * 1. asset - JSONObject of asset data
	 * 2. error - Error message
	 */
	
	public static String formatForErrorEvent( Asset asset, String error )
	{
		// Same contract as formatForEvent: any failure is swallowed and the caller gets "".
		String s = "";
		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "asset", CameraRollExtendedEvent.assetToObject( asset ) );
			jsonObj.put( "error", error );
			
			s = jsonObj.toString();
		}
		catch (Exception e) {}
		
		return s;
	}
	
}
