package com.elsarix.extension.scanner.util;

/**
 * Sends events to the host as a type string with a string payload; the same interface as
 * CameraRollExtended's, so the shared Authorisation can report to a scanner context.
 */
public interface IEventDispatcher
    extends com.elsarix.extension.camerarollextended.util.IEventDispatcher
{
}
