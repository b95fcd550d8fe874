/*
 * Drives the scanner extension under Robolectric through an AppEntry activity and records status
 * events as "code level". scan turns on the camera feature, sets ctx.v, calls startScan and builds
 * the ZBarScannerActivity from the intent that startScan started. show then reads that activity's
 * camera and feeds it a synthetic preview frame through the shadow's callback, so decoding runs on
 * these bytes. qr and ean draw the two codes whose JSON results QR and EAN expect. Function
 * results are compared as their string form, in which strings appear quoted and booleans bare.
 */
package com.elsarix.extension.scanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.permissions.AuthorisationActivity;
import com.elsarix.extension.scanner.zbar.ZBarScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannerExtensionTest
{
	static final String QR = "{\"data\":\"loc8:pin?id=42\",\"type\":\"QRCODE\"}";
	static final String EAN = "{\"data\":\"5901234123457\",\"type\":\"EAN13\"}";

	Activity air;
	ScannerContext ctx;
	List<String> events = new ArrayList<String>();

	@Before
	public void setUp()
	{
		air = Robolectric.buildActivity( AppEntry.class ).setup().get();
		ctx = (ScannerContext)new ScannerExtension().createContext( "" );
		ctx.setActivity( air );
		ctx.setStatusEventListener( (c, code, level) -> events.add( code + " " + level ) );
		ctx.stopScan(); // the scan flag is static: no scan left from another test
	}

	String call( String key, FREObject... args )
	{
		// A null result would read "null" here.
		return String.valueOf( ctx.getFunctions().get( key ).call( ctx, args ) );
	}

	void camera()
	{
		shadowOf( air.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_CAMERA_ANY, true );
	}

	static FREObject options( boolean singleResult, int... symbologies ) throws Exception
	{
		// With no symbology codes the list stays empty; in this suite only
		// symbologiesLimitWhatIsFound passes a code.
		FREObject o = FREObject.newObject( "Object", null );
		FREArray s = FREArray.newArray( 0 );
		for (int i = 0; i < symbologies.length; i++) s.setObjectAt( i, FREObject.newObject( symbologies[i] ) );
		o.setProperty( "singleResult", FREObject.newObject( singleResult ) );
		o.setProperty( "heading", FREObject.newObject( "Scan" ) );
		o.setProperty( "message", FREObject.newObject( "Hold a code in view" ) );
		o.setProperty( "cancelLabel", FREObject.newObject( "Cancel" ) );
		o.setProperty( "textColour", FREObject.newObject( 0xffffff ) );
		o.setProperty( "backgroundColour", FREObject.newObject( 0x202020 ) );
		o.setProperty( "symbologies", s );
		o.setProperty( "x_density", FREObject.newObject( 1 ) );
		o.setProperty( "y_density", FREObject.newObject( 1 ) );
		o.setProperty( "scanCropRect", null );
		o.setProperty( "camera", FREObject.newObject( "back" ) );
		o.setProperty( "torchMode", FREObject.newObject( "off" ) );
		return o;
	}

	/** Starts a scan through startScan and launches the activity it started. */
	ZBarScannerActivity scan( FREObject... args )
	{
		camera();
		// While ctx.v is false the gated functions refuse, as wrongKeyLeavesTheFunctionsRefusing
		// shows, so it is set directly.
		ctx.v = true;
		assertEquals( "true", call( "startScan", args ) );
		Intent intent = shadowOf( air ).getNextStartedActivity();
		return Robolectric.buildActivity( ZBarScannerActivity.class, intent ).setup().get();
	}

	/** A 640x480 NV21 preview frame, white, with the codes drawn black side by side. */
	static byte[] frame( BitMatrix... codes )
	{
		// An NV21 frame holds width*height luma bytes plus half as many chroma bytes: 640*480 =
		// 307200, plus 153600, gives 460800.
		byte[] f = new byte[640 * 480 * 3 / 2];
		// Luma is filled with 255 (white) and the chroma plane with 128, so the frame carries no
		// colour.
		Arrays.fill( f, (byte)255 );
		Arrays.fill( f, 640 * 480, f.length, (byte)128 );
		int left = 10;
		for (BitMatrix m : codes)
		{
			// Each code is centred vertically: the 220-high QR starts at row 130 and the 120-high
			// EAN at row 180.
			int top = (480 - m.getHeight()) / 2;
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					if (m.get( x, y )) f[(top + y) * 640 + left + x] = 0;
			// Codes sit 10 columns apart: the QR spans columns 10 to 229 and the EAN 240 to 619.
			left += m.getWidth() + 10;
		}
		return f;
	}

	static BitMatrix qr() throws Exception
	{
		return new QRCodeWriter().encode( "loc8:pin?id=42", BarcodeFormat.QR_CODE, 220, 220 );
	}

	static BitMatrix ean() throws Exception
	{
		return new EAN13Writer().encode( "5901234123457", BarcodeFormat.EAN_13, 380, 120 );
	}

	void show( ZBarScannerActivity activity, BitMatrix... codes )
	{
		// _camera is private, so it is read by reflection to reach the camera whose shadow runs
		// the preview callback.
		Camera camera = ReflectionHelpers.getField( activity, "_camera" );
		shadowOf( camera ).invokePreviewCallback( frame( codes ) );
	}

	@Test
	public void isSupportedAnswersWhetherTheDeviceHasACamera()
	{
		// isSupported answers without ctx.v and depends only on the camera feature.
		assertEquals( "false", call( "isSupported" ) );
		camera();
		assertEquals( "true", call( "isSupported" ) );
	}

	@Test
	public void versionImplementationAndScannerLibrary()
	{
		// version and implementation also answer without ctx.v, while getScannerAlgorithm needs
		// it.
		assertEquals( "\"1.22\"", call( "version" ) );
		assertEquals( "\"Android\"", call( "implementation" ) );
		ctx.v = true;
		assertEquals( "\"zbar\"", call( "getScannerAlgorithm" ) );
		assertEquals( "\"0.10\"", call( "getScannerVersion" ) );
	}

	@Test
	public void wrongKeyLeavesTheFunctionsRefusing() throws Exception
	{
		camera();
		// vV2 refuses this key and leaves ctx.v false, so even with a camera present every
		// following call refuses and no activity starts.
		assertEquals( "false", call( "vV2", FREObject.newObject( "0123456789abcdef0123456789abcdef01234567" ) ) );
		assertFalse( ctx.v );
		assertEquals( "false", call( "startScan", options( false ) ) );
		assertEquals( "false", call( "isScanning" ) );
		assertEquals( "\"\"", call( "getScannerAlgorithm" ) );
		assertEquals( "\"\"", call( "authorisationStatus" ) );
		assertEquals( "false", call( "requestAccess" ) );
		assertNull( shadowOf( air ).getNextStartedActivity() );
	}

	@Test
	public void startScanRefusesWithoutACamera() throws Exception
	{
		ctx.v = true;
		// With ctx.v set but no camera feature, startScan still refuses.
		assertEquals( "false", call( "startScan", options( false ) ) );
		assertEquals( "false", call( "isScanning" ) );
		assertNull( shadowOf( air ).getNextStartedActivity() );
	}

	@Test
	public void framesDecodeToQrAndEan13() throws Exception
	{
		// The 8x8 overlay bitmap goes to startScan as its second argument.
		FREObject overlay = FREBitmapData.newBitmapData( 8, 8, true, new Byte[]{ 127, 0, -1, 0 } );
		ZBarScannerActivity activity = scan( options( false ), overlay );
		assertEquals( "true", call( "isScanning" ) );
		// With that overlay passed, the preview container holds two child views.
		assertEquals( 2, ((ViewGroup)activity.findViewById( R.id.cameraPreview )).getChildCount() );
		show( activity, qr() );
		show( activity, ean() );
		// A frame with no code adds no event, and without singleResult the activity stays open
		// after codes are found.
		show( activity );
		assertEquals( Arrays.asList( "scanner:code:found " + QR, "scanner:code:found " + EAN ), events );
		assertFalse( activity.isFinishing() );
	}

	@Test
	public void singleResultFinishesAfterTheFirst() throws Exception
	{
		ZBarScannerActivity activity = scan( options( true ) );
		// With singleResult, a frame holding both codes yields one event and finishes the
		// activity; the later frame adds nothing.
		show( activity, qr(), ean() );
		show( activity, qr() );
		assertEquals( 1, events.size() );
		assertTrue( activity.isFinishing() );
	}

	@Test
	public void symbologiesLimitWhatIsFound() throws Exception
	{
		// With one symbology code set, a QR-only frame finds nothing and a frame holding both
		// codes finds only the EAN.
		ZBarScannerActivity activity = scan( options( false, 13 ) );
		show( activity, qr() );
		show( activity, qr(), ean() );
		assertEquals( Arrays.asList( "scanner:code:found " + EAN ), events );
	}

	@Test
	public void cancelTextCancelsAndFinishes() throws Exception
	{
		ZBarScannerActivity activity = scan( options( false ) );
		activity.findViewById( R.id.cancelText ).performClick();
		// The cancel event has an empty level, hence the trailing space.
		assertEquals( Arrays.asList( "scanner:scan:cancelled " ), events );
		assertTrue( activity.isFinishing() );
	}

	@Test
	public void stopScanFinishesTheScanAndThenAnswersFalse() throws Exception
	{
		ZBarScannerActivity activity = scan( options( false ) );
		assertEquals( "true", call( "stopScan" ) );
		// stopScan answers true at once, but the activity finishes only when the main looper runs.
		shadowOf( Looper.getMainLooper() ).idle();
		assertTrue( activity.isFinishing() );
		assertEquals( "false", call( "isScanning" ) );
		// With no scan running, a second stopScan answers false.
		assertEquals( "false", call( "stopScan" ) );
	}

	@Test
	public void requestAccessAsksForTheCameraAndReportsTheAnswer()
	{
		ctx.v = true;
		// Before any request the status is not_determined and hasAccess is false.
		assertEquals( "\"not_determined\"", call( "authorisationStatus" ) );
		assertEquals( "false", call( "hasAccess" ) );
		assertEquals( "true", call( "requestAccess" ) );
		Intent intent = shadowOf( air ).getNextStartedActivity();
		AuthorisationActivity auth = Robolectric.buildActivity( AuthorisationActivity.class, intent ).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf( auth ).getLastRequestedPermission();
		assertEquals( Arrays.asList( "android.permission.CAMERA" ), Arrays.asList( request.requestedPermissions ) );
		// The grant is recorded on the application before the result is delivered, so later status
		// checks see the permission as held.
		shadowOf( auth.getApplication() ).grantPermissions( request.requestedPermissions );
		auth.onRequestPermissionsResult( request.requestCode, request.requestedPermissions, new int[]{ PackageManager.PERMISSION_GRANTED } );
		// The only event is authorisation:changed, with the new status as JSON.
		assertEquals( Arrays.asList( "authorisation:changed {\"status\":\"authorised\"}" ), events );
		assertEquals( "\"authorised\"", call( "authorisationStatus" ) );
		assertEquals( "true", call( "hasAccess" ) );
	}
}
