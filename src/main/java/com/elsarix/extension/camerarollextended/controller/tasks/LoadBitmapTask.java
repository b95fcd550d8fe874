/*
 * Loads one asset's bitmap in the background for the controller's queue and reports the outcome as
 * an event. doInBackground reuses the stored asset or builds one from the URL, checks rough memory
 * headroom, then decodes from one of three sources chosen by the URI and the store. onPostExecute
 * stores a successful asset and dispatches camerarollextended:asset:loaded. On failure it
 * dispatches camerarollextended:asset:error with the message kept in _error.
 */
package com.elsarix.extension.camerarollextended.controller.tasks;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;

import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.elsarix.extension.camerarollextended.controller.CameraRollExtendedController;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.util.ContentProviderUtils;
import com.elsarix.extension.camerarollextended.util.FREUtils;

import java.io.FileInputStream;

public class LoadBitmapTask extends AsyncTask<Void, Void, Asset> 
{

	public static final String TAG = LoadBitmapTask.class.getSimpleName();
	

	private CameraRollExtendedController _controller;

	private String _url;
	private String _representation;
	/**
	 * Holds the reason for a failed load. When the memory check fails, no branch sets it, so it
	 * keeps its initial value.
	 */
	private String _error = "";
	
	public LoadBitmapTask( CameraRollExtendedController controller, String url, String representation )
	{
		this._controller = controller;
		
		this._url = url;
		this._representation = representation;
	}
	
	
	/**
	 * 	Check if we think we have enough memory to load the 
	 * 	asset without OutOfMemory errors
	 */
	private boolean isMemoryAvailableForAsset( Asset asset )
	{
		boolean sufficient = true;
		
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) _controller.activity.getSystemService( Activity.ACTIVITY_SERVICE );
		activityManager.getMemoryInfo( mi );
		
		FREUtils.log( TAG, "isMemoryAvailableForAsset(): MemoryInfo.availMem = %d", mi.availMem );
		FREUtils.log( TAG, "isMemoryAvailableForAsset(): MemoryInfo.threshold = %d", mi.threshold );
		
		// Estimates 4 bytes per pixel of the output bitmap. A thumbnail needs 96*96*4 = 36,864
		// bytes and an aspect thumbnail 512*384*4 = 786,432 bytes. Anything else needs
		// width*height*4, so a 4000x3000 image needs 48,000,000 bytes; the 4L makes that
		// comparison with availMem in long arithmetic.
		if ( "thumbnail".equals( asset.representation ) )
		{
			sufficient = (96*96*4 < mi.availMem );
		}
		else if ( "thumbnail:aspect:ratio".equals( asset.representation ) )
		{
			sufficient = (512*384*4 < mi.availMem );
		}		
		else 
		{
			sufficient = ((asset.width*asset.height*4L) < mi.availMem );
		}
		
		return sufficient;
	}
	
	
	@Override
	protected Asset doInBackground(Void... params) 
	{
		FREUtils.log( TAG, "doInBackground( %s, %s )", _url, _representation );
		
		try
		{			
			Asset asset = _controller.assetStore.getAssetByUrl( _url, _representation );
			if (asset == null)	// Create new asset from URL
			{
				asset = new Asset();
				asset.uri = Uri.parse( this._url );
				Asset.populateAssetFromUri( _controller.activity.getApplicationContext(), asset );
			}
			
			// The requested representation overwrites any stored one, so the memory check and the
			// decode below follow the new request.
			asset.representation = _representation;
			
			// Check memory availability
			if (isMemoryAvailableForAsset( asset ))
			{
				// A file: URI is decoded from its path, otherwise a copy in the app's private
				// files, otherwise the asset's nativePath. extractThumbnail scales and
				// centre-crops to exactly 96x96 or 512x384, and an unrecognised representation
				// decodes nothing.
				if ( "file".equals( asset.uri.getScheme() ) )
				{	
					FREUtils.log( TAG, "TRY: file://" );
					if ("thumbnail".equals( asset.representation ))
					{	
						asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeFile( asset.uri.getPath() ), 96, 96);			
					}
					else if ("thumbnail:aspect:ratio".equals( asset.representation ))
					{	
						asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeFile( asset.uri.getPath() ), 512, 384);		
					}
					else if ("full:resolution".equals( asset.representation ))
					{	
						asset.bitmap = ContentProviderUtils.getBitmap( _controller.activity, asset.uri );		
					}
				}
				else if ( _controller.assetStore.shouldCopyAssetToApplication( asset ) )
				{
					FREUtils.log( TAG, "TRY: Load Copy" );
					String filename = AssetStore.filenameForAsset( asset );
					FileInputStream in = _controller.activity.openFileInput( filename );
					try
					{
						if ("thumbnail".equals( asset.representation ))
						{	
							asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeStream( in ), 96, 96);			
						}
						else if ("thumbnail:aspect:ratio".equals( asset.representation ))
						{	
							asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeStream( in ), 512, 384);		
						}
						else if ("full:resolution".equals( asset.representation ))
						{	
							asset.bitmap = BitmapFactory.decodeStream( in );		
						}
					}
					finally
					{
						// The stream is closed even when decoding throws, before the catch blocks
						// below record the error.
						in.close();
					}
				}
				else
				{
					FREUtils.log( TAG, "TRY: nativePath: %s", asset.nativePath );
					
					if ("thumbnail".equals( asset.representation ))
					{	
						asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeFile( asset.nativePath ), 96, 96);			
					}
					else if ("thumbnail:aspect:ratio".equals( asset.representation ))
					{	
						asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeFile( asset.nativePath ), 512, 384);		
					}
					else if ("full:resolution".equals( asset.representation ))
					{	
						asset.bitmap = BitmapFactory.decodeFile( asset.nativePath );		
					}
				}
				
				if (asset.bitmap != null) 
				{
					// Size comes from the decoded bitmap, so a thumbnail reports 96x96 or 512x384
					// rather than the source size.
					asset.height = asset.bitmap.getHeight();
					asset.width = asset.bitmap.getWidth();
					
					return asset;
				}
				else
				{
					_error = "InvalidAsset";
				}
			}
		}
		catch (Exception e) 
		{
			FREUtils.log(TAG, e.getLocalizedMessage());
			e.printStackTrace();
			
			_error = e.getLocalizedMessage();
		}
		catch (OutOfMemoryError e) 
		{
			FREUtils.log(TAG, "OutOfMemoryError");
			e.printStackTrace();
			
			_error = "OutOfMemory";
		}
		return null;
	}
	
	
	@Override
    protected void onPostExecute( Asset asset ) 
	{	
		if (asset != null)
		{
			// The asset is stored before the event, so a getAssetBitmapData call made in response
			// can find it.
			_controller.assetStore.addAsset( asset );
			
			_controller.dispatcher.dispatchEvent( 
					"camerarollextended:asset:loaded", 
					CameraRollExtendedEvent.formatAssetForEvent( asset ) );	
		}
		else 
		{
			FREUtils.log( TAG, "ERROR::%s", _error );
			_controller.dispatcher.dispatchEvent(
					"camerarollextended:asset:error",
					CameraRollExtendedEvent.formatAssetForEvent( null, _error ) );	
		}
		
		
    }
	
}
