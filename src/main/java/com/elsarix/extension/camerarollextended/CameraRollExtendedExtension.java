/*
 * Acts as the runtime's entry point. createContext builds a new context whatever contextType is
 * passed, and stores it in a static field and in the FREUtils statics along with the extension ID.
 * dispose clears only the static field.
 */
package com.elsarix.extension.camerarollextended;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class CameraRollExtendedExtension
    implements FREExtension
{

	public static String ID				= "com.elsarix.CameraRollExtended";
	
	public static CameraRollExtendedContext context;
	

	@Override
	public FREContext createContext(String contextType) 
	{
		context = new CameraRollExtendedContext();
		FREUtils.ID = ID;
		FREUtils.context = context;
		return context;
	}

	
	
	@Override
	public void initialize() 
    {
         
    }

	
	
    @Override
    public void dispose() 
	{	
		context = null;
    }
	
	
	
}
