/*
 * Returns the shared map's camera target, which is the point at the centre of the view, as an
 * ActionScript Object with lat and lon Numbers.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.model.LatLng;

public class NativeMapsGetCentreFunction implements FREFunction 
{
	
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsGetCentre";
	

	public NativeMapsGetCentreFunction() 
	{
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		Log.i (TAG, "call"); 
		

		FREObject objectToReturn = null; 
		
		try 
		{
			// If there is no map yet, this throws, the catch below logs it and null is returned.
			LatLng position = NativeMapFragment.getInstance().getMap().getCameraPosition().target;

			// The object exists before its fields are set, so if a setProperty call fails, an
			// object without lat or lon is returned.
			objectToReturn = FREObject.newObject( "Object", null ); 	
			
			FREObject inObj = FREObject.newObject(position.latitude);
			objectToReturn.setProperty("lat", inObj);
			
			inObj = FREObject.newObject(position.longitude);
			objectToReturn.setProperty("lon", inObj);
		} 
		catch (Exception e) 
		{
			Log.i (TAG, "Error creating return object - " + e.getMessage());
		}

		
		return objectToReturn;	
	}
	

	
}
