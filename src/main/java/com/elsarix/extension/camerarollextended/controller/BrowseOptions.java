/*
 * Holds the settings for one browse request and carries them to the picker activity as a
 * Parcelable intent extra. writeToParcel and readFromParcel must handle the fields in exactly the
 * same order, with booleans stored as the ints 1 or 0. CREATOR rebuilds an instance through the
 * Parcel constructor, which just delegates to readFromParcel.
 */
package com.elsarix.extension.camerarollextended.controller;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class BrowseOptions implements Parcelable
{
	
	public int maximumCount = 0;
	
	public boolean autoCloseOnCountReached = false;

	public String type = "";

	public boolean autoLoadBitmapData = false;
	public String autoLoadType = "";
	
	public String title = "Select Picture";

	public boolean useNativePicker = true;
	
	public String submitLabel = "Done%count";
	public String countLabel = " (%selected / %total)";
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt( this.maximumCount );
		// Booleans travel as ints, and on reading only 1 counts as true, so any other value
		// becomes false.
		dest.writeInt( (this.autoCloseOnCountReached) ? 1 : 0 );
		dest.writeInt( (this.autoLoadBitmapData) ? 1 : 0 );
		dest.writeString( this.type );
		dest.writeString( this.autoLoadType );
		dest.writeString( this.title );
		// useNativePicker sits between title and the labels in the stream, so adding a field means
		// changing both methods at the same position.
		dest.writeInt( (this.useNativePicker) ? 1 : 0 );
		dest.writeString( this.submitLabel );
		dest.writeString( this.countLabel );
	}
	
	public BrowseOptions() {}
	
	public BrowseOptions(Parcel source) {
		
		this.readFromParcel(source);
	}
	
	public void readFromParcel(Parcel source) 
	{
		this.maximumCount = source.readInt();	
		this.autoCloseOnCountReached = ( source.readInt() == 1 );
		this.autoLoadBitmapData = ( source.readInt() == 1 );
		// Strings are read in the same order they were written: type, autoLoadType, title, then
		// the labels after useNativePicker.
		this.type = source.readString();
		this.autoLoadType = source.readString();
		this.title = source.readString();	
		this.useNativePicker = (source.readInt() == 1);
		this.submitLabel = source.readString();
		this.countLabel = source.readString();
	}
	
	public static final Parcelable.Creator<BrowseOptions> CREATOR = new Parcelable.Creator<BrowseOptions>()
	{

		@Override
		public BrowseOptions createFromParcel(Parcel source) {
			return new BrowseOptions(source);
		}

		@Override
		public BrowseOptions[] newArray(int size) {
			return new BrowseOptions[size];
		}
    };
	

	@Override
	public String toString()
	{
		// Reports only the count and the two type strings, not the labels or flags.
		return String.format( Locale.UK, "[maximumCount=%d,type=%s,autoLoadType=%s", 
				maximumCount, 
				type, 
				autoLoadType );
	}
}
