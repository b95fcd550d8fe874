/*
 * Fills an ActionScript BitmapData passed as args[0] with the map image captured by the shared
 * fragment. The pixel buffer is acquired, rewound and set to little-endian order before
 * getCapturedBitmap writes into it, and it is then released. True comes back on success, and false
 * comes back on any exception, including an argument that is not bitmap data.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NativeMapsDrawMapToBitmapFunction implements FREFunction
{
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsDrawMapToBitmapFunction";

	
	
	
	public NativeMapsDrawMapToBitmapFunction ()
	{
	}
	
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Log.i (TAG, "call"); 
		
		FREObject objectToReturn = null; 
		
		boolean ok = true;
		
		try
		{
			FREBitmapData bitmapData = (FREBitmapData)args[0];

			bitmapData.acquire();
			ByteBuffer bb = bitmapData.getBits();
		    // Position zero makes the capture write from the first pixel, and little-endian order
		    // matches the order the marker code reads pixels in.
		    bb.position(0);
		    bb.order(ByteOrder.LITTLE_ENDIAN);
		    
			try
			{
				NativeMapFragment.getInstance().getCapturedBitmap(bb);
			}
			finally
			{
				// Released when the capture throws too, so the bitmap is not left acquired.
				bitmapData.release();
			}
			
			
			// Reached only if both the capture and the release returned without throwing.
			objectToReturn = FREObject.newObject( true ); 
		}
		catch (Exception e)
		{
			ok = false;
			Log.i (TAG, "ERROR happened");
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
		
		
		return objectToReturn;
	}
}
