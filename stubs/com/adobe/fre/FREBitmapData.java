/*
 * Stand-in for the AIR runtime's Java extension API (not served anywhere): an ActionScript
 * BitmapData with real pixels, 32 bits each, stored as AIR stores them (little-endian ARGB, so
 * the bytes of a pixel run B, G, R, A). getBits is only valid between acquire and release.
 */
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject
{
	private final int _width;
	private final int _height;
	private final ByteBuffer _pixels;
	private boolean _acquired = false;

	private FREBitmapData( int width, int height )
	{
		super( null, null );
		_width = width;
		_height = height;
		_pixels = ByteBuffer.allocate( width * height * 4 ).order( ByteOrder.LITTLE_ENDIAN );
	}

	/** fillColor holds the fill's A, R, G and B bytes in that order. */
	public static FREBitmapData newBitmapData( int width, int height, boolean transparent, Byte[] fillColor )
			throws FREASErrorException, FREWrongThreadException, IllegalArgumentException
	{
		if (width <= 0 || height <= 0) throw new IllegalArgumentException( "Invalid size " + width + "x" + height );
		FREBitmapData bitmapData = new FREBitmapData( width, height );
		int alpha = transparent ? fillColor[0] & 0xff : 0xff;
		int argb = (alpha << 24) | ((fillColor[1] & 0xff) << 16) | ((fillColor[2] & 0xff) << 8) | (fillColor[3] & 0xff);
		for (int i = 0; i < width * height; i++) bitmapData._pixels.putInt( i * 4, argb );
		return bitmapData;
	}

	public void acquire() throws FREInvalidObjectException, FREWrongThreadException
	{
		_acquired = true;
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException
	{
		_acquired = false;
	}

	public int getWidth() throws FREInvalidObjectException, FREWrongThreadException
	{
		return _width;
	}

	public int getHeight() throws FREInvalidObjectException, FREWrongThreadException
	{
		return _height;
	}

	public ByteBuffer getBits() throws FREInvalidObjectException, FREWrongThreadException
	{
		if (!_acquired) throw new FREInvalidObjectException( "BitmapData is not acquired" );
		ByteBuffer bits = _pixels.duplicate();
		bits.order( ByteOrder.LITTLE_ENDIAN );
		return bits;
	}

	@Override
	public String toString()
	{
		return "{\"bitmapData\":[" + _width + "," + _height + "]}";
	}
}
