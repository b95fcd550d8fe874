/*
 * Starts a scan: it reads the options object in args[0] into symbologies, an optional crop
 * rectangle and display settings, converts the optional bitmap in args[1] with
 * CameraRollExtended's FREImageUtils, and hands everything to ScannerContext.startScan. The
 * boolean startScan returns is passed back, and without v nothing is read and false comes back.
 * Any failed property read or bitmap conversion dispatches the error event through the Scanner's
 * FREUtils and returns null.
 */
package com.elsarix.extension.scanner.functions;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.util.FREImageUtils;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.util.FREUtils;

public class ScannerStartScanFunction implements FREFunction
{

	public static final String 		TAG = ScannerStartScanFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// Logged on every call, before the v check.
		FREUtils.log( TAG, "call" );

		FREObject result = null;
		try
		{
			ScannerContext ctx = (ScannerContext)context;
			boolean success = false;

			// When v is false no scan starts and false is returned.
			if (ctx.v)
			{
				// One options object; every property must exist on it, a missing one throws and
				// the result stays null. scanCropRect may be null (the whole frame).
				FREObject options = args[0];

				FREArray symbologiesArray = (FREArray)options.getProperty( "symbologies" );
				// getLength returns a long, cast to size the int array; an empty array passes zero
				// symbologies on unchanged.
				int[] symbologies = new int[ (int)symbologiesArray.getLength() ];
				for (int i = 0; i < symbologies.length; ++i)
				{
					symbologies[i] = symbologiesArray.getObjectAt( i ).getAsInt();
				}

				Rect scanCropRect = null;
				FREObject crop = options.getProperty( "scanCropRect" );
				if (crop != null)
				{
					int x = crop.getProperty( "x" ).getAsInt();
					int y = crop.getProperty( "y" ).getAsInt();
					// Rect takes left, top, right, bottom, so width and height are added to the
					// origin: x 10, y 20, width 100, height 50 gives Rect(10, 20, 110, 70).
					scanCropRect = new Rect( x, y, x + crop.getProperty( "width" ).getAsInt(), y + crop.getProperty( "height" ).getAsInt() );
				}

				// An optional overlay bitmap, shown over the camera preview.
				Bitmap overlay = null;
				if (args.length > 1 && args[1] != null)
				{
					// The cast expects a BitmapData; any other object throws ClassCastException,
					// which the catch below reports.
					overlay = FREImageUtils.getFREObjectAsBitmap( (FREBitmapData)args[1] );
				}

				// All properties are read in argument order before startScan runs, so one failed
				// read means startScan is never called and no scan starts.
				success = ctx.startScan(
						options.getProperty( "singleResult" ).getAsBool(),
						options.getProperty( "heading" ).getAsString(),
						options.getProperty( "message" ).getAsString(),
						options.getProperty( "cancelLabel" ).getAsString(),
						options.getProperty( "textColour" ).getAsInt(),
						options.getProperty( "backgroundColour" ).getAsInt(),
						symbologies,
						options.getProperty( "x_density" ).getAsInt(),
						options.getProperty( "y_density" ).getAsInt(),
						scanCropRect,
						options.getProperty( "camera" ).getAsString(),
						options.getProperty( "torchMode" ).getAsString(),
						overlay );
			}

			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
