/*
 * Resolves an asset's native file path off the main thread and reports it as an event. The asset
 * is looked up once, in the constructor, on the thread that creates the task. doInBackground
 * applies the same precedence as the controller's getNativePathForAsset, and onPostExecute
 * dispatches assetfile:complete with the path or assetfile:error.
 */
package com.elsarix.extension.camerarollextended.controller.tasks;

import android.os.AsyncTask;

import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.elsarix.extension.camerarollextended.controller.CameraRollExtendedController;
import com.elsarix.extension.camerarollextended.events.AssetFileEvent;

/**
 * 	Resolves the native file path of an asset in the background
 */
public class GetFileForAssetAsyncTask extends AsyncTask<Void, Void, String> 
{

	
	private CameraRollExtendedController _controller;
	private String _url;
	private String _representation;
	private Asset _asset;
	
	
	
	public GetFileForAssetAsyncTask( CameraRollExtendedController controller, String url, String representation )
	{
		this._controller = controller;
		this._url = url;
		this._representation = representation;
		
		// The task keeps the reference taken here, so the asset it reports is the one present in
		// the store at construction.
		_asset = this._controller.assetStore.getAssetByUrl( _url, _representation );
	}
	
	
	@Override
	protected String doInBackground(Void... params) 
	{
		// Unlike the synchronous version, finding no path yields null rather than an empty string,
		// and onPostExecute turns that into the error event.
		String nativePath = null;
		if (_asset != null)
		{
			if (_asset.nativePath != null && _asset.nativePath.length() > 0)
			{
				nativePath = _asset.nativePath;
			}
			else 
			{
				if (_controller.assetStore.shouldCopyAssetToApplication( _asset ))
				{
					nativePath = _controller.activity.getFilesDir().getAbsolutePath() + "/" + AssetStore.filenameForAsset( _asset );
				}
				else
				{
					if (_asset.uri.getScheme().equals("file"))
					{
						nativePath = _asset.uri.getPath(); 
					}
				}	
			}
		}
		return nativePath;
	}
	
	
	@Override
    protected void onPostExecute( String nativePath ) 
	{	
		if (this._asset != null)
		{
			if (nativePath != null)
			{
				_controller.dispatcher.dispatchEvent( 
						"assetfile:complete", 
						AssetFileEvent.formatForEvent( _asset, nativePath ) );
			}
			else 
			{
				_controller.dispatcher.dispatchEvent( 
						"assetfile:error", 
						AssetFileEvent.formatForErrorEvent( _asset, "Failed to get native path" ) );
			}
		}
		else 
		{
			// A missing asset produces an error event with no asset attached.
			_controller.dispatcher.dispatchEvent( 
					"assetfile:error", 
					AssetFileEvent.formatForErrorEvent( null, "Failed to find asset" ) );
		}
    }
	
}
