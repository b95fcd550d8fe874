package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.CameraRollExtendedExtension;
import com.elsarix.extension.camerarollextended.util.FREUtils;

import java.security.MessageDigest;

/**
 * The licence check: the developer key in args[0] is valid when it equals the lowercase hex SHA-1
 * of the application's package name followed by the extension's ID. A valid key sets the
 * context's v; any other leaves it as it was. Returns whether the key was valid.
 */
public class VDKFunction implements FREFunction
{

	public static final String 		TAG = VDKFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			CameraRollExtendedContext ctx = (CameraRollExtendedContext)context;
			// A missing or non-string argument throws, so the call returns null rather than false.
			String key = args[0].getAsString();
			String packageName = ctx.getActivity().getPackageName();

			MessageDigest sha1 = MessageDigest.getInstance( "SHA-1" );
			// Package name then ID, with no separator, as UTF-8 bytes.
			byte[] digest = sha1.digest( (packageName + CameraRollExtendedExtension.ID).getBytes( "UTF-8" ) );
			StringBuilder hex = new StringBuilder();
			// %02x keeps leading zeros, so the hex always has 40 characters. The comparison is
			// case-sensitive, so an uppercase key fails.
			for (byte b : digest) hex.append( String.format( "%02x", b ) );

			boolean valid = hex.toString().equals( key );
			// An invalid key never clears v once it is set.
			if (valid) ctx.v = true;
			result = FREObject.newObject( valid );
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}

}
