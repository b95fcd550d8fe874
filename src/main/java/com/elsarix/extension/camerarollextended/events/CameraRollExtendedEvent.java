/*
 * Turns Asset objects, and the EXIF data attached to them, into JSON strings used as event
 * payloads. Each of the three format methods builds a top-level object whose "assets" key holds an
 * array. That array is filled through assetToObject, which calls metadataToObject when the asset
 * has metadata. The two converter methods declare throws Exception. The format methods catch any
 * exception, pass it to FREUtils.handleException and return an empty string instead.
 */
package com.elsarix.extension.camerarollextended.events;

import android.media.ExifInterface;

import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.util.FREUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraRollExtendedEvent
{
	public static final String TAG = CameraRollExtendedEvent.class.getSimpleName();

	///////////////////////////////////////////////////////////////////
	//
	// CONSTANTS 
	//
	
	/**
	 * An image asset has been selected created from the browse action
	 * <p>
	 * DATA: JSONObject of Asset with its single properties
	 */
	public static final String SELECT = "camerarollextended:select";
	
	/**
	 * The browse action was cancelled by the user
	 */
	public static final String CANCEL = "camerarollextended:cancel";
	

	/**
	 * An image asset couldn't be created from the given path
	 * <p>
	 * DATA: The error description, or path that caused the error
	 */
	public static final String ASSET_ERROR	= "camerarollextended:asset:error";
	
	
	
	/**
	 * The photos receive requested has loaded
	 * <p>
	 * DATA: JSONObject of Assets
	 */
	public static final String LOADED = "camerarollextended:loaded";
	
	/**
	 * An asset by the requested URL has been loaded
	 * <p>
	 * DATA: JSONObject of Assets
	 */
	public static final String ASSET_LOADED = "camerarollextended:asset:loaded";
	

	
	/**
	 * Converts the assets list into one suitable for an AS3 event
	 * for ANE
	 */
	public static String formatAssetsForEvent( ArrayList<Asset> assets )
	{
		// Any exception, such as a null list or an asset whose uri is null, ends in the catch, and
		// the method then returns "" rather than partial JSON.
		try
		{
			JSONObject jsonObj = new JSONObject();		
			JSONArray assetsObj = new JSONArray();
			
			Iterator<Asset> it = assets.iterator();
			// Assets are appended in list order. Two assets give {"assets":[{...},{...}]}, and an
			// empty list gives {"assets":[]}.
			while ( it.hasNext() )
			{
				Asset asset = it.next();				
				JSONObject assetObj = assetToObject( asset );
				assetsObj.put( assetObj );
			}
			
			jsonObj.put( "assets", assetsObj );
			
			return jsonObj.toString();
			
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		
		return "";
	}	
	
	
	
	/**
	 * Wraps one asset in a one-element "assets" array, so the output has the same shape as
	 * formatAssetsForEvent. A null asset gives {"assets":[{}]}.
	 */
	public static String formatAssetForEvent( Asset asset )
	{
		try
		{
			JSONObject jsonObj = new JSONObject();		
			JSONArray assetsObj = new JSONArray();
			
			JSONObject assetObj = assetToObject( asset );
			assetsObj.put( assetObj );
			
			jsonObj.put( "assets", assetsObj );
			
			return jsonObj.toString();
			
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		
		return "";
	}	
	
	
	/**
	 * Adds a top-level "message" string. With org.json, a null message removes the key instead of
	 * writing null.
	 */
	public static String formatAssetForEvent( Asset asset, String message )
	{
		try
		{
			JSONObject jsonObj = new JSONObject();		
			JSONArray assetsObj = new JSONArray();
			
			JSONObject assetObj = assetToObject( asset );
			assetsObj.put( assetObj );
			
			jsonObj.put( "assets", assetsObj );
			jsonObj.put( "message", message );
			
			return jsonObj.toString();
			
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		
		return "";
	}	
	
	
	
	/**
	 * A null asset yields {} rather than an error, but a non-null asset with a null uri throws to
	 * the caller. Fields holding null object values are dropped by org.json's put, and "metadata"
	 * is added only when present.
	 */
	public static JSONObject assetToObject( Asset asset ) throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		
		if (asset != null)
		{
			jsonObj.put( "filename", 		asset.filename );
			jsonObj.put( "url", 			asset.uri.toString() );
			jsonObj.put( "scale",			asset.scale );
			jsonObj.put( "size", 			asset.size );
			jsonObj.put( "orientation",		asset.orientation );
			jsonObj.put( "mimetype",		asset.mimetype );
			jsonObj.put( "type",			asset.type );
			jsonObj.put( "width",			asset.width );
			jsonObj.put( "height",			asset.height );
			jsonObj.put( "representation",	asset.representation );
			
			if (asset.metadata != null)
			{
				jsonObj.put( "metadata",		metadataToObject( asset.metadata ) );
			}
		}
					
		return jsonObj;
	}
	
	
	/**
	 * String tags come from getAttribute, which returns null for absent tags, so those keys are
	 * dropped. Integer tags default to 0, so a missing Flash or Orientation reads the same as a
	 * stored zero. A null argument gives {}.
	 */
	public static JSONObject metadataToObject( ExifInterface metadata ) throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		
		if (metadata != null)
		{
			FREUtils.log( TAG, metadata.toString() );
			
			JSONObject exifObj = new JSONObject();
			exifObj.put( "FNumber", 		metadata.getAttribute(ExifInterface.TAG_F_NUMBER) );
			exifObj.put( "DateTime", 		metadata.getAttribute(ExifInterface.TAG_DATETIME) );
			exifObj.put( "ExposureTime", 	metadata.getAttribute(ExifInterface.TAG_EXPOSURE_TIME) );
			exifObj.put( "Flash", 			metadata.getAttributeInt(ExifInterface.TAG_FLASH,0) );
			exifObj.put( "FocalLength", 	metadata.getAttribute(ExifInterface.TAG_FOCAL_LENGTH) );
			exifObj.put( "ImageLength", 	metadata.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH,0) );
			exifObj.put( "ImageWidth", 		metadata.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH,0) );
			exifObj.put( "ISOSpeedRatings", metadata.getAttribute(ExifInterface.TAG_ISO) );
			exifObj.put( "Make", 			metadata.getAttribute(ExifInterface.TAG_MAKE) );
			exifObj.put( "Model", 			metadata.getAttribute(ExifInterface.TAG_MODEL) );
			exifObj.put( "Orientation", 	metadata.getAttributeInt(ExifInterface.TAG_ORIENTATION,0) );
			exifObj.put( "WhiteBalance", 	metadata.getAttributeInt(ExifInterface.TAG_WHITE_BALANCE,0) );
			
			jsonObj.put( "Exif", exifObj );
			
			// getLatLong fills index 0 with latitude and index 1 with longitude. It returns false
			// when the position tags are missing, and then the whole GPS block is skipped even if
			// altitude or stamps exist.
			float[] latLong = new float[2];
			if (metadata.getLatLong( latLong ))
			{
				JSONObject gpsObj = new JSONObject();
				// Altitude falls back to 0.0 when the tag is absent.
				gpsObj.put( "Altitude", 		metadata.getAltitude( 0.0 ) );
				gpsObj.put( "AltitudeRef", 		metadata.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF) );
				gpsObj.put( "Latitude", 		latLong[0] );
				gpsObj.put( "LatitudeRef", 		metadata.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) );
				gpsObj.put( "Longitude", 		latLong[1] );
				gpsObj.put( "LongitudeRef", 	metadata.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) );
				gpsObj.put( "DateStamp", 		metadata.getAttribute(ExifInterface.TAG_GPS_DATESTAMP) );
				gpsObj.put( "TimeStamp", 		metadata.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP) );
				gpsObj.put( "ProcessingMethod", metadata.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD) );

				jsonObj.put( "GPS", gpsObj );				
			}
		}
		
		return jsonObj;
	}
	
	
}
