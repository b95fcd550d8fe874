/*
 * Stand-in for the AIR runtime's Java extension API (not served anywhere): a checked exception
 * that the FREObject calls throw, as AIR's do.
 */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception
{
	public FREInvalidObjectException( String message )
	{
		super( message );
	}
}
