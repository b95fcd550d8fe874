/*
 * Resizes and positions the native map view inside the AIR activity's window from four integers
 * sent by ActionScript: width, height, x and y. The x and y values become the left and top margins
 * of FrameLayout parameters, so they offset the view from its parent's top-left corner. Unreadable
 * arguments return false, a completed change returns true, and a failure during the change returns
 * null.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapActivity;
import com.elsarix.extension.nativemaps.NativeMapsExtension;

public class NativeMapsSetLayoutFunction implements FREFunction
{

    public static String TAG="com.elsarix.NativeMaps::NativeMapsSetLayout";
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Log.i(TAG, "call");

    	FREObject returnObj = null;
    	boolean parsedInputs = true;

        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        try {
            width = args[0].getAsInt();
            height = args[1].getAsInt();
            x = args[2].getAsInt();
            y = args[3].getAsInt();
        } catch (Exception e) {
            parsedInputs = false;
        }

        if (!parsedInputs) {
            Log.i(TAG, "Could not parse supplied parameters.");

            try {
            	returnObj = FREObject.newObject(false);
            } catch (Exception e) {}
        } else
        {
            try
            {
                // Values are used as pixels with no checks. For example, 320, 240, 10, 20 gives a
                // 320 by 240 view whose corner sits 10 pixels right and 20 down. A width or height
                // of -1 or -2 is read by Android as MATCH_PARENT or WRAP_CONTENT.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.leftMargin = x;
                params.topMargin = y;
                // The view is looked up by NativeMapActivity.CONTENT_VIEW_ID; if no view has that
                // id, findViewById returns null, this call throws and the function returns null.
                NativeMapsExtension.context.getActivity().getWindow().findViewById(NativeMapActivity.CONTENT_VIEW_ID).setLayoutParams(params);

                returnObj = FREObject.newObject(true);
            } catch (Exception e) {
                Log.i(TAG, "ERROR happened");
            }
        }
        return returnObj;

    }

}
