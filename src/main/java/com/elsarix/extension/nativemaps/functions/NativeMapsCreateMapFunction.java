/*
 * Reads the map's width, height, x, y and map type from five int arguments and starts
 * NativeMapActivity from the AIR activity, passing the values as intent extras. True comes back
 * once the start request is sent, before the activity or its map exists. If any argument fails to
 * parse, no activity is started and false is returned.
 */
package com.elsarix.extension.nativemaps.functions;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapActivity;
import com.google.android.gms.maps.GoogleMap;

public class NativeMapsCreateMapFunction implements FREFunction 
{
	
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsCreateMap";

	public NativeMapsCreateMapFunction() 
	{
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		FREObject objectToReturn = null; 
		Log.i (TAG, "call"); 
		
		
		int mapWidth = 0;
		int mapHeight = 0;
		int mapX = 0;
		int mapY = 0;
		// mapType defaults to the normal map type, but this only matters if the parse succeeds,
		// so it is always overwritten.
		int mapType = GoogleMap.MAP_TYPE_NORMAL;
		Boolean ok = true;
		
		try 
		{
			mapWidth = args[0].getAsInt();
			mapHeight = args[1].getAsInt();
			mapX = args[2].getAsInt();
			mapY = args[3].getAsInt();
			mapType = args[4].getAsInt();
		} 
		catch (Exception e) 
		{
			ok = false;
		}		
		
		
		/*
		 * Check parameters 
		 */
		
		if (!ok) 
		{
			Log.i ("MAPS", "NativeMapsCreateMapFunction :: Could not parse supplied parameters.");

			try 
			{
				objectToReturn = FREObject.newObject( false ); 	
			} 
			catch (Exception e) {}
			return objectToReturn;
		}
		

		Log.i ("MAPS", "Starting activity...");
		try 
		{
			// The started activity must read these values back using the same extra names.
			Intent libsIntent = new Intent (context.getActivity(), NativeMapActivity.class);
			libsIntent.putExtra ("mapWidth", mapWidth);
			libsIntent.putExtra ("mapHeight", mapHeight);
			libsIntent.putExtra ("mapX", mapX);
			libsIntent.putExtra ("mapY", mapY);
			libsIntent.putExtra ("mapType", mapType);
			
			Log.i ("MAPS", "Sending start intent request...");
			// startActivity only queues the launch, so the map does not exist yet when this
			// function returns.
			context.getActivity().startActivity(libsIntent);
			
			objectToReturn = FREObject.newObject( true ); 	
		} 
		catch (FREWrongThreadException e) 
		{
			// If the start was already sent, the activity still opens even though null is
			// returned.
			Log.i ("MAPS", "ERROR happened");

		}

		Log.i ("MAPS", "Returning...");
		return objectToReturn;	
	}
	
}
