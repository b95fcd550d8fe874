/*
 * Declares one callback for sending an event type with a string payload.
 */
package com.elsarix.extension.camerarollextended.util;

public interface IEventDispatcher
{
    void dispatchEvent( String type, String data );
}
