/*
 * Builds a map marker from three arguments: args[0] an overlay ID, args[1] the colour, position,
 * title, info text and flags, and args[2] an object whose 'image' property may hold bitmap data.
 * Bitmap data, when present, is copied into an Android Bitmap before the shared fragment's
 * addMarker is called, and the marker ID it returns goes back to ActionScript. A failure reading
 * args[0] or args[1] returns false, while a missing or unreadable image only leaves the marker
 * without a custom bitmap.
 */
package com.elsarix.extension.nativemaps.functions;

import android.graphics.Bitmap;
import android.util.Log;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.nio.ByteOrder;

public class NativeMapsAddMarkerFunction implements FREFunction 
{
		
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsAddMarker";
	

	public NativeMapsAddMarkerFunction() 
	{
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		Log.i (TAG, "call"); 
		

		FREObject objectToReturn = null; 
		
		boolean ok = true;
		
		int overlayID = -1;
		int colour = 0;
		double latitude = 0.0, longitude = 0.0;
		FREBitmapData bitmapData = null;
		Bitmap bmp = null;
		String title = "", info = "";
		boolean draggable = false, infoWindowEnabled = true;
		
		
		try 
		{
			FREObject markerIn = args[1];
			
			overlayID = args[0].getAsInt();
			colour = markerIn.getProperty("colour").getAsInt();
			latitude = markerIn.getProperty("latitude").getAsDouble();
			longitude = markerIn.getProperty("longitude").getAsDouble();
			title = markerIn.getProperty("title").getAsString();
			info = markerIn.getProperty("info").getAsString();
			draggable = markerIn.getProperty("draggable").getAsBool();
			infoWindowEnabled = markerIn.getProperty("infoWindowEnabled").getAsBool();
		} 
		catch (Exception e) 
		{
			ok = false;
		}		
		
				
		// The image is read in its own try block, so a missing args[2] or image property does not
		// clear the ok flag.
		try 
		{
			FREObject markerIn = args[2];
			
			FREObject imageObj = markerIn.getProperty("image");
			// The cast throws if the property is not bitmap data, and the catch below then leaves
			// bitmapData null.
			bitmapData = (FREBitmapData)imageObj;
		} 
		catch (Exception e) 
		{
			Log.i (TAG, "No marker bitmap was found, ignoring this.");
		}
		
		
		
		/*
		 * Check parameters 
		 */
		
		if (!ok) 
		{
			Log.i (TAG, "Could not parse supplied parameters.");

			try 
			{
				objectToReturn = FREObject.newObject( false ); 	
			} 
			catch (Exception e) {}
			return objectToReturn;
		}
			
			
			
		// CONVERT BITMAP DATA
		if (bitmapData != null)
		{
			try
			{
				// The bitmap must be acquired before its size and pixel buffer are read, and the
				// finally block below releases it again.
				bitmapData.acquire();
				try
				{
			    	int width  = bitmapData.getWidth();
			        int height = bitmapData.getHeight();
			        // The pixels are read from the AIR buffer as little-endian ARGB colours, so the
			        // buffer must hold width*height*4 bytes; setPixels keeps red and blue in place
			        // whatever the bitmap's byte order.
			        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			        // One int per pixel, so a 32 by 32 image needs 1024 ints read from 4096 bytes.
			        int[] pixels = new int[width * height];
			        bitmapData.getBits().order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels);
			        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
				}
				finally
				{
			    	// Released on every path; a failed conversion gives a marker with no custom
			    	// image, or a blank one if the bitmap was already made.
			    	bitmapData.release();
				}
			}
			catch (Exception e)
			{
			}
		}
		
		
		
		try 
		{
			// Google's LatLng clamps latitude to the range -90 to 90 and wraps longitude into the
			// range -180 to 180.
			LatLng location = new LatLng(latitude, longitude);
			
			// bmp is null when there was no image or the conversion threw before createBitmap.
			int newId = NativeMapFragment.getInstance().addMarker(overlayID, location, title, info, draggable, colour, infoWindowEnabled, bmp);
						
			objectToReturn = FREObject.newObject( newId ); 	
		} 
		catch (FREWrongThreadException e) 
		{
			// The marker may already have been added when this runs, yet null is returned.
			Log.i (TAG, "ERROR happened");
		}

		
		return objectToReturn;	
	}

	

	
}
