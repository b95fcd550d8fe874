/*
 * Names the authorisation change event and builds its payload, a JSON object with one status field
 * such as {"status":"denied"}.
 */
package com.elsarix.extension.camerarollextended.permissions.events;

import org.json.JSONObject;

public class AuthorisationEvent
{

    public static final String CHANGED       = "authorisation:changed";

    public static String formatForEvent(String status)
    {
        // Returned unchanged if building the JSON throws.
        String json = "";
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put( "status", status );
            json = jsonObj.toString();
        }
        catch (Exception e)
        {
        }
        return json;
    }

}
