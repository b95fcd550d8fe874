/*
 * Keeps the in-memory list of assets, where an entry is identified by its uri string together with
 * its representation. addAsset keeps at most one asset object per key by removing an older one
 * with the same key. Lookups are linear scans. Cleanup releases bitmaps and can drop entries.
 * Content that has no readable file path can be copied into the app's private files directory,
 * after which the asset's filename and nativePath point to the copy.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.elsarix.extension.camerarollextended.util.Assets;
import com.elsarix.extension.camerarollextended.util.FREUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AssetStore
{
    public static final String TAG = AssetStore.class.getSimpleName();
    /**
     * Insertion order is kept; lookups scan it from the front and return the first match.
     */
    public ArrayList<Asset> assets;

    /**
     * Supplies the ContentResolver and the private files directory used for copying.
     */
    private Activity        _activity;


    public AssetStore( Activity activity )
    {
        super();
        this._activity = activity;
        assets = new ArrayList<Asset>();
    }

    /**
     * Cleans up any data that may be held onto by any assets (such as bitmap data)
     * Note that the asset may then need to re-create that data in order to render properly!
     */
    public void cleanupCache()
    {
        for (Asset asset:assets)
        {
            if (asset.bitmap != null)
            {
                asset.bitmap.recycle();
                asset.bitmap = null;
            }
        }
    }

    /**
     * Returns true for a content uri with no resolved path, or for any path that cannot be read;
     * an empty path counts as unreadable. Any exception returns false.
     */
    public boolean shouldCopyAssetToApplication( Asset asset )
    {
        try
        {
            if (asset.uri.getScheme().equals("content"))
            {
                if (asset.nativePath.length() == 0)
                    return true;
            }
            File file = new File( asset.nativePath );
            if ( !file.canRead() )
            {
                return true;
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }


    public void copyAssetToApplication( Asset asset )
    {
        FREUtils.log( TAG, "copyAssetToApplication( %s )", asset.toString() );
        try
        {
            String filename = filenameForAsset( asset );
            FREUtils.log( TAG, "filename=%s", filename );
            InputStream is = _activity.getContentResolver().openInputStream( asset.uri );
            // MODE_PRIVATE replaces an existing file of the same name, so two assets with the same
            // derived name share one copy.
            FileOutputStream fos = _activity.openFileOutput( filename, Context.MODE_PRIVATE );
            try
            {
                Assets.copyFile( is, fos );
            }
            catch (IOException e)
            {
                // A failed copy leaves no partial file, and the asset keeps its own paths.
                FREUtils.handleException( e );
                is.close();
                fos.close();
                _activity.deleteFile( filename );
                return;
            }

            // The streams close only on these paths; a failure before here skips closing.
            is.close();
            fos.close();

            // These are updated only after a successful copy, so later reads use the private copy.
            asset.filename = filename;
            asset.nativePath = _activity.getFilesDir().getAbsolutePath() + "/" + filename;
            FREUtils.log( TAG, "asset.nativePath=%s", asset.nativePath );
        }
        catch (Exception e)
        {
            FREUtils.handleException( e );
        }
    }

    /**
     * Strips one leading "/" and then one leading "-", then turns each "/" and ":" into "_". For
     * example, "/external/images/media/42" becomes "external_images_media_42".
     */
    public static String filenameForAsset( Asset asset )
    {
        String path = asset.uri.getPath();
        if ( path.substring( 0, 1 ).equals( "/" ) )
            path = path.substring( 1 );
        if ( path.substring( 0, 1 ).equals( "-" ) )
            path = path.substring( 1 );

        return path.replace( "/", "_" ).replace( ":", "_" );
    }


    public void addAsset( Asset asset )
    {
        FREUtils.log( TAG, "addAsset( [%s, %s] )", asset.uri.toString(), asset.representation );
        Asset oldAsset = getAssetByUrl( asset.uri.toString(), asset.representation );
        if (oldAsset == null)
        {
            assets.add( asset );
        }
        else
        {
            // Re-adding the same object does nothing. A different object with the same key has its
            // predecessor's bitmap recycled and the predecessor removed, and the new object goes
            // to the end of the list.
            if (oldAsset != asset)
            {
                // cleanup oldAsseet
                cleanupAssetByUrl( asset.uri.toString(), asset.representation, true );
                assets.add( asset );
            }
        }
    }


    public void cleanupAssetByUrl( String url, String representation )
    {
        cleanupAssetByUrl( url, representation, false );
    }

    /**
     * With removeAsset false, only the bitmap is released and the entry stays findable.
     */
    public void cleanupAssetByUrl( String url, String representation, boolean removeAsset )
    {
        FREUtils.log( TAG, "cleanupAssetByUrl( %s, %s )", url, representation );
        int index = getAssetIndexByUrl( url, representation );
        if (index != -1)
        {
            Asset asset = assets.get( index );
            if (asset.bitmap != null)
            {
                FREUtils.log( TAG, "cleanupAssetByUrl::recycling bitmap" );
                asset.bitmap.recycle();
                asset.bitmap = null;
            }
            if (removeAsset)
            {
                assets.remove( index );
            }
        }
    }

    /**
     * Gets the index for an asset in the asset list.
     * @param assetUrl				the uri of the asset
     * @param representation		the representation
     * @return the index of the asset, or -1 if it isn't found
     */
    public int getAssetIndexByUrl( String assetUrl, String representation )
    {
        FREUtils.log( TAG, "getAssetIndexByUrl( %s,  %s )", assetUrl, representation );
        for (int i = 0; i < assets.size(); i++)
        {
            FREUtils.log( TAG, "assets[%d] = %s:%s", i, assets.get( i ).uri, assets.get( i ).representation );
            // Both parts of the key must match, so the same uri with a different representation is
            // a separate entry.
            if (assetUrl.equals( assets.get( i ).uri.toString() ) && representation.equals( assets.get( i ).representation ))
            {
                return i;
            }
        }
        return -1;
    }

    public Asset getAssetByUrl( String assetUrl, String representation )
    {
        int i = getAssetIndexByUrl( assetUrl, representation );
        if (i != -1)
        {
            return assets.get( i );
        }
        return null;
    }


    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable()
    {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals( state ))
        {
            return true;
        }
        return false;
    }

}
