/*
 * Stand-in for the AIR runtime's Java extension API (not served anywhere): a checked exception
 * that the FREObject calls throw, as AIR's do.
 */
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
	public FREWrongThreadException( String message )
	{
		super( message );
	}
}
