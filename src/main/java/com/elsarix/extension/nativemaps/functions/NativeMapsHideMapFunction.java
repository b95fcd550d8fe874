/*
 * Walks the view tree under the root of the activity's focused view and re-attaches every
 * SurfaceView it finds with setZOrderMediaOverlay(true). It then returns true to ActionScript. Any
 * exception during the walk is logged and does not change the result; null is returned only if
 * creating the boolean result throws.
 */
package com.elsarix.extension.nativemaps.functions;

import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapsExtension;

public class NativeMapsHideMapFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsHideMap";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "call");

        FREObject returnObject = null;

        Log.i("NATIVEMAPS", "Trying to reorder surface views");
        try {
            if (NativeMapsExtension.context.getActivity() != null) {
                // getCurrentFocus() returns null when no view has focus; the exception that
                // follows falls into the catch below, so the walk is skipped but true is still
                // returned.
                if (NativeMapsExtension.context.getActivity().getCurrentFocus().getRootView() != null) {
                    reorderSurfaceViews((ViewGroup) NativeMapsExtension.context.getActivity().getCurrentFocus().getRootView());
                }
            }
        } catch (Exception e) {
            Log.i("NATIVEMAPS", "Exception : " + e.getMessage());
        }

        try {
            returnObject = FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
            Log.i(TAG, "ERROR happened");
        }

        return returnObject;
    }


    public static int CONTENT_VIEW_ID = 10101010;

    // Re-attaches every SurfaceView in the tree as a media overlay
    private void reorderSurfaceViews(ViewGroup v) {
        if (v != null) {
            // This check only logs; the same reordering runs on every version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Log.d("NATIVEMAPS", "Android version is < kitkat.");
            }
            // Child ViewGroups are searched depth-first, and SurfaceViews at any depth are
            // handled.
            for (int i = 0; i < v.getChildCount(); i++) {
                View w = v.getChildAt(i);
                if (w instanceof ViewGroup) {
                    try {
                        // An exception inside one nested group is swallowed, so the remaining
                        // siblings at this level are still visited.
                        reorderSurfaceViews((ViewGroup) w);
                    } catch(Exception e) {}
                } else {
                    if (w instanceof SurfaceView) {
                        // The view is removed and added again so the new Z order setting takes
                        // effect; it is re-added at its own index, so child order stays.
                        ViewGroup pv = (ViewGroup) w.getParent();
                        pv.removeView(w);
                        ((SurfaceView) w).setZOrderMediaOverlay(true);
                        pv.addView(w, i);
                        Log.d("NATIVEMAPS", "Modified map surface.");
                    }
                }
            }
        }
    }

}
