/*
 * Stand-in for the AIR runtime's Java extension API (not served anywhere): a checked exception
 * that the FREObject calls throw, as AIR's do.
 */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception
{
	public FRETypeMismatchException( String message )
	{
		super( message );
	}
}
