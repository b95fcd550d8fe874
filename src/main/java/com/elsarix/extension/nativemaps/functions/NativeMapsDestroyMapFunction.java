/*
 * Removes the map when the shared fragment has one: it clears the map, removes the fragment in a
 * transaction, then removes the view with id CONTENT_VIEW_ID from its parent. It returns false
 * when there is no map.
 */
package com.elsarix.extension.nativemaps.functions;

import android.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapFragment;
import com.elsarix.extension.nativemaps.NativeMapsExtension;

public class NativeMapsDestroyMapFunction implements FREFunction 
{
	
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsDestroyMap";
	
	/**
	 * The id of the view that is looked up in the activity window and removed from its parent.
	 */
	public static int CONTENT_VIEW_ID = 10101010;

	public NativeMapsDestroyMapFunction() 
	{
	}
	

	@Override
	public FREObject call( FREContext context, FREObject[] args) 
	{
		Log.i (TAG, "call"); 
		

		FREObject objectToReturn = null; 
		
		
		try 
		{

			if (NativeMapFragment.getInstance().getMap() != null)
			{
				// True is set before the teardown steps, so if one of them throws, true is still
				// returned.
				objectToReturn = FREObject.newObject( true );
				
				NativeMapFragment.getInstance().clearMap();
			
				FragmentTransaction ft = NativeMapsExtension.context.getActivity().getFragmentManager().beginTransaction();
	
		        ft.disallowAddToBackStack();
		        ft.remove(NativeMapFragment.getInstance());
		        // commit only schedules the removal, and the fragment is taken out later on the
		        // main thread.
		        ft.commit();
				
				
				// findViewById returns null when no view has this id, and the resulting exception
				// is caught below.
				ViewGroup vg = (ViewGroup) NativeMapsExtension.context.getActivity().getWindow().findViewById( CONTENT_VIEW_ID ).getParent();
				vg.removeView(NativeMapsExtension.context.getActivity().getWindow().findViewById( CONTENT_VIEW_ID ));
			}
			else
			{
				objectToReturn = FREObject.newObject( false ); 	
			}

						
		} 
		catch (Exception e) 
		{
			Log.i (TAG, "Error creating return object - " + e.getMessage());
		}

		
		return objectToReturn;	
	}

	

	
}
