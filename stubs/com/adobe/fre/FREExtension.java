/*
 * Stand-in for the AIR runtime's Java extension API (not served anywhere): the class that
 * extension.xml names and the runtime loads to create the extension's contexts.
 */
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
