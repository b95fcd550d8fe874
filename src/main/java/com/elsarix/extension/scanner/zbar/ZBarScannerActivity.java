/*
 * Setup is split across the lifecycle. onCreate reads every extra except camera and torchMode,
 * builds the views and the ZBar scanner, and registers the stop receiver. onResume opens a camera
 * and makes this activity its preview callback. surfaceCreated then attaches the holder and starts
 * the preview, so it relies on onResume having opened the camera. Frames reach onPreviewFrame,
 * which hands each decoded symbol to dispatch as JSON. The camera exists only between onResume and
 * onPause, and the receiver only between onCreate and onDestroy.
 */
package com.elsarix.extension.scanner.zbar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsarix.extension.scanner.R;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.ScannerExtension;
import com.elsarix.extension.scanner.util.FREUtils;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import org.json.JSONObject;

/**
 * Shows the camera preview with the heading, message, cancel label and overlay that ScannerContext
 * hands over, scans each preview frame with ZBar and reports each code found to the context.
 * Finishes after the first code with singleResult, on a tap on the cancel text, or on the stop
 * broadcast that ScannerContext.stopScan() sends.
 */
public class ZBarScannerActivity extends Activity
    implements Camera.PreviewCallback, SurfaceHolder.Callback
{
	private static final String TAG = ZBarScannerActivity.class.getSimpleName();

	/**
	 * Action that onCreate registers _stopReceiver for; any broadcast with it finishes the
	 * activity.
	 */
	public static final String STOP_SCAN = "com.elsarix.extension.scanner.zbar.stop_scan";
	/**
	 * Event codes passed to the context's dispatchEvent: one per decoded symbol with that symbol
	 * as JSON, and one on a cancel tap with empty data.
	 */
	public static final String CODE_FOUND = "scanner:code:found";
	public static final String SCAN_CANCELLED = "scanner:scan:cancelled";

	/**
	 * Non-null only between a successful onResume and onPause; the surface callbacks check it
	 * before touching the camera.
	 */
	private Camera _camera;
	/**
	 * Preview frame size read from the camera in onResume; each ZBar image is built at this size,
	 * so it must match the frames the camera delivers.
	 */
	private int _width, _height;
	private SurfaceView _surface;
	private ImageScanner _scanner;
	/**
	 * Optional scan area in preview-frame pixels from the scanCropRect extra; null scans the whole
	 * frame.
	 */
	private Rect _crop;
	private boolean _singleResult;
	/**
	 * Set once a single-result scan has reported, so frames that still arrive before onPause
	 * clears the callback are ignored.
	 */
	private boolean _done = false;

	/**
	 * Finishes without sending SCAN_CANCELLED; onPause and onDestroy then release the camera and
	 * unregister this receiver.
	 */
	private final BroadcastReceiver _stopReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			FREUtils.log( TAG, "stop_scan" );
			finish();
		}
	};


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.scanner_view );
		Intent intent = getIntent();

		// AS3 colours are 0xRRGGBB: made opaque.
		int textColour = 0xff000000 | intent.getIntExtra( "textColour", 0xffffff );
		// Defaults give opaque black behind opaque white text; a passed 0x336699 becomes
		// 0xff336699.
		findViewById( android.R.id.content ).setBackgroundColor( 0xff000000 | intent.getIntExtra( "backgroundColour", 0 ) );
		setText( R.id.headingText, intent.getStringExtra( "heading" ), textColour );
		setText( R.id.messageText, intent.getStringExtra( "message" ), textColour );
		// setText returns the view, so the cancel listener is attached to the same TextView; the
		// cancel event goes out before finish().
		setText( R.id.cancelText, intent.getStringExtra( "cancelLabel" ), textColour ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dispatch( SCAN_CANCELLED, "" );
				finish();
			}
		} );

		FrameLayout preview = (FrameLayout)findViewById( R.id.cameraPreview );
		// The holder callback is added before the view is attached, so surfaceCreated reaches this
		// activity when the surface first exists.
		_surface = new SurfaceView( this );
		_surface.getHolder().addCallback( this );
		preview.addView( _surface );
		Bitmap overlay = ScannerContext.getOverlay();
		if (overlay != null)
		{
			// Added after the surface, so the FrameLayout draws the overlay above the preview.
			ImageView overlayView = new ImageView( this );
			overlayView.setImageBitmap( overlay );
			preview.addView( overlayView );
		}

		// All symbologies unless some are named.
		_scanner = new ImageScanner();
		// With a non-empty list, symbology 0 first turns every symbology off and each listed one
		// is then turned back on; with no list, ZBar's defaults stay.
		int[] symbologies = intent.getIntArrayExtra( "symbologies" );
		if (symbologies != null && symbologies.length > 0)
		{
			_scanner.setConfig( 0, Config.ENABLE, 0 );
			for (int symbology : symbologies) _scanner.setConfig( symbology, Config.ENABLE, 1 );
		}
		// Density 1 on both axes scans every row and column of the frame.
		_scanner.setConfig( 0, Config.X_DENSITY, intent.getIntExtra( "x_density", 1 ) );
		_scanner.setConfig( 0, Config.Y_DENSITY, intent.getIntExtra( "y_density", 1 ) );
		// null when the extra is absent, which onPreviewFrame takes as no crop.
		_crop = intent.getParcelableExtra( "scanCropRect" );
		_singleResult = intent.getBooleanExtra( "singleResult", false );

		// Stays registered while paused, so a stop broadcast still finishes a scan that is in the
		// background.
		registerReceiver( _stopReceiver, new IntentFilter( STOP_SCAN ) );
	}

	/**
	 * Applies one text and colour to the view with that id and returns it for chaining.
	 */
	private TextView setText( int id, String text, int colour )
	{
		TextView view = (TextView)findViewById( id );
		view.setText( text );
		view.setTextColor( colour );
		return view;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// The camera that the intent names ("front", else the back one).
			int facing = "front".equals( getIntent().getStringExtra( "camera" ) )
					? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Stops at the first camera facing the requested way; _camera is null here because it
			// starts null and onPause clears it.
			for (int i = 0; i < Camera.getNumberOfCameras() && _camera == null; ++i)
			{
				Camera.getCameraInfo( i, info );
				if (info.facing == facing) _camera = Camera.open( i );
			}
			// Camera.open() takes the first back-facing camera and gives null when there is none,
			// which the next line turns into a failure.
			if (_camera == null) _camera = Camera.open();
			if (_camera == null) throw new IllegalStateException( "No camera to open" );

			Camera.Parameters parameters = _camera.getParameters();
			String torchMode = getIntent().getStringExtra( "torchMode" );
			// "on" maps to torch, "auto" to auto flash, and anything else, null included, to off.
			String flashMode = "on".equals( torchMode ) ? Camera.Parameters.FLASH_MODE_TORCH
					: "auto".equals( torchMode ) ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF;
			// getSupportedFlashModes is null on a camera without flash, so the mode is set only
			// when it is listed.
			if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains( flashMode ))
			{
				parameters.setFlashMode( flashMode );
				_camera.setParameters( parameters );
			}
			// Size is not set here, so this is the camera's current preview size, read from the
			// same parameters.
			_width = parameters.getPreviewSize().width;
			_height = parameters.getPreviewSize().height;
			// Frames arrive only after surfaceCreated has started the preview.
			_camera.setPreviewCallback( this );
		}
		catch (Exception e)
		{
			// Any failure ends the scan with no cancel event.
			FREUtils.handleException( e );
			finish();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (_camera != null)
		{
			// The callback is cleared before stopping and releasing, so no frame is delivered for
			// a released camera; the null lets the next onResume open afresh.
			_camera.setPreviewCallback( null );
			_camera.stopPreview();
			_camera.release();
			_camera = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver( _stopReceiver );
		super.onDestroy();
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{
		// No camera means onResume failed and already called finish().
		if (_camera == null) return;
		try
		{
			_camera.setPreviewDisplay( holder );
			_camera.startPreview();
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
	}

	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder )
	{
		// Only stops the preview; the camera itself is released in onPause.
		if (_camera != null) _camera.stopPreview();
	}

	/** Scans one preview frame (NV21: its grey plane comes first) and reports each code. */
	@Override
	public void onPreviewFrame( byte[] data, Camera camera )
	{
		if (_done) return;
		// Y800 is 8-bit grey, so ZBar reads the first _width * _height bytes, e.g. 640 * 480 =
		// 307200, which is the frame's grey plane.
		Image image = new Image( _width, _height, "Y800" );
		image.setData( data );
		if (_crop != null) image.setCrop( _crop.left, _crop.top, _crop.width(), _crop.height() );
		// scanImage returns the number of symbols found; 0 leaves nothing to report.
		if (_scanner.scanImage( image ) == 0) return;

		for (Symbol symbol : _scanner.getResults())
		{
			try
			{
				// Each symbol becomes its own event, e.g. {"data":"…","type":"QRCODE"}.
				JSONObject code = new JSONObject();
				code.put( "data", symbol.getData() );
				code.put( "type", symbolName( symbol.getType() ) );
				dispatch( CODE_FOUND, code.toString() );
			}
			catch (Exception e)
			{
				// A failure on one symbol does not stop the rest of the frame's results.
				FREUtils.handleException( e );
			}
			// With singleResult, only the first symbol of the frame is reported, even if it held
			// more.
			if (_singleResult)
			{
				_done = true;
				finish();
				return;
			}
		}
	}

	private void dispatch( String type, String data )
	{
		// Events are dropped when no extension context exists.
		if (ScannerExtension.context != null) ScannerExtension.context.dispatchEvent( type, data );
	}

	/** ZBar's name of a symbology. */
	static String symbolName( int type )
	{
		// Any type not listed here comes out as "NONE".
		switch (type)
		{
			case Symbol.EAN8:			return "EAN8";
			case Symbol.UPCE:			return "UPCE";
			case Symbol.UPCA:			return "UPCA";
			case Symbol.EAN13:			return "EAN13";
			case Symbol.I25:			return "I25";
			case Symbol.DATABAR:		return "DATABAR";
			case Symbol.DATABAR_EXP:	return "DATABAR_EXP";
			case Symbol.CODABAR:		return "CODABAR";
			case Symbol.CODE39:			return "CODE39";
			case Symbol.PDF417:			return "PDF417";
			case Symbol.QRCODE:			return "QRCODE";
			case Symbol.CODE93:			return "CODE93";
			case Symbol.CODE128:		return "CODE128";
			default:					return "NONE";
		}
	}
}
