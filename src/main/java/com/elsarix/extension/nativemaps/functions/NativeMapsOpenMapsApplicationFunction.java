/*
 * Opens the URL given as the first argument through an ACTION_VIEW intent started from the
 * extension's activity, so Android chooses which app handles it.
 */
package com.elsarix.extension.nativemaps.functions;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsExtension;

public class NativeMapsOpenMapsApplicationFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsOpenMapsApplicationFunction";


    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "call");

        FREObject returnObject = null;

        String targetUrl = "";
        try {
            targetUrl = args[0].getAsString();
            // True is set before the URL is checked or launched, so an empty string still returns
            // true and starts nothing.
            returnObject = FREObject.newObject(true);
        } catch (Exception e) {
            Log.i(TAG, "ERROR happened");
        }


        // If the argument cannot be read, targetUrl stays empty, nothing launches, and null is
        // returned. startActivity is outside any try, so a failure to launch propagates out of
        // call.
        if (targetUrl.length() > 0) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            NativeMapsExtension.context.getActivity().startActivity(in);
        }

        return returnObject;
    }

}
