/*
 * Stand-in for ZBar's Android library (not served anywhere): the scanner settings that the code
 * sets through ImageScanner.setConfig.
 */
package net.sourceforge.zbar;

public class Config
{
	/** Turns a symbology on (1) or off (0). */
	public static final int ENABLE = 0;
	/** Scan every nth column; 0 scans no columns. */
	public static final int X_DENSITY = 0x100;
	/** Scan every nth row; 0 scans no rows. */
	public static final int Y_DENSITY = 0x101;
}
