/*
 * Reads an overlay ID and a polyline description (colour, width, z-index, visibility, geodesic
 * flag and an array of {lat, lon} points) from the ActionScript arguments. It builds a LatLng list
 * and passes it to the shared map fragment's addPolyline, returning the ID that comes back. A
 * failure reading any property or point returns false instead.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class NativeMapsAddPolylineFunction implements FREFunction 
{
		
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsAddPolyline";
	

	public NativeMapsAddPolylineFunction() 
	{
		
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		Log.i (TAG, "call"); 
		

		FREObject objectToReturn = null; 
		
		boolean ok = true;
		
		int overlayID = -1;
		int lineColor = 0x000000;
		double strokeWidth = 1.0;
		double zIndex = 0.0f;
		boolean visible = false;
		boolean geodesic = true;
		
		ArrayList<LatLng> polyPoints = new ArrayList<LatLng>();
		
		try 
		{
			overlayID = args[0].getAsInt();
			FREObject polygonIn = args[1];
			
			lineColor = polygonIn.getProperty("colour").getAsInt();
			strokeWidth = polygonIn.getProperty("width").getAsDouble();
			zIndex = polygonIn.getProperty("zIndex").getAsDouble();
			visible = polygonIn.getProperty("visible").getAsBool();
			geodesic = polygonIn.getProperty("geodesic").getAsBool();
			
			FREArray points = (FREArray) polygonIn.getProperty("points");
			
			// Points keep the order of the array, and unlike the polygon rings they get no winding
			// check.
			for (int i = 0; i < points.getLength(); i++)
			{
				FREObject point = points.getObjectAt(i);
				
				double lat = point.getProperty("lat").getAsDouble();
				double lon = point.getProperty("lon").getAsDouble();
								
				LatLng marker = new LatLng(lat, lon);				
				
				polyPoints.add(marker);
			}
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
			Log.i (TAG, "Could not parse supplied parameters.");

			try 
			{
				objectToReturn = FREObject.newObject( false ); 	
			} 
			catch (Exception e) {}
			return objectToReturn;
		}
		

		try 
		{
			// Width and z-index are narrowed to float, so a width of 2.5 arrives as 2.5f.
			int newID = NativeMapFragment.getInstance().addPolyline(overlayID, polyPoints, (float)strokeWidth, lineColor, (float)zIndex, visible, geodesic);
			
			objectToReturn = FREObject.newObject( newID ); 	
		} 
		catch (FREWrongThreadException e) 
		{
			// The line may already be on the map when this runs, yet null is returned.
			Log.i (TAG, "ERROR happened");
		}

		
		return objectToReturn;	
	}

	

	
}
