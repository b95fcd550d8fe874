/*
 * Stand-in for the multi_image_selector library's MultiImageSelectorFragment (not served): a grid
 * of the device's images and/or videos from MediaStore, newest first, that reports taps to its
 * activity through Callback. Arguments: max_select_count, select_count_mode (0 single, 1 multiple),
 * asset_type (0 images, 1 videos, 2 both) and show_camera (no camera cell is offered here).
 */
package me.nereo.multi_image_selector;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiImageSelectorFragment extends android.support.v4.app.Fragment
{
	/** What the grid reports to its activity. */
	public interface Callback
	{
		void onSingleImageSelected( String path );

		void onImageSelected( String path );

		void onImageUnselected( String path );

		void onCameraShot( File imageFile );
	}

	private Callback _callback;
	private int _max;
	private int _mode;
	private final ArrayList<String> _paths = new ArrayList<String>();
	private final ArrayList<String> _selected = new ArrayList<String>();
	private final Map<String, Bitmap> _thumbnails = new HashMap<String, Bitmap>();
	private BaseAdapter _adapter;

	@Override
	public void onAttach( Context context )
	{
		super.onAttach( context );
		_callback = (Callback) context;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		Bundle args = getArguments();
		_max = args.getInt( "max_select_count", 9 );
		_mode = args.getInt( "select_count_mode", 1 );
		loadPaths( args.getInt( "asset_type", 0 ) );

		// The stub shows one flat grid of all matching media, with no album or folder chooser like
		// the library's own fragment.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = new GridView( getActivity() );
		grid.setNumColumns( 3 );
		_adapter = new BaseAdapter()
		{
			@Override
			public int getCount() { return _paths.size(); }

			@Override
			public Object getItem( int position ) { return _paths.get( position ); }

			@Override
			public long getItemId( int position ) { return position; }

			@Override
			public View getView( int position, View convertView, ViewGroup parent )
			{
				ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView( parent.getContext() );
				cell.setLayoutParams( new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, size ) );
				cell.setScaleType( ImageView.ScaleType.CENTER_CROP );
				String path = _paths.get( position );
				cell.setImageBitmap( thumbnail( path, size ) );
				// A selected cell shows a wide blue frame, the others a thin grey one.
				boolean selected = _selected.contains( path );
				cell.setBackgroundColor( selected ? Color.rgb( 0x21, 0x96, 0xf3 ) : Color.DKGRAY );
				int pad = selected ? size / 12 : 1;
				cell.setPadding( pad, pad, pad, pad );
				return cell;
			}
		};
		grid.setAdapter( _adapter );
		grid.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				tap( _paths.get( position ) );
			}
		} );
		return grid;
	}

	private void tap( String path )
	{
		if (_mode == 0)
		{
			_callback.onSingleImageSelected( path );
			return;
		}
		if (_selected.remove( path ))
		{
			_callback.onImageUnselected( path );
		}
		else if (_selected.size() >= _max)
		{
			Toast.makeText( getActivity(), "You can select up to " + _max, Toast.LENGTH_SHORT ).show();
		}
		else
		{
			_selected.add( path );
			_callback.onImageSelected( path );
		}
		_adapter.notifyDataSetChanged();
	}

	/** The file paths of the device's media of the asked type, newest first. */
	private void loadPaths( int assetType )
	{
		String image = Integer.toString( MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE );
		String video = Integer.toString( MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO );
		String column = MediaStore.Files.FileColumns.MEDIA_TYPE;
		String selection = assetType == 2 ? column + "=? OR " + column + "=?" : column + "=?";
		String[] selectionArgs = assetType == 2 ? new String[]{ image, video } : new String[]{ assetType == 1 ? video : image };
		Uri uri = MediaStore.Files.getContentUri( "external" );
		Cursor cursor = getActivity().getContentResolver().query( uri, new String[]{ MediaStore.MediaColumns.DATA },
				selection, selectionArgs, MediaStore.MediaColumns.DATE_ADDED + " DESC" );
		if (cursor == null) return;
		try
		{
			while (cursor.moveToNext())
			{
				String path = cursor.getString( 0 );
				if (path != null && new File( path ).exists()) _paths.add( path );
			}
		}
		finally
		{
			cursor.close();
		}
	}

	/** A small bitmap of the image at the path, or null (a video, or not an image). */
	private Bitmap thumbnail( String path, int size )
	{
		if (_thumbnails.containsKey( path )) return _thumbnails.get( path );
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile( path, options );
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size)
			options.inSampleSize *= 2;
		Bitmap bitmap = options.outWidth > 0 ? BitmapFactory.decodeFile( path, options ) : null;
		_thumbnails.put( path, bitmap );
		return bitmap;
	}
}
