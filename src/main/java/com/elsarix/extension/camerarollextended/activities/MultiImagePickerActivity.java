/*
 * Runs the in-app SelectorActivity and turns the file paths it returns into stored assets. onStart
 * forwards the launching intent's options unchanged and starts the selector once per activity
 * instance. onActivityResult wraps each path in a file uri and fills in the asset's details. It
 * then adds each asset to the controller's asset store and reports select or cancel through the
 * static dispatcher. Unlike the system picker flow, it never copies files into app storage.
 */
package com.elsarix.extension.camerarollextended.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.elsarix.extension.camerarollextended.CameraRollExtendedExtension;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.controller.CameraRollExtendedController;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.util.FREUtils;
import com.elsarix.extension.camerarollextended.util.IEventDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImagePickerActivity extends Activity
{
	public static final String TAG = MultiImagePickerActivity.class.getSimpleName();

	/**
	 * Matched in onActivityResult; any other code skips event handling and just finishes.
	 */
	public static final int BROWSE_REQUEST_CODE = 2;
	/**
	 * Set from outside before launch; when it is null, the selector's result is dropped entirely.
	 */
	public static IEventDispatcher dispatcher = null;

	private boolean _selectorStarted = false;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// A recreated activity still gets the running selector's result.
		_selectorStarted = savedInstanceState != null;
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// onStart runs again when the selector returns, before its result: one selector only.
		if (_selectorStarted) return;
		_selectorStarted = true;

		Intent selectorIntent = new Intent( this, SelectorActivity.class );
		// Forwards the options parcel under the same key that SelectorActivity reads in its own
		// onCreate.
		selectorIntent.putExtra( SelectorActivity.EXTRA_OPTIONS, (Parcelable) getIntent().getParcelableExtra( SelectorActivity.EXTRA_OPTIONS ) );
		startActivityForResult( selectorIntent, BROWSE_REQUEST_CODE );
	}


	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		FREUtils.log(TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, "");

		// With no dispatcher, nothing is stored and no event is sent, even when the result was a
		// selection.
		if (dispatcher == null)
		{
			FREUtils.log( TAG, "ERROR::dispatcher not set" );
			finish();
			return;
		}

		switch (requestCode)
		{
			case BROWSE_REQUEST_CODE:
			{
				if ( resultCode == RESULT_OK )
				{
					// The selector returns absolute file paths. Wrapping each one with
					// Uri.fromFile gives a file scheme, so populateAssetFromUri takes its file
					// branch.
					List<String> paths = data.getStringArrayListExtra( SelectorActivity.EXTRA_RESULT );

					ArrayList<Asset> assets = new ArrayList<Asset>();
					for (String path:paths)
					{
						FREUtils.log( TAG, "SELECTED: %s", path );
						Asset asset = new Asset();
						asset.uri = Uri.fromFile( new File( path ) );
						Asset.populateAssetFromUri(this, asset );

						FREUtils.log( TAG, "ASSET: %s", asset.toString() );

						CameraRollExtendedController controller = CameraRollExtendedExtension.context.controller();
						controller.assetStore.addAsset( asset );
						assets.add( asset );
					}

					dispatcher.dispatchEvent( "camerarollextended:select",
						CameraRollExtendedEvent.formatAssetsForEvent( assets ) );

				}
				else
				{
					// Any result other than RESULT_OK, including the back buttons'
					// RESULT_CANCELED, ends up here with an empty payload.
					dispatcher.dispatchEvent( "camerarollextended:cancel", "" );
				}
			}
			break;
		}

		finish();
	}

}
