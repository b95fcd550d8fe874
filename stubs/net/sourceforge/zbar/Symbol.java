/*
 * Stand-in for ZBar's Android library (not served anywhere): one decoded code, its symbology and
 * its text. The constants are ZBar's symbology numbers.
 */
package net.sourceforge.zbar;

public class Symbol
{
	/**
	 * ZBar's ISBN10 and ISBN13 symbologies have no constant here.
	 */
	public static final int EAN8 = 8;
	public static final int UPCE = 9;
	public static final int UPCA = 12;
	public static final int EAN13 = 13;
	public static final int I25 = 25;
	public static final int DATABAR = 34;
	public static final int DATABAR_EXP = 35;
	public static final int CODABAR = 38;
	public static final int CODE39 = 39;
	public static final int PDF417 = 57;
	public static final int QRCODE = 64;
	public static final int CODE93 = 93;
	public static final int CODE128 = 128;

	private final int _type;
	private final String _data;

	Symbol( int type, String data )
	{
		_type = type;
		_data = data;
	}

	public int getType()
	{
		return _type;
	}

	public String getData()
	{
		return _data;
	}
}
