/*
 * Stand-in for ZBar's Android library (not served anywhere): a camera frame to scan. Only grey
 * frames ("Y800" or "GREY": one luminance byte a pixel, row by row) are read; an NV21 preview
 * frame starts with exactly that plane. The crop is the part that is scanned, kept inside the frame.
 */
package net.sourceforge.zbar;

public class Image
{
	final int width;
	final int height;
	byte[] data;
	int cropX, cropY, cropWidth, cropHeight;

	public Image( int width, int height, String format )
	{
		if (!"Y800".equals( format ) && !"GREY".equals( format )) throw new IllegalArgumentException( "Unsupported format " + format );
		this.width = width;
		this.height = height;
		setCrop( 0, 0, width, height );
	}

	public void setData( byte[] data )
	{
		if (data.length < width * height) throw new IllegalArgumentException( "Frame of " + data.length + " bytes is smaller than " + width + "x" + height );
		this.data = data;
	}

	public void setCrop( int x, int y, int w, int h )
	{
		cropX = Math.max( 0, Math.min( x, width ) );
		cropY = Math.max( 0, Math.min( y, height ) );
		cropWidth = Math.max( 0, Math.min( x + w, width ) - cropX );
		cropHeight = Math.max( 0, Math.min( y + h, height ) - cropY );
	}
}
