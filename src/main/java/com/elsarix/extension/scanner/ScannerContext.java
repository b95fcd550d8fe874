/*
 * Bridges the AIR runtime to the barcode scanner: getFunctions maps the names callable from
 * ActionScript to function objects. startScan launches ZBarScannerActivity with the scan options
 * as intent extras, and stopScan asks it to end by broadcasting a stop action. The scanning flag
 * and the overlay bitmap are static, so they are shared by every context instance; the overlay is
 * exposed through getOverlay instead of the intent. Permission queries go to a lazily created
 * ScannerController, which receives this context as its IEventDispatcher, and dispatchEvent
 * forwards those events to dispatchStatusEventAsync.
 */
package com.elsarix.extension.scanner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.scanner.functions.ScannerGetScannerAlgorithmFunction;
import com.elsarix.extension.scanner.functions.ScannerGetScannerVersionFunction;
import com.elsarix.extension.scanner.functions.ScannerImplementationFunction;
import com.elsarix.extension.scanner.functions.ScannerIsScanningFunction;
import com.elsarix.extension.scanner.functions.ScannerIsSupportedFunction;
import com.elsarix.extension.scanner.functions.ScannerStartScanFunction;
import com.elsarix.extension.scanner.functions.ScannerStopScanFunction;
import com.elsarix.extension.scanner.functions.ScannerVersionFunction;
import com.elsarix.extension.scanner.functions.VDKFunction;
import com.elsarix.extension.scanner.functions.authorisation.AuthorisationStatusFunction;
import com.elsarix.extension.scanner.functions.authorisation.HasAccessFunction;
import com.elsarix.extension.scanner.functions.authorisation.RequestAccessFunction;
import com.elsarix.extension.scanner.util.FREUtils;
import com.elsarix.extension.scanner.util.IEventDispatcher;
import com.elsarix.extension.scanner.zbar.ZBarScannerActivity;

import java.util.HashMap;
import java.util.Map;

public class ScannerContext
    extends FREContext
    implements IEventDispatcher
{
    public static String    TAG                 = ScannerContext.class.getSimpleName();
    public static String    VERSION             = "1.22";
    public static String    IMPLEMENTATION      = "Android";
    
    public boolean          v                   = false;
    
    
    
    //
    //
    //	Scanner interface
    //
    //
    
    @Override
    public void dispose()
    {
        FREUtils.log( TAG, "dispose()" );
        
        // The controller is disposed and cleared, so a later controller() call builds a fresh one.
        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }
        
        // stopScan broadcasts only if a scan is flagged as in progress, so disposing while idle
        // sends nothing.
        stopScan();
    }
    
    
    
    //
    //
    //	FUNCTIONS
    //
    //
    
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Each key is the name the ActionScript side calls, and a new map with new function
        // instances is built on every call.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        
        
        // Scanner API
        functionMap.put( "isSupported",             new ScannerIsSupportedFunction() );
        functionMap.put( "version",                 new ScannerVersionFunction() );
        functionMap.put( "implementation",          new ScannerImplementationFunction() );
        functionMap.put( "vV2",                     new VDKFunction() );
        
        // Authorisation
        functionMap.put( "authorisationStatus",     new AuthorisationStatusFunction() );
        functionMap.put( "hasAccess",               new HasAccessFunction() );
        functionMap.put( "requestAccess",           new RequestAccessFunction() );
        
        // Scanning
        functionMap.put( "isScanning",              new ScannerIsScanningFunction() );
        functionMap.put( "startScan",               new ScannerStartScanFunction() );
        functionMap.put( "stopScan",                new ScannerStopScanFunction() );
        functionMap.put( "getScannerAlgorithm",     new ScannerGetScannerAlgorithmFunction() );
        functionMap.put( "getScannerVersion",       new ScannerGetScannerVersionFunction() );
        
        
        
        return functionMap;
    }
    
    
    
    //
    //
    //	3rd PARTY LIB
    //
    //
    
    private static Bitmap _overlay = null;
    
    /**
     * Static, so it is shared across context instances; only startScan and stopScan change it.
     */
    private static Boolean scanInProgress = false;
    
    public Boolean isScanning()
    {
        return scanInProgress;
    }
    
    public Boolean startScan( Boolean singleResultOption,
                              String  heading,
                              String  message,
                              String  cancelLabel,
                              int     textColour,
                              int     backgroundColour,
                              int[]   symbologies,
                              int     x_density,
                              int     y_density,
                              Rect    scanCropRect,
                              String  camera,
                              String  torchMode,
                              Bitmap  overlay )
    {
        Boolean result = false;
        
        // With no camera the method returns false, launches nothing and leaves the scanning flag
        // unchanged.
        if ( isCameraAvailable() )
        {
            // The flag is set before the launch, so isScanning reports true while the activity is
            // starting.
            scanInProgress = true;
            
            Intent intent = new Intent( getActivity(), ZBarScannerActivity.class );
            intent.putExtra( "singleResult", singleResultOption );
            intent.putExtra( "heading", heading );
            intent.putExtra( "message", message );
            intent.putExtra( "cancelLabel", cancelLabel );
            intent.putExtra( "textColour", textColour );
            intent.putExtra( "backgroundColour", backgroundColour );
            intent.putExtra( "x_density", x_density );
            intent.putExtra( "y_density", y_density );
            intent.putExtra( "symbologies", symbologies );
            // Rect is Parcelable, which is why it can travel as an intent extra while the Bitmap
            // overlay is kept statically.
            intent.putExtra( "scanCropRect", scanCropRect );
            intent.putExtra( "camera", camera );
            intent.putExtra( "torchMode", torchMode );
            
            // The overlay is handed over statically rather than through the intent
            _overlay = overlay;
            
            // Request code 0; any result is delivered to the AIR activity's onActivityResult, not
            // to this class.
            getActivity().startActivityForResult( intent, 0 );
            
            result = true;
        }
        
        return result;
    }
    
    public Boolean stopScan()
    {
        Boolean result = false;
        
        if ( isScanning() )
        {
            // The flag is cleared before broadcasting, so true means a stop was requested, not
            // that the activity confirmed it.
            scanInProgress = false;
            
            // The scanner activity has to listen for this exact action string, or the broadcast
            // has no effect.
            Intent intent = new Intent( "com.elsarix.extension.scanner.zbar.stop_scan" );
            getActivity().sendBroadcast( intent );
            
            result = true;
        }
        
        return result;
    }
    
    @SuppressLint("InlinedApi")
    public boolean isCameraAvailable()
    {
        PackageManager pm = getActivity().getPackageManager();
        // API 17 added FEATURE_CAMERA_ANY, which also counts front and external cameras; older
        // devices can only be checked for a back-facing camera with FEATURE_CAMERA.
        if ( Build.VERSION.SDK_INT >= 17 )
        {
            return pm.hasSystemFeature( PackageManager.FEATURE_CAMERA_ANY );
        }
        else
        {
            return pm.hasSystemFeature( PackageManager.FEATURE_CAMERA );
        }
    }
    
    public static Bitmap getOverlay()
    {
        return _overlay;
    }
    
    
    
    //
    //  Controller
    //
    
    private ScannerController _controller = null;
    
    public ScannerController controller()
    {
        // Created on first use with the current AIR activity, so getActivity must return an
        // activity at that point; later calls reuse the same instance.
        if ( _controller == null )
        {
            _controller = new ScannerController( getActivity(), this );
        }
        return _controller;
    }
    
    
    
    
    //
    //	INTERFACE IMPLEMENTATION
    //
    
    @Override
    public void dispatchEvent( String event, String data )
    {
        // Dispatch is asynchronous, so listeners on the AIR side run after this call returns.
        dispatchStatusEventAsync( event, data );
    }
    
    
    
}
