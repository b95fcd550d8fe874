/*
 * Reads an overlay ID from args[0] and a circle description from args[1], hands them to the shared
 * map fragment's addCircleOverlay and returns the ID it gives back. If any property fails to read,
 * no circle is added and a false Boolean is returned instead, so callers get either an int ID or
 * false.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.model.LatLng;

public class NativeMapsAddCircleOverlayFunction implements FREFunction 
{
		
	
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsAddCircleOverlay";
	
	

	
	public NativeMapsAddCircleOverlayFunction() 
	{
		
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		Log.i (TAG, "call"); 
		

		FREObject objectToReturn = null; 
		
		boolean ok = true;
		
		// These defaults never reach the fragment, because any parse failure returns early before
		// addCircleOverlay is called.
		int overlayID = -1;
		int strokeColor = 0xff000000;
		int fillColor = 0xff000000;
		double radius = 1.0;
		double strokeWidth = 10.0;
		double zIndex = 0.0f;
		boolean visible = false;
		LatLng centre = new LatLng(0.0, 0.0);
		
		try 
		{
			overlayID = args[0].getAsInt();
			FREObject circleIn = args[1];
			
			// The property names must match the ActionScript object's fields exactly, including
			// the 'Colour' spelling.
			strokeColor = circleIn.getProperty("strokeColour").getAsInt();
			fillColor = circleIn.getProperty("fillColour").getAsInt();
			radius = circleIn.getProperty("radius").getAsDouble();
			strokeWidth = circleIn.getProperty("strokeWidth").getAsDouble();
			zIndex = circleIn.getProperty("zIndex").getAsDouble();
			visible = circleIn.getProperty("visible").getAsBool();
			
			double lat = circleIn.getProperty("latitude").getAsDouble();
			double lon = circleIn.getProperty("longitude").getAsDouble();							
			centre = new LatLng(lat, lon);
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
		

		Log.i (TAG, "AddCircleOverlay starting..."); 



		Log.i (TAG, "visible ::: " + visible);
		
		// Radius, stroke width and z-index are narrowed from double to float for the fragment, so
		// a radius of 100.25 arrives as 100.25f.
		int newId = NativeMapFragment.getInstance().addCircleOverlay(overlayID, centre, (float)radius, (float)strokeWidth, strokeColor, fillColor, (float)zIndex, visible);
		
		
		
		try 
		{
			// If boxing the ID throws a wrong-thread exception, only the log line runs and null is
			// returned.
			objectToReturn = FREObject.newObject( newId ); 	
		} 
		catch (FREWrongThreadException e) 
		{
			Log.i (TAG, "ERROR happened");
		}

		
		return objectToReturn;	
	}
	
	
}
