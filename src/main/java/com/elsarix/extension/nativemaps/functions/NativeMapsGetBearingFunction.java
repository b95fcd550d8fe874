/*
 * Returns the shared map's camera bearing as an ActionScript Number, or null when there is no map
 * or the value cannot be created.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsGetBearingFunction implements FREFunction 
{
	
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsGetBearing";
	

	public NativeMapsGetBearingFunction() 
	{
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		Log.i (TAG, "call"); 
		

		FREObject objectToReturn = null; 
		
		try 
		{
			// The bearing is in degrees clockwise from north, and the float is widened to double
			// when it is boxed, so 90.0f becomes 90.0.
			float bearing = NativeMapFragment.getInstance().getMap().getCameraPosition().bearing;
			
			objectToReturn = FREObject.newObject( bearing ); 	
		} 
		catch (Exception e) 
		{
			Log.i (TAG, "Error creating return object - " + e.getMessage());
		}

		
		return objectToReturn;	
	}
	

	
}
