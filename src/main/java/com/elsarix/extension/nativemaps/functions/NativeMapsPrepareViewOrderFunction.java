/*
 * Walks the view tree under the root of the activity's focused view. The surface whose class
 * simple name is AIRWindowSurfaceView is re-attached with setZOrderMediaOverlay(false), the
 * opposite of the true setting the map-hiding function applies to every SurfaceView. The caller
 * always receives null, and any exception, such as no view having focus, is only logged.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsExtension;

public class NativeMapsPrepareViewOrderFunction implements FREFunction {

    public static String TAG = NativeMapsPrepareViewOrderFunction.class.getSimpleName();

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // Never assigned, so ActionScript gets null whether or not the reorder succeeds.
        FREObject returnObject = null;

        try {
            final ViewGroup v = ((ViewGroup) NativeMapsExtension.context.getActivity().getCurrentFocus().getRootView());
            viewOrder(v);
        } catch (Exception e) {
            Log.d(TAG, "Something exploded.");
        }


        return returnObject;
    }

    // Re-attaches the AIR window surface so it is no longer a media overlay
    void viewOrder(ViewGroup v) {
        // The search is depth-first; a failure inside one nested group is swallowed, so later
        // siblings are still visited.
        for (int i = 0; i < v.getChildCount(); i++) {
            View w = v.getChildAt(i);
            if (w instanceof ViewGroup) {
                try {
                    viewOrder((ViewGroup) w);
                } catch (Exception e) {
                }
            } else {
                // The match is by exact, case-sensitive class simple name, so every other
                // SurfaceView in the tree is left unchanged.
                if (w instanceof SurfaceView && "AIRWindowSurfaceView".equals(w.getClass().getSimpleName())) {
                    ViewGroup pv = (ViewGroup) w.getParent();
                    // Removal and re-adding make the Z order change apply; the view keeps its
                    // index in its parent.
                    pv.removeView(w);
                    ((SurfaceView) w).setZOrderMediaOverlay(false);
                    pv.addView(w, i);
                }
            }
        }
    }
}
