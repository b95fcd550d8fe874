/*
 * Holds one media item, identified by its uri, with the details found about it.
 * populateAssetFromUri fills those details and branches on the uri scheme. For content uris it
 * uses the ContentResolver MIME type and a MediaStore column query. For file uris it maps the file
 * extension to a MIME type and reads image bounds from the file. In both branches, images then get
 * their orientation from EXIF. Each step catches its own failure, so a field that cannot be read
 * keeps its earlier or default value.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.elsarix.extension.camerarollextended.util.ContentProviderUtils;
import com.elsarix.extension.camerarollextended.util.FREUtils;

import java.io.File;
import java.util.Locale;

public class Asset
{
	public static final String	TAG    = Asset.class.getSimpleName();
	
	/**
	 * Values for type: it stays UNKNOWN unless the MIME type starts with "video" or "image".
	 */
	public static final String UNKNOWN = "unknown";
	public static final String	VIDEO = "video";
	public static final String	IMAGE = "image";

	public Uri 		uri;				// uri of asset
	public String 	filename        = "";
	public String 	nativePath      = "";
	
	public double 	scale 			= 1.0;
	/**
	 * Kept as a string. The content branch first stores the MediaStore orientation column, then
	 * the EXIF orientation tag overwrites it when that can be read, defaulting to "0" if the tag
	 * is absent.
	 */
	public String 	orientation 	= "0";
	public long 	size 			= 0;
	public String 	mimetype 		= UNKNOWN;
	public String 	type 			= UNKNOWN;
	/**
	 * Together with the uri string, this forms the key AssetStore uses to find and replace
	 * entries.
	 */
	public String 	representation  = "full:resolution";
	public long 	width 			= 0;
	public long 	height 			= 0;
	/**
	 * Released and cleared by AssetStore cleanup, so code that needs pixels must recreate it.
	 */
	public Bitmap bitmap				= null;
	public ExifInterface			metadata			= null;
	

	
	
	public static void populateAssetFromUri( Context context, Asset asset)
	{
		// Get nativePath
		try
		{
			// A resolved path sets filename to the text after the last "/", for example
			// "/sdcard/DCIM/a.jpg" gives "a.jpg". Any exception leaves both fields as "".
			String nativePath = ContentProviderUtils.getPath( context, asset.uri );
			if (nativePath != null)
			{
				asset.nativePath = nativePath;
				asset.filename = asset.nativePath.substring( asset.nativePath.lastIndexOf("/")+1 );
			}
			FREUtils.log( TAG, "asset.nativePath: %s", asset.nativePath );
			FREUtils.log( TAG, "asset.filename: %s", asset.filename );
		}
		catch (Exception e)
		{
		}
		
		if (asset.uri.getScheme().equals("content"))
		{
			// Get mimetype
			ContentResolver cr = context.getContentResolver();
			// A null MIME type is stored as "". A prefix match then picks the type, for example
			// "video/mp4" gives VIDEO, while "audio/mpeg" keeps UNKNOWN.
			asset.mimetype = cr.getType(asset.uri);
			if (asset.mimetype == null)
			{
				asset.mimetype = "";
				asset.type = UNKNOWN;
			}
			else
			{
				if (asset.mimetype.indexOf("video") == 0)
				{
					asset.type = VIDEO;
				}
				if (asset.mimetype.indexOf("image") == 0)
				{
					asset.type = IMAGE;
				}
			}
	
			try
			{
				// Every non-video asset, including UNKNOWN, is queried with the image columns.
				if( VIDEO.equals(asset.type) )
				{
					Cursor cursor = cr.query( asset.uri, MEDIA_COLUMNS, null, null, null );
					try
					{
						if (cursor.moveToFirst())
						{
							// TITLE fills filename only when no path was resolved above.
							if (asset.filename.equals("")) asset.filename = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.TITLE ) );
							asset.width = cursor.getLong( cursor.getColumnIndex( MediaStore.Video.Media.WIDTH ) );
							asset.height = cursor.getLong( cursor.getColumnIndex( MediaStore.Video.Media.HEIGHT ) );
							asset.size = cursor.getLong( cursor.getColumnIndex( MediaStore.Video.Media.SIZE ) );
						}
					}
					finally
					{
						cursor.close();
					}
				}
				else
				{
					Cursor cursor = cr.query( asset.uri, IMAGE_COLUMNS, null, null, null );
					try
					{
						if (cursor.moveToFirst())
						{
							if (asset.filename.equals("")) asset.filename = cursor.getString( cursor.getColumnIndex( MediaStore.Images.Media.TITLE ) );
							asset.width = cursor.getLong( cursor.getColumnIndex( MediaStore.Images.Media.WIDTH ) );
							asset.height = cursor.getLong( cursor.getColumnIndex( MediaStore.Images.Media.HEIGHT ) );
							asset.size = cursor.getLong( cursor.getColumnIndex( MediaStore.Images.Media.SIZE ) );
							asset.orientation = Integer.toString( cursor.getInt( cursor.getColumnIndex( MediaStore.Images.Media.ORIENTATION ) ) );
						}
					}
					finally
					{
						cursor.close();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				if ( IMAGE.equals( asset.type ) )
				{
					// Reads EXIF from the resolved path, so it depends on getPath having
					// succeeded. Any exception is caught and the MediaStore orientation stays.
					asset.metadata = new ExifInterface( asset.nativePath );
					if (asset.metadata != null)
						asset.orientation = Integer.toString( asset.metadata.getAttributeInt( ExifInterface.TAG_ORIENTATION, 0 ) );
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	
		}
		else if (asset.uri.getScheme().equals("file"))
		{
			// Attempt to get the file extension
			String extension = MimeTypeMap.getFileExtensionFromUrl( asset.uri.getPath() );
			if (extension == "")
			{
				int i = asset.uri.getPath().lastIndexOf('.');
				if (i > 0)
					extension = asset.uri.getPath().substring( i+1 );
			}
			
			FREUtils.log( TAG, "url=%s, extension=%s", asset.uri.getPath(), extension );
			
			if (extension == null)
			{
				asset.mimetype = "";
				asset.type = UNKNOWN;
			}
			else
			{
				// Lowercasing with a fixed locale makes "JPG" map the same way as "jpg" on any
				// device locale.
				asset.mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension( extension.toLowerCase( Locale.UK ) );
				FREUtils.log( TAG, "extension: %s", extension );
				FREUtils.log( TAG, "mimetype: %s", asset.mimetype );
				if (asset.mimetype == null)
				{
					asset.mimetype = "";
					asset.type = UNKNOWN;
				}
				if (asset.mimetype != null && asset.mimetype.indexOf("video") == 0)
				{
					asset.type = VIDEO;
				}
				if (asset.mimetype != null && asset.mimetype.indexOf("image") == 0)
				{
					asset.type = IMAGE;
				}
			}
			
			
			// Get document size, etc.
			try
			{
				if (IMAGE.equals( asset.type ))
				{
					FREUtils.log( TAG, "filename: %s", asset.uri.getPath() );
					File file = new File( asset.uri.getPath() );
					// File.length gives 0 for a missing file, so size stays 0 in that case.
					asset.size = file.length();
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inJustDecodeBounds reads only the dimensions and MIME type without
					// allocating pixels. If decoding fails, width and height become -1 and
					// mimetype becomes null.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile( asset.uri.getPath(), options );
					
					asset.width = options.outWidth;
					asset.height = options.outHeight;
					asset.mimetype = options.outMimeType;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				if (IMAGE.equals( asset.type ))
				{
					asset.metadata = new ExifInterface( asset.uri.getPath() );
					if (asset.metadata != null)
						asset.orientation = Integer.toString( asset.metadata.getAttributeInt( ExifInterface.TAG_ORIENTATION, 0 ) );
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * The MediaStore columns queried for videos; their names are looked up again by getColumnIndex
	 * when read.
	 */
	private static final String[] MEDIA_COLUMNS = {
		MediaStore.Video.Media.HEIGHT,
		MediaStore.Video.Media.WIDTH,
		MediaStore.Video.Media.SIZE,
		MediaStore.Video.Media.TITLE
	};
	
	private static final String[] IMAGE_COLUMNS = {
		MediaStore.Images.Media.HEIGHT,
		MediaStore.Images.Media.WIDTH,
		MediaStore.Images.Media.SIZE,
		MediaStore.Images.Media.TITLE,
		MediaStore.Images.Media.ORIENTATION
	};
	
	
	@Override
	public String toString()
	{
		return String.format( Locale.UK, "%s::%s[%d]", nativePath, uri.toString(), size );
	}

	
}
