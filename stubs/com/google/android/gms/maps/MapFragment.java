/*
 * Stand-in for Google Maps (not on Maven Central): a platform fragment whose view is the map. It
 * reads its GoogleMapOptions from its arguments under "MapOptions"; getMap() answers the view's
 * GoogleMap while the view exists, else null.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment
{
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		MapsInitializer.initialize( inflater.getContext() );
		GoogleMapOptions options = getArguments() == null ? null : (GoogleMapOptions) getArguments().getParcelable( "MapOptions" );
		MapCanvasView view = new MapCanvasView( inflater.getContext() );
		view.map = new GoogleMap( view, new UiSettings( options ) );
		return view;
	}

	public final GoogleMap getMap()
	{
		View view = getView();
		return view instanceof MapCanvasView ? ((MapCanvasView) view).map : null;
	}
}
