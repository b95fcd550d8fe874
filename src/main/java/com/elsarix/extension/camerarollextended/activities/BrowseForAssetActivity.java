/*
 * Lets the user pick media through an Android picker and hands the result back through the static
 * dispatcher. onCreate reads the BrowseOptions that the launching intent must carry under
 * "options". onStart builds a picker intent from those options, with the form depending on the API
 * level. onActivityResult turns each returned uri into an Asset, fills in its details, and copies
 * it into app storage when it has no readable path. It then registers the asset with the
 * controller's shared asset store and finishes the activity.
 */
package com.elsarix.extension.camerarollextended.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.elsarix.extension.camerarollextended.CameraRollExtendedExtension;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.controller.BrowseOptions;
import com.elsarix.extension.camerarollextended.controller.CameraRollExtendedController;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.util.FREUtils;
import com.elsarix.extension.camerarollextended.util.IEventDispatcher;

import java.util.ArrayList;

/**
 * Hosts the system content picker, opened on the first start; its result sends the picked assets to
 * the store and raises one select or cancel event on the static dispatcher, then finishes.
 */
public class BrowseForAssetActivity extends Activity
{
	public static final String TAG = BrowseForAssetActivity.class.getSimpleName();

	/**
	 * Results with any other request code skip the event handling and only finish the activity.
	 */
	public static final int BROWSE_REQUEST_CODE = 500345;
	/**
	 * Set from outside before launch; while it is null, picked assets are still stored but no
	 * event is raised.
	 */
	public static IEventDispatcher dispatcher = null;

	private BrowseOptions _options;
	private boolean _pickerStarted = false;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		Bundle extras = getIntent().getExtras();
		// The class loader must be set before getParcelable so the BrowseOptions parcel can be
		// unmarshalled from the extras bundle.
		extras.setClassLoader( BrowseOptions.class.getClassLoader() );
		this._options = extras.getParcelable( "options" );
		// A recreated activity still gets the running picker's result.
		_pickerStarted = savedInstanceState != null;
	}


	@Override
	protected void onStart()
	{
		super.onStart();

		// onStart runs again when the picker returns, before its result: one picker only.
		if (_pickerStarted) return;
		_pickerStarted = true;

		// API 19 and later use ACTION_GET_CONTENT, which can list several MIME types and allow
		// multiple picks; older versions fall back to ACTION_PICK with a single type string.
		if (Build.VERSION.SDK_INT >= 19)
		{
			Intent intent = new Intent();
			intent.setAction( Intent.ACTION_GET_CONTENT );
			intent.addCategory( Intent.CATEGORY_OPENABLE );

			if (_options != null)
			{
				if ( "video".equals(_options.type) )
				{
					intent.setType( "video/*" );
				}
				else if ( "image".equals(_options.type) )
				{
					intent.setType( "image/*" );
				}
				else
				{
					// Any type string other than "video" or "image", including null, takes this
					// branch and lists both families through EXTRA_MIME_TYPES.
					intent.setType( "image/*|video/*" );
					String[] allTypes = new String[]{"image/*","video/*"};
					intent.putExtra( Intent.EXTRA_MIME_TYPES, allTypes );
				}

				// Multiple selection is requested only when maximumCount is above 1, so a
				// maximumCount of 1 asks for a single pick.
				intent.putExtra( Intent.EXTRA_ALLOW_MULTIPLE, _options.maximumCount > 1 );
			}
			startActivityForResult( Intent.createChooser( intent, _options.title ), BROWSE_REQUEST_CODE );

		}
		else
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			if (_options != null)
			{
				if ( "video".equals(_options.type) )
					intent.setType( "video/*" );
				else if ( "image".equals(_options.type) )
					intent.setType( "image/*" );
				else
					intent.setType( "image/*|video/*" );
			}

			startActivityForResult( Intent.createChooser( intent, _options.title ), BROWSE_REQUEST_CODE );
		}

	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		FREUtils.log(TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, "");

		switch (requestCode)
		{
			case BROWSE_REQUEST_CODE: {
				// Only RESULT_OK is treated as a selection; every other result code goes to the
				// cancel branch.
				if ( resultCode == RESULT_OK )
				{
					ArrayList<Asset> assets = new ArrayList<Asset>();
					if (data != null)
					{
						// A multi-item result arrives as ClipData, and a single pick arrives as
						// the intent's data uri; either way each Asset starts with only its uri
						// set.
						ClipData clipData = data.getClipData();
						if (clipData != null)
						{
							for (int i = 0; i < clipData.getItemCount(); i++)
							{
								ClipData.Item  item = clipData.getItemAt(i);
								Uri uri = item.getUri();

								Asset asset = new Asset();
								asset.uri = uri;
								assets.add( asset );
							}
						}
						else
						{
							Uri uri = data.getData();
							Asset asset = new Asset();
							asset.uri = uri;
							assets.add( asset );
						}
					}

					CameraRollExtendedController controller = CameraRollExtendedExtension.context.controller();
					for (Asset asset:assets)
					{
						try
						{
							// Populating must come first, because shouldCopyAssetToApplication
							// decides from the nativePath found here. The asset is then added to
							// the store under its final paths.
							Asset.populateAssetFromUri( getApplicationContext(), asset );
							if (controller.assetStore.shouldCopyAssetToApplication( asset ))
							{
								controller.assetStore.copyAssetToApplication( asset );
							}
							controller.assetStore.addAsset( asset );
						}
						catch (Exception e)
						{
							// If one asset throws, it is logged and left out of the store, but it
							// stays in the list and still appears in the select event.
							FREUtils.handleException( e );
						}
					}

					if (dispatcher != null)
					{
						// The payload is built from every collected asset, in picker order.
						dispatcher.dispatchEvent( "camerarollextended:select",
												  CameraRollExtendedEvent.formatAssetsForEvent( assets ) );
					}
				}
				else
				{
					if (dispatcher != null)
					{
						dispatcher.dispatchEvent( "camerarollextended:cancel", "" );
					}
				}
			} break;
		}

		// Runs for every request code and result, so the activity never outlives its picker.
		finish();
	}


}
