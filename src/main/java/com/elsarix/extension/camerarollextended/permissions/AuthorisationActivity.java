/*
 * Requests a set of Android runtime permissions and reports one combined result as an event.
 * onCreate reads the permission names from the launching intent, onStart asks the system for them,
 * and onRequestPermissionsResult folds the grants into one status, sends it through the static
 * dispatcher on Authorisation when one is set, then closes the activity.
 */
package com.elsarix.extension.camerarollextended.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.elsarix.extension.camerarollextended.permissions.events.AuthorisationEvent;
import com.elsarix.extension.camerarollextended.util.FREUtils;

public class AuthorisationActivity extends Activity
{

    public static final String EXTRA_PERMISSIONS = "extra_permissions";

    private static final String TAG = AuthorisationActivity.class.getSimpleName();

    private String[] _permissions;

    private static final int PERMISSIONS_REQUEST = 11;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry EXTRA_PERMISSIONS; this array is what onStart requests.
        _permissions = extras.getStringArray(EXTRA_PERMISSIONS);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityCompat.requestPermissions( this, _permissions, PERMISSIONS_REQUEST );
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        FREUtils.log( TAG, "onRequestPermissionsResult( %d, %s, %s )", requestCode, "", "" );

        // Stays authorised only if every result is granted; once any permission yields denied,
        // later ones cannot turn it back to should_explain.
        String status = "authorised";
        for ( int i = 0; i < permissions.length; ++i )
        {
            FREUtils.log( TAG, "%s=%d", permissions[i], grantResults[i] );
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                if (!status.equals("denied") && ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[i] ))
                {
                    status = "should_explain";
                }
                else
                {
                    status = "denied";
                }
            }

        }

        // Another request code or a null dispatcher skips the event, but the activity still
        // finishes.
        if (PERMISSIONS_REQUEST == requestCode && Authorisation.dispatcher != null)
        {
            Authorisation.dispatcher.dispatchEvent( AuthorisationEvent.CHANGED, AuthorisationEvent.formatForEvent( status ) );

        }

        finish();
    }

}
