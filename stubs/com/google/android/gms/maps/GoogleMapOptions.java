/*
 * Stand-in for Google Maps (not on Maven Central): the options a MapFragment starts its map with,
 * handed over in the fragment's arguments as a Parcelable.
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Map start options as four parcelled flags; unset ones read false here, while Google Maps leaves
 * unset zoom controls, compass and toolbar on.
 */
public final class GoogleMapOptions implements Parcelable
{
	boolean zoomControls, compass, viewLifecycleInFragment, mapToolbar;

	public GoogleMapOptions zoomControlsEnabled( boolean enabled ) { zoomControls = enabled; return this; }
	public GoogleMapOptions compassEnabled( boolean enabled ) { compass = enabled; return this; }
	public GoogleMapOptions useViewLifecycleInFragment( boolean use ) { viewLifecycleInFragment = use; return this; }
	public GoogleMapOptions mapToolbarEnabled( boolean enabled ) { mapToolbar = enabled; return this; }

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel out, int flags )
	{
		out.writeBooleanArray( new boolean[]{ zoomControls, compass, viewLifecycleInFragment, mapToolbar } );
	}

	public static final Parcelable.Creator<GoogleMapOptions> CREATOR = new Parcelable.Creator<GoogleMapOptions>()
	{
		@Override
		public GoogleMapOptions createFromParcel( Parcel in )
		{
			boolean[] b = new boolean[4];
			in.readBooleanArray( b );
			return new GoogleMapOptions().zoomControlsEnabled( b[0] ).compassEnabled( b[1] )
					.useViewLifecycleInFragment( b[2] ).mapToolbarEnabled( b[3] );
		}

		@Override
		public GoogleMapOptions[] newArray( int size )
		{
			return new GoogleMapOptions[size];
		}
	};
}
