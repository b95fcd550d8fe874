/*
 * Reads the bounding box of the visible region from the shared map's projection. It returns the
 * box as an ActionScript Object shaped {southwest: {lat, lon}, northeast: {lat, lon}}. An
 * exception, such as there being no map yet, leaves the result null, or only partly filled if the
 * exception comes after the outer object was made.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;

public class NativeMapsGetBoundsFunction implements FREFunction 
{
	
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsGetBounds";
	

	public NativeMapsGetBoundsFunction() 
	{
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		Log.i (TAG, "call"); 
		

		FREObject objectToReturn = null; 
		
		try 
		{
			// latLngBounds is the smallest box that holds the whole visible region, so on a
			// rotated or tilted map it can cover more than is shown.
			LatLngBounds bounds = NativeMapFragment.getInstance().getMap().getProjection().getVisibleRegion().latLngBounds;

			FREObject cornerSW = FREObject.newObject( "Object", null ); 	
			FREObject cornerNE = FREObject.newObject( "Object", null ); 	
			// The outer object is created before its two corners are filled, so a later failure
			// returns it with missing properties.
			objectToReturn = FREObject.newObject( "Object", null ); 
			
			// SW
			FREObject inObj = FREObject.newObject( bounds.southwest.latitude ); 	
			cornerSW.setProperty( "lat", inObj );
			inObj = FREObject.newObject( bounds.southwest.longitude ); 	
			cornerSW.setProperty( "lon", inObj );
			
			// NE
			inObj = FREObject.newObject( bounds.northeast.latitude ); 	
			cornerNE.setProperty( "lat", inObj );
			inObj = FREObject.newObject( bounds.northeast.longitude ); 	
			cornerNE.setProperty( "lon", inObj );
			
			
			objectToReturn.setProperty("southwest", cornerSW);
			objectToReturn.setProperty("northeast", cornerNE);
		} 
		catch (Exception e) 
		{
			Log.i (TAG, "Error creating return object - " + e.getMessage());
		}

		
		return objectToReturn;	
	}
	

	
}
