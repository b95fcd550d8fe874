/*
 * Copies pixels between FREBitmapData and Android Bitmap objects in both directions. Each
 * direction draws through a colour matrix that exchanges the red and blue channels, so a round
 * trip keeps the channel order. Each access to an FREBitmapData's size or bits sits between
 * acquire and a release in a finally block.
 */
package com.elsarix.extension.camerarollextended.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.adobe.fre.FREBitmapData;

import java.nio.ByteBuffer;

public class FREImageUtils
{

    public static final String TAG = FREImageUtils.class.getSimpleName();


    /**
     * Builds a new ARGB_8888 Bitmap of the same size from the raw bits, then filters it in place.
     */
    public static Bitmap getFREObjectAsBitmap( FREBitmapData object ) throws Exception
    {
        object.acquire();
        Bitmap bmp;
        try
        {
            bmp = Bitmap.createBitmap( object.getWidth(), object.getHeight(), Bitmap.Config.ARGB_8888 );
            // The buffer must hold four bytes per pixel, for example 20000 bytes for a 100 by 50
            // image.
            bmp.copyPixelsFromBuffer( object.getBits() );
        }
        finally
        {
            // Released before the colour filter pass, which works only on the copied Bitmap, and
            // when the copy fails.
            object.release();
        }

        // swap the red and blue channels
        ColorMatrix colorMatrix = new ColorMatrix( new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0
        } );
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter( colorMatrix );
        Canvas canvas = new Canvas( bmp );
        Paint paint = new Paint();
        paint.setColorFilter( colorFilter );
        // Drawing the bitmap onto a canvas backed by itself applies the filter without a second
        // full-size bitmap.
        canvas.drawBitmap( bmp, 0, 0, paint );

        return bmp;
    }



    /**
     * Returns true once every row is written, or false after reporting an exception or
     * out-of-memory error.
     */
    public static boolean drawBitmapToBitmapData( Bitmap bitmap, FREBitmapData bitmapData )  throws Exception
    {
        ColorMatrix colorMatrix = new ColorMatrix( new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0
        } );
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter( colorMatrix );

        Paint paint = new Paint();
        paint.setColorFilter( colorFilter );

        try
        {
            // read data from the strip bitmap a block at a time, and pass it to the FREBitmapData:
            final int MAX_STRIP = 20;

            bitmapData.acquire();
            // Strips take the target's width, so source rows are stretched or shrunk horizontally
            // to fit it.
            Bitmap stripBitmap = Bitmap.createBitmap( bitmapData.getWidth(), MAX_STRIP, Bitmap.Config.ARGB_8888 );
            Canvas canvas = new Canvas( stripBitmap );

            int y = 0;
            // Each copyPixelsToBuffer call advances this buffer's position, so successive strips
            // land one after another.
            ByteBuffer bits = bitmapData.getBits();
            do
            {
                // A 45-row source gives strips of 20, 20 and 5 rows; a new strip bitmap is made
                // only when the height changes, here for the last one.
                int h = Math.min( MAX_STRIP, ( bitmap.getHeight() - y ) );

                if ( h != stripBitmap.getHeight() )
                {
                    stripBitmap.recycle();
                    stripBitmap = Bitmap.createBitmap( bitmapData.getWidth(), h, Bitmap.Config.ARGB_8888 );
                    canvas = new Canvas( stripBitmap );
                }

                Rect src = new Rect( 0, y, bitmap.getWidth(), y + h );
                Rect dst = new Rect( 0, 0, stripBitmap.getWidth(), h );

                canvas.drawBitmap( bitmap, src, dst, paint );
                stripBitmap.copyPixelsToBuffer( bits );

                y += h;
            }
            while ( y < bitmap.getHeight() );

            stripBitmap.recycle();

            return true;
        }
        catch ( Exception e )
        {
            FREUtils.handleException( e );
            return false;
        }
        catch ( OutOfMemoryError e )
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            bitmapData.release();

        }
    }

}
