/*
 * Entry point the AIR runtime instantiates: createContext builds a new NativeMapsContext and
 * publishes it and the extension ID through static fields and FREUtils; dispose clears the static
 * context reference.
 */
package com.elsarix.extension.nativemaps;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NativeMapsExtension implements FREExtension
{
	
	public static FREContext						context;
	public static String							ID = "com.elsarix.NativeMaps";

	

	@Override
	public FREContext createContext(String param)
	{
		context = new NativeMapsContext();
		
		com.elsarix.extension.nativemaps.util.FREUtils.ID = ID;
		com.elsarix.extension.nativemaps.util.FREUtils.freContext = context;
				
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}

	@Override
	public void initialize()
	{
		
	}

}
