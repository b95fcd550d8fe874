package com.elsarix.extension.pushnotifications.util;

/** Looks up the app's resources through its R class, since the extension has no R of its own. */
public class Resources
{
	/** The id of resource type/name in the R class of the package, e.g. ("air.x", "drawable", "icon"). */
	public static int getResourceIdByName( String packageName, String type, String name ) throws ReflectiveOperationException
	{
		// R$type is the nested class's binary name; a missing class or field throws
		// ReflectiveOperationException.
		return Class.forName( packageName + ".R$" + type ).getField( name ).getInt( null );
	}
}
