/*
 * Runs as a short-lived activity that puts a map fragment into the host AIR activity's window
 * instead of its own. onCreate reads the map's size and position from intent extras, adds a sized
 * frame to the host window, adds the map fragment to that frame through the host's fragment
 * manager, and then finishes itself after 1500 ms. While it is open, key presses go to the AIR
 * surface view and back presses are only logged.
 */
package com.elsarix.extension.nativemaps;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elsarix.extension.nativemaps.util.FREUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NativeMapActivity extends Activity
{
    /**
     * The frame's id and the fragment transaction's container id must both use this value, or the
     * fragment has nowhere to attach.
     */
    public static int CONTENT_VIEW_ID = 10101010;
    public static String TAG = "com.elsarix.NativeMaps::NativeMapActivity";
    public static int NATIVE_MAP_ACTIVITY_REQUEST_CODE = 550066;
    public static int ANIMATE_TO_COMPLETE = 551166;
    
    protected NativeMapActivity thisActivity;
    
    private View _airWindowView = null;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FREUtils.log(TAG, "Caught key down event!");
        // The key goes to the AIR view so AIR keeps getting input while this activity is in front;
        // without that view the default handling runs.
        if(_airWindowView != null) {
            return _airWindowView.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    };

    
	@Override
	public void onBackPressed() {
		FREUtils.log(TAG, "Caught back press event!");
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) { 
        Log.i (TAG, "onCreate");
        super.onCreate(savedInstanceState);
        
        _airWindowView = FREUtils.getAIRWindowSurfaceView();
        FREUtils.log(TAG, "Set AIR window view reference...");
        
        thisActivity = this;
        
        
        //-- Create the MapView
        int width = getIntent().getIntExtra("mapWidth", 50);
        int height = getIntent().getIntExtra("mapHeight", 50);
        int x = getIntent().getIntExtra("mapX", 0);
        int y = getIntent().getIntExtra("mapY", 0);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        
        // The frame uses the host window's context and is added to the host window, so the map
        // stays after this activity finishes.
        FrameLayout frame = new FrameLayout(NativeMapsExtension.context.getActivity().getWindow().getContext());
        frame.setId(CONTENT_VIEW_ID);


        NativeMapsExtension.context.getActivity().getWindow().addContentView(frame, params);
        
        NativeMapFragment frag = NativeMapFragment.getInstance(); 
        FragmentManager fm = NativeMapsExtension.context.getActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(CONTENT_VIEW_ID, frag, "mapFragment").commit();
        
        
        Log.i (TAG, "onCreate Finished");
        
        //-- Close this activity shortly after the map has been attached to the AIR activity
        Timer t = new Timer();
        // The task runs on the timer's own thread, cancels the timer so it runs only once, and
        // skips finish if onDestroy has already cleared thisActivity.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel();
                if (thisActivity != null) {
                    thisActivity.finish();
                }
            }
        }, 1500);
        
    }
    
    @Override
    public void onStart() {
      super.onStart();
      Log.i (TAG, "onStart");
    }
    
    @Override
    public void onResume() {
        Log.i (TAG, "onResume");
        super.onResume();
    }
    
    @Override
    public void onPause() {
        Log.i (TAG, "onPause");
        super.onPause();
    }
    
    @Override
    public void onStop() {
        Log.i (TAG, "onStop");
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        Log.i (TAG, "onDestroy");
        thisActivity = null;
        super.onDestroy();
    }    
    
    
}
