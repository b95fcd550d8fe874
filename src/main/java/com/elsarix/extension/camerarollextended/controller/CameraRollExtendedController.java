/*
 * Coordinates access checks, picker launches and asset loading for the host activity, and reports
 * results through the shared dispatcher. Bitmap loads go through a one-at-a-time queue:
 * loadAssetByURL appends a LoadBitmapTask, and checkLoadQueue starts one only while
 * _loadInProgress is false. Only cleanupCacheForAsset clears that flag, so each load must be
 * followed by that call before the next queued load begins. Loaded assets stay in assetStore until
 * getAssetBitmapData copies one out and cleans up its entry.
 */
package com.elsarix.extension.camerarollextended.controller;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Handler;

import com.adobe.fre.FREBitmapData;
import com.elsarix.extension.camerarollextended.activities.BrowseForAssetActivity;
import com.elsarix.extension.camerarollextended.activities.MultiImagePickerActivity;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.elsarix.extension.camerarollextended.controller.tasks.GetFileForAssetAsyncTask;
import com.elsarix.extension.camerarollextended.controller.tasks.LoadBitmapTask;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.permissions.Authorisation;
import com.elsarix.extension.camerarollextended.util.FREImageUtils;
import com.elsarix.extension.camerarollextended.util.FREUtils;
import com.elsarix.extension.camerarollextended.util.IEventDispatcher;

import java.util.ArrayList;

public class CameraRollExtendedController
{
	
	public static final String TAG = CameraRollExtendedController.class.getSimpleName();
	
	
	//
	//	Variables
	//	=====================================================================
	
	public Activity activity;
	public IEventDispatcher dispatcher;
	public AssetStore assetStore;
	
	private Authorisation _auth;					// authorisation functions
	/**
	 * Only read access to external storage is checked and requested, and all three access methods
	 * use this same list.
	 */
	private String[] _permissions;					// list of permissions requested
	
	private ArrayList<LoadBitmapTask> _loadQueue;
	private boolean _loadInProgress = false;
	
	
	//
	//	Constructor
	//	=====================================================================
	
	public CameraRollExtendedController( Activity activity, IEventDispatcher dispatcher ) 
	{
		this.activity = activity;
		this.dispatcher = dispatcher;
		
		this.assetStore = new AssetStore( activity );
		this._loadQueue = new ArrayList<LoadBitmapTask>();
		
		this._auth  = new Authorisation( this.activity, this.dispatcher );
		this._permissions = new String[]
				{
					"android.permission.READ_EXTERNAL_STORAGE"
				};
	}
	
	
	//
	//	Util Functions
	//	=====================================================================
	
	public ContentResolver getContentResolver()
	{
		return activity.getContentResolver();
	}


	//
	//	ACCESS FUNCTIONS
	//	=====================================================================
	
	public String authorisationStatus()
	{
		FREUtils.log(TAG, "authorisationStatus()");
		
		// The status becomes authorised when the permission is granted, and otherwise
		// not_determined when no explanation is called for. So should_explain survives only when
		// permission is missing and an explanation is suggested.
		String status = "should_explain";
		if (_auth.hasPermissions( this._permissions ))
		{
			status = "authorised";
		}
		else if (!_auth.shouldExplainPermissions( this._permissions ))
		{
			status = "not_determined";
		}
		return status;
	}
	
	
	public boolean hasAccess() 
	{
		FREUtils.log(TAG, "hasAccess()");
		return _auth.hasPermissions( this._permissions );
	}

	
	public boolean requestAccess()
	{
		FREUtils.log(TAG, "requestAccess()");
		return _auth.requestPermissions(this._permissions);
	}
	
	
	//
	//	METHODS
	//	=====================================================================
	
	public boolean browseForAsset( BrowseOptions options )
	{
		FREUtils.log(TAG, "browseForAsset()");
		
		if (options.useNativePicker)
		{
			// The dispatcher is handed over through a static field because Intent extras carry
			// only parcelable or serializable data. It is set before startActivity so the new
			// activity finds it.
			BrowseForAssetActivity.dispatcher = this.dispatcher;
			final Intent intent = new Intent( this.activity.getApplicationContext(), BrowseForAssetActivity.class );
			intent.putExtra( "options", options );

			this.activity.startActivity( intent );
		}
		else
		{
			MultiImagePickerActivity.dispatcher = this.dispatcher;
			final Intent intent = new Intent( this.activity.getApplicationContext(), MultiImagePickerActivity.class );
			intent.putExtra( "options", options );
			
			this.activity.startActivity( intent );
		}
		
		return true;
	}
	
	
	public boolean loadAssetByURL( String url, String representation )
	{
		FREUtils.log( TAG, "loadAssetByURL( %s, %s )", url, representation );
		
		Asset asset = this.assetStore.getAssetByUrl( url, representation );
		// A cached bitmap is reused without reloading. Posting the event 200 ms later on a Handler
		// makes it arrive after this call returns, as on the queued path. new Handler() binds to
		// the calling thread's Looper.
		if (asset != null && asset.bitmap != null)
		{
			// Bitmap already loaded:
			// dispatch the loaded asset event after a short delay
			//
			Handler handler = new Handler();
			handler.postDelayed( new Runnable() 
			{
				@Override
				public void run() 
				{
					dispatcher.dispatchEvent( 
							"camerarollextended:asset:loaded", 
							CameraRollExtendedEvent.formatAssetForEvent( asset ) );					
				}
			}, 200 );
		}
		else
		{
			// Otherwise the request joins the queue, and checkLoadQueue starts it only if no other
			// load is running.
			this._loadQueue.add( new LoadBitmapTask( this, url, representation ) );
			checkLoadQueue();
		}
		
		return true;
	}
	
	
	/**
	 * 	Draw the loaded asset bitmap into the given bitmap data
	 * 	and clean up the cached asset
	 */
	public boolean getAssetBitmapData( String url, FREBitmapData bitmapData, String representation )
	{
		FREUtils.log( TAG, "getAssetBitmapData( %s, bd, %s )", url, representation );
		
		boolean success = false;
		
		Asset asset = this.assetStore.getAssetByUrl( url, representation );
		if (asset != null)
		{
			try 
			{
				success = FREImageUtils.drawBitmapToBitmapData( asset.bitmap, bitmapData );
			}
			catch (Exception e)
			{
				FREUtils.handleException( e );
			}
		}
		
		// Cleanup runs whether or not the asset was found or drawing succeeded.
		this.assetStore.cleanupAssetByUrl( url, representation );
		return success;
	}
	
	
	//
	//  OUTPUT FUNCTIONS
	//	=====================================================================
	/**
	 * 	Cleanup our cache of currently loaded assets.
	 */
	public void cleanupCache() 
	{
		FREUtils.log(TAG, "cleanupCache()");
		
		this.assetStore.cleanupCache();
		
		// System.gc() only asks the runtime to collect the released bitmaps; it guarantees
		// nothing.
		System.gc();
	}
	
	
	public void cleanupCacheForAsset( String url )
	{
		this.assetStore.cleanupCache();
		
		System.gc();
		
		// Clearing the flag is what lets the queue advance, because checkLoadQueue then starts the
		// next waiting LoadBitmapTask, if any.
		_loadInProgress = false;
		checkLoadQueue();
	}
	
	
	
	
	public String getNativePathForAsset( String url, String representation )
	{
		// The stored nativePath wins, then the copy in the app's files directory, then the path of
		// a file: URI. The result stays empty when there is no asset, or when an asset has none of
		// these.
		String nativePath = "";
		Asset asset = this.assetStore.getAssetByUrl( url, representation );
		if (asset != null)
		{
			if (asset.nativePath != null && asset.nativePath.length() > 0)
			{
				nativePath = asset.nativePath;
			}
			else 
			{
				if (this.assetStore.shouldCopyAssetToApplication( asset ))
				{
					nativePath = this.activity.getFilesDir().getAbsolutePath() + "/" + AssetStore.filenameForAsset( asset );
				}
				else
				{
					if (asset.uri.getScheme().equals("file"))
					{
						nativePath = asset.uri.getPath(); 
					}
				}	
			}
		}
		
		return nativePath;
	}
	
	
	public boolean getNativePathForAssetAsync( final String url, String representation )
	{
		// Uses the same resolution as getNativePathForAsset, but the result arrives as an
		// assetfile:complete or assetfile:error event. The return value only reports that the task
		// was started.
		GetFileForAssetAsyncTask task = new GetFileForAssetAsyncTask( this, url, representation );
		task.execute();
		return true;
	}
	

	//
	//	LOADING
	//	=====================================================================
	
	
	/**
	 * 	Check the queue for assets to load and
	 * 	load them one at a time
	 */
	private void checkLoadQueue()
	{		
		if (!_loadInProgress)
		{
			if (!_loadQueue.isEmpty())
			{
				try
				{
					// Tasks run in arrival order from the head of the queue, and the flag set here
					// stays true until cleanupCacheForAsset clears it.
					final LoadBitmapTask task = _loadQueue.remove( 0 );
					_loadInProgress = true;
					
					task.execute();
				}
				catch( Exception e )
				{
					FREUtils.handleException(e);
				}
			}
		}
	}
	
	
}
