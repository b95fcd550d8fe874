/*
 * Tells ActionScript whether the device can host the native map, judged only by the prefix of
 * Build.VERSION.RELEASE. Releases starting with "1.", "2." or "3.0" give false; every other
 * release gives true.
 */
package com.elsarix.extension.nativemaps.functions;

import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class NativeMapsIsSupportedFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject returnObject = null;

        boolean isSupported = false;

        try {

            isSupported = true;

            String version = android.os.Build.VERSION.RELEASE;
            Log.i("NATIVEMAPS ::", "VERSION ::: " + version);

            // For example, "2.3.6" matches "2." and gives false, while "3.1" and "4.4.2" pass all
            // three checks and stay true.
            if (version.startsWith("1.")) {
                isSupported = false;
            }else if(version.startsWith("2.")) {
                isSupported = false;
            }else if(version.startsWith("3.0")) {
                isSupported = false;
            }

            // If this throws FREWrongThreadException, the catch is empty and the caller gets null.
            returnObject = FREObject.newObject(isSupported);

        }catch(FREWrongThreadException e) {

        }

        return returnObject;
    }

}
