/*
 * Holds the event code string the extension uses to report errors.
 */
package com.elsarix.extension.nativemaps.events;

public class ExtensionEvent
{	
	public static String ERROR = "extension:error";
}
