/*
 * Answers camera-permission queries for the scanner by delegating to an Authorisation helper built
 * from the activity and event dispatcher, always checking the single CAMERA permission.
 */
package com.elsarix.extension.scanner;

import android.app.Activity;

import com.elsarix.extension.scanner.permissions.Authorisation;
import com.elsarix.extension.scanner.util.FREUtils;
import com.elsarix.extension.scanner.util.IEventDispatcher;

public class ScannerController
{
    private static final String     TAG = ScannerController.class.getSimpleName();
    
    //
    //  VARIABLES
    
    private Authorisation           _auth;
    private String[]                _permissions;
    
    //  CONSTRUCTOR
    
    public ScannerController( Activity activity, IEventDispatcher dispatcher )
    {
        //	Authorisation
        _auth = new Authorisation( activity, dispatcher );
        _permissions = new String[] { "android.permission.CAMERA" };
        
    }
    
    public void dispose()
    {
        
    }
    
    
    
    
    
    
    //
    //
    //	AUTHORISATION
    //
    //
    
    public String authorisationStatus()
    {
        FREUtils.log( TAG, "authorisationStatus()" );
        
        String status = "not_determined";
        // Granted permission wins first, then "should_explain"; if neither applies the status
        // stays "not_determined".
        if ( _auth.hasPermissions( _permissions ) )             { status = "authorised"; }
        else if ( _auth.shouldExplainPermissions( _permissions ) )  { status = "should_explain"; }
        
        return status;
    }
    
    public boolean hasAccess()
    {
        FREUtils.log( TAG, "hasAccess()" );
        return _auth.hasPermissions( _permissions );
    }
    
    public boolean requestAccess()
    {
        FREUtils.log( TAG, "requestAccess()" );
        // Returns the helper's result for the request call; the grant decision itself is not part
        // of this return value.
        return _auth.requestPermissions( _permissions );
    }
    
    
}
