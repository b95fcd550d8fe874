/*
 * Stand-in for the AIR runtime's Java extension API (not served anywhere): one native function
 * that ActionScript calls by the key its context registers.
 */
package com.adobe.fre;

public interface FREFunction
{
	FREObject call( FREContext context, FREObject[] args );
}
