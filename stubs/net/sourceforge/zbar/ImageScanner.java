/*
 * Stand-in for ZBar's Android library (not served anywhere): scans a grey frame for codes of the
 * enabled symbologies (all at first) with ZXing (com.google.zxing:core) and keeps what it found.
 * A frame is scanned only while at least one of the X and Y densities is above 0.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageScanner
{
	/** ZXing's format for each ZBar symbology. */
	private static final Map<BarcodeFormat, Integer> FORMATS = new EnumMap<BarcodeFormat, Integer>( BarcodeFormat.class );
	static
	{
		FORMATS.put( BarcodeFormat.EAN_8, Symbol.EAN8 );
		FORMATS.put( BarcodeFormat.UPC_E, Symbol.UPCE );
		FORMATS.put( BarcodeFormat.UPC_A, Symbol.UPCA );
		FORMATS.put( BarcodeFormat.EAN_13, Symbol.EAN13 );
		FORMATS.put( BarcodeFormat.ITF, Symbol.I25 );
		FORMATS.put( BarcodeFormat.RSS_14, Symbol.DATABAR );
		FORMATS.put( BarcodeFormat.RSS_EXPANDED, Symbol.DATABAR_EXP );
		FORMATS.put( BarcodeFormat.CODABAR, Symbol.CODABAR );
		FORMATS.put( BarcodeFormat.CODE_39, Symbol.CODE39 );
		FORMATS.put( BarcodeFormat.PDF_417, Symbol.PDF417 );
		FORMATS.put( BarcodeFormat.QR_CODE, Symbol.QRCODE );
		FORMATS.put( BarcodeFormat.CODE_93, Symbol.CODE93 );
		FORMATS.put( BarcodeFormat.CODE_128, Symbol.CODE128 );
	}

	private final Set<Integer> _enabled = new HashSet<Integer>( FORMATS.values() );
	private int _xDensity = 1;
	private int _yDensity = 1;
	private List<Symbol> _results = new ArrayList<Symbol>();

	/** symbol 0 means every symbology. */
	public void setConfig( int symbol, int config, int value )
	{
		// Only whether a density is above 0 matters here, and other config options are ignored; in
		// ZBar the density value also sets the step between scan lines.
		if (config == Config.X_DENSITY) _xDensity = value;
		else if (config == Config.Y_DENSITY) _yDensity = value;
		else if (config == Config.ENABLE)
		{
			for (int type : FORMATS.values())
			{
				if (symbol != 0 && symbol != type) continue;
				if (value != 0) _enabled.add( type );
				else _enabled.remove( type );
			}
		}
	}

	/** Returns how many codes it found: 0 when none. */
	public int scanImage( Image image )
	{
		_results = new ArrayList<Symbol>();
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		for (Map.Entry<BarcodeFormat, Integer> e : FORMATS.entrySet())
		{
			if (_enabled.contains( e.getValue() )) formats.add( e.getKey() );
		}
		if (formats.isEmpty() || (_xDensity <= 0 && _yDensity <= 0) || image.cropWidth == 0 || image.cropHeight == 0) return 0;

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>( DecodeHintType.class );
		hints.put( DecodeHintType.POSSIBLE_FORMATS, formats );
		hints.put( DecodeHintType.TRY_HARDER, Boolean.TRUE );
		BinaryBitmap bitmap = new BinaryBitmap( new HybridBinarizer( new PlanarYUVLuminanceSource( image.data,
				image.width, image.height, image.cropX, image.cropY, image.cropWidth, image.cropHeight, false ) ) );
		try
		{
			for (Result result : new GenericMultipleBarcodeReader( new MultiFormatReader() ).decodeMultiple( bitmap, hints ))
			{
				_results.add( new Symbol( FORMATS.get( result.getBarcodeFormat() ), result.getText() ) );
			}
		}
		catch (NotFoundException e)
		{
			// nothing in this frame
		}
		return _results.size();
	}

	public SymbolSet getResults()
	{
		return new SymbolSet( _results );
	}
}
