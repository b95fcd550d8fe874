/*
 * Returns the Google Play services open source license text for the extension's activity to
 * ActionScript as a string. If the lookup throws, the text stays "Not available"; if wrapping the
 * string fails, the call returns null.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsExtension;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class NativeMapsGetGooglePlayLegalNoticeFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsGetGooglePlayLegalNotice";


    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "call");

        FREObject returnObject = null;

        String info = "Not available";
        // Any exception from the lookup is swallowed, so the default text set above is what gets
        // returned.
        try {
            info = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(NativeMapsExtension.context.getActivity());
        }
        catch(Exception e) {
        }

        try {
            returnObject = FREObject.newObject(info);
        } catch (Exception e) {
            Log.i(TAG, "Error creating return object - " + e.getMessage());
        }

        return returnObject;
    }

}
