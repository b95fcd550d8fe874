/*
 * Clears every overlay from the shared map fragment's map and returns true to ActionScript, or
 * null when clearing or creating the result throws.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsClearMapFunction implements FREFunction 
{
		
	
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsClearMap";
	

	
	public NativeMapsClearMapFunction() 
	{
		
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		Log.i (TAG, "call"); 
		

		FREObject objectToReturn = null; 
		
		boolean ok = true;
		
				
		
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
			NativeMapFragment.getInstance().clearMap();
						
			// True is created only after clearMap has returned without throwing.
			objectToReturn = FREObject.newObject( true ); 	
		} 
		catch (Exception e)
		{
			Log.i (TAG, "Error creating return object - " + e.getMessage());
		}

		
		return objectToReturn;	
	}

	

	
}
