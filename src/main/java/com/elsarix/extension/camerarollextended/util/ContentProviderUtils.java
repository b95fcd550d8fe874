package com.elsarix.extension.camerarollextended.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Finds the file behind a uri handed out by a content provider, and reads its bitmap.
 */
public class ContentProviderUtils
{
	/**
	 * The file path behind a file: uri, or a content uri of the media store or of the external
	 * storage, downloads or media documents providers; null when there is none.
	 */
	public static String getPath( Context context, Uri uri )
	{
		// The path is returned without checking that a file exists there.
		if ("file".equalsIgnoreCase( uri.getScheme() )) return uri.getPath();
		if (!"content".equalsIgnoreCase( uri.getScheme() )) return null;
		if (DocumentsContract.isDocumentUri( context, uri ))
		{
			// Limit 2 keeps later colons in the path, e.g. "primary:DCIM/a:b.png".
			String[] split = DocumentsContract.getDocumentId( uri ).split( ":", 2 );
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals( authority ))
			{
				if (split.length == 2 && "primary".equalsIgnoreCase( split[0] ))
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				return null;
			}
			if ("com.android.providers.downloads.documents".equals( authority ))
			{
				// A "raw:" document ID already holds the path.
				if (split.length == 2 && "raw".equals( split[0] )) return split[1];
				try
				{
					// Otherwise the last part must be a numeric download ID; anything else gives
					// null.
					Uri contentUri = ContentUris.withAppendedId( Uri.parse( "content://downloads/public_downloads" ), Long.parseLong( split[split.length - 1] ) );
					return getDataColumn( context, contentUri, null, null );
				}
				catch (NumberFormatException e)
				{
					return null;
				}
			}
			if ("com.android.providers.media.documents".equals( authority ) && split.length == 2)
			{
				Uri contentUri = null;
				if ("image".equals( split[0] )) contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				else if ("video".equals( split[0] )) contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				else if ("audio".equals( split[0] )) contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				if (contentUri == null) return null;
				// A media document ID such as "image:42" is looked up by _ID in that media table.
				return getDataColumn( context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{ split[1] } );
			}
			return null;
		}
		// Any other content uri is queried directly for its _data column.
		return getDataColumn( context, uri, null, null );
	}

	/** The _data column of the first row that the query gives, or null. */
	private static String getDataColumn( Context context, Uri uri, String selection, String[] selectionArgs )
	{
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query( uri, new String[]{ MediaStore.MediaColumns.DATA }, selection, selectionArgs, null );
			if (cursor != null && cursor.moveToFirst())
			{
				int index = cursor.getColumnIndex( MediaStore.MediaColumns.DATA );
				// A provider without a _data column gives -1 here, and so null.
				if (index >= 0) return cursor.getString( index );
			}
		}
		catch (Exception e)
		{
			// Query failures are logged and give null rather than throwing.
			FREUtils.log( "ContentProviderUtils", "getDataColumn( %s ): %s", uri, e );
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
		return null;
	}

	/** The full-resolution bitmap behind the uri, read through the content resolver; null if none. */
	public static Bitmap getBitmap( Activity activity, Uri uri ) throws Exception
	{
		InputStream in = activity.getContentResolver().openInputStream( uri );
		if (in == null) return null;
		try
		{
			// null when the stream is not a decodable image; the stream is closed either way.
			return BitmapFactory.decodeStream( in );
		}
		finally
		{
			in.close();
		}
	}
}
