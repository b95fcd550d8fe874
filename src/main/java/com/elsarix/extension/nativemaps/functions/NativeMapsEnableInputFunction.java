/*
 * Checks whether args[0] can be read as a Boolean and returns true when it can and false when it
 * cannot.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class NativeMapsEnableInputFunction implements FREFunction 
{
		
	
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsEnableInput";
	

	
	public NativeMapsEnableInputFunction() 
	{
		
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		Log.i (TAG, "call"); 
		

		FREObject objectToReturn = null; 
		
		boolean ok = true;
		
		
		try 
		{
			// Only the success of this read matters here. A missing argument, or a value getAsBool
			// rejects, throws and gives false.
			args[0].getAsBool();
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
						
			objectToReturn = FREObject.newObject( true ); 	
		} 
		catch (FREWrongThreadException e) 
		{
			// If creating true throws a wrong-thread exception, null is returned.
			Log.i (TAG, "ERROR happened");
		}

		
		return objectToReturn;	
	}

	


	
}
