/*
 * Returns true to ActionScript when the shared map fragment already holds a map object, and false
 * otherwise.
 */
package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapFragment;

public class NativeMapsMapExistsFunction implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject returnObject = null;

        boolean mapExists = false;

        try {
            // Only FREWrongThreadException is caught, so any other exception from these calls
            // leaves call uncaught.
            if(NativeMapFragment.getInstance().getMap() != null) {
                mapExists = true;
            }

            returnObject = FREObject.newObject(mapExists);

        }catch(FREWrongThreadException e) {

        }

        return returnObject;
    }

}
