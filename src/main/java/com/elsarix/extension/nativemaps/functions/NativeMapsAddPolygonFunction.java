/*
 * Converts an ActionScript polygon description into LatLng lists and passes them to the shared map
 * fragment's addPolygon, returning the new overlay ID. The description holds colours, width,
 * z-index, flags, an outer ring of {lat, lon} points and a list of holes, each with its own
 * points. Before the call, each ring that isClockwise reports as clockwise is reversed, holes
 * while they are parsed and the outer ring afterwards. Any parse failure, or any exception while
 * adding, returns false.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;

public class NativeMapsAddPolygonFunction implements FREFunction 
{
	
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsAddPolygon";
	
	

	
	public NativeMapsAddPolygonFunction() 
	{
		
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		Log.i (TAG, "call"); 
		

		FREObject objectToReturn = null; 
		
		boolean ok = true;
		
		int overlayID = -1;
		int strokeColor = 0xff000000;
		int fillColor = 0xff000000;
		double strokeWidth = 1.0;
		double zIndex = 0.0f;
		boolean visible = false;
		boolean geodesic = true;
		
		ArrayList<LatLng> polyPoints = new ArrayList<LatLng>();
				
		// One inner list per hole, kept in the order of the holes array.
		ArrayList<ArrayList<LatLng>> polyHoles = new ArrayList<ArrayList<LatLng>> ();
				
		
		try 
		{
			overlayID = args[0].getAsInt();
			FREObject polygonIn = args[1];
			
			strokeColor = polygonIn.getProperty("colour").getAsInt();
			fillColor = polygonIn.getProperty("fillColour").getAsInt();
			strokeWidth = polygonIn.getProperty("width").getAsDouble();
			zIndex = polygonIn.getProperty("zIndex").getAsDouble();
			visible = polygonIn.getProperty("visible").getAsBool();
			geodesic = polygonIn.getProperty("geodesic").getAsBool();
			
			// If 'points' is not an array, the cast throws and the call returns false.
			FREArray points = (FREArray)polygonIn.getProperty("points");
			
			for (int j = 0; j < points.getLength(); j++)
			{
				FREObject point = points.getObjectAt(j);
				
				double lat = point.getProperty("lat").getAsDouble();
				double lon = point.getProperty("lon").getAsDouble();
								
				LatLng marker = new LatLng(lat, lon);				
				
				polyPoints.add(marker);
			}
			
			
			FREArray holes = (FREArray)polygonIn.getProperty("holes");
						
			// An empty holes array leaves polyHoles empty, giving a polygon with no holes.
			for (int i = 0; i < holes.getLength(); i++)
			{
				FREObject polyHole = holes.getObjectAt(i);
				
				FREArray hole = (FREArray)polyHole.getProperty("points");
				ArrayList<LatLng> aPoly = new ArrayList<LatLng>();
				
				
				for (int j = 0; j < hole.getLength(); j++)
				{
					FREObject point = hole.getObjectAt(j);
					
					double lat = point.getProperty("lat").getAsDouble();
					double lon = point.getProperty("lon").getAsDouble();
									
					LatLng marker = new LatLng(lat, lon);				
					
					aPoly.add(marker);
				}
				
				// A hole with no points makes isClockwise throw, so the whole call returns false.
				if (isClockwise(aPoly))
				{
					java.util.Collections.reverse(aPoly);
				}
				
				polyHoles.add(aPoly);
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
            Log.i("NATIVEMAPS", "Number of holes in list: " + polyHoles.size());

            // The outer ring is checked only after parsing succeeds, and the same winding rule is
            // used as for the holes.
            if (isClockwise(polyPoints))
            {
                java.util.Collections.reverse(polyPoints);
            }

			// polyHoles is already normalised at this point, so the fragment gets rings in their
			// final order.
			int newId = NativeMapFragment.getInstance().addPolygon(overlayID, polyPoints, (float)strokeWidth, strokeColor, fillColor, (float)zIndex, visible, geodesic, polyHoles);
			
			objectToReturn = FREObject.newObject( newId ); 	
		} 
		catch (Exception e) 
		{
			// An empty outer ring fails isClockwise, and the call returns false.
			Log.i (TAG, "ERROR happened");
			try { objectToReturn = FREObject.newObject( false ); } catch (Exception e2) {}
		}

		
		return objectToReturn;	
	}
	

    // Sums (dLat * (lon + lon')) over every edge, starting with the closing edge
    public boolean isClockwise(ArrayList<LatLng> r)
    {
        // The list must hold at least one point, because an empty list makes the next line throw.
        int len = r.size();
        // Starting prev at the last point means the ring need not repeat its first point at the
        // end.
        LatLng prev = r.get(len - 1);
        double aux = 0.0;

        for (int i = 0; i < len; ++i)
        {
            LatLng cur = r.get(i);

            // For the ring (0,0), (0,1), (1,1), (1,0) as (lat, lon) the terms are 0, 0, 2 and 0, a
            // sum of 2, so the method returns false and the ring is kept as given.
            aux += (cur.latitude - prev.latitude) * (cur.longitude + prev.longitude);

            prev = cur;
        }

        // A sum of zero counts as clockwise, so a single point or a ring whose points lie on one
        // line is reversed too.
        return aux <= 0.0;
    }
	
}
