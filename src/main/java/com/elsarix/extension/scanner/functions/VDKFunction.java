package com.elsarix.extension.scanner.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.scanner.ScannerContext;
import com.elsarix.extension.scanner.ScannerExtension;
import com.elsarix.extension.scanner.util.FREUtils;

import java.security.MessageDigest;

public class VDKFunction implements FREFunction
{

	public static final String 		TAG = VDKFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			ScannerContext ctx = (ScannerContext)context;

			// The developer key is valid when it is the lowercase hex SHA-1 of the application's
			// package name followed by the extension ID; only a valid key sets v.
			String key = args[0].getAsString();
			byte[] digest = MessageDigest.getInstance( "SHA-1" ).digest(
					(ctx.getActivity().getPackageName() + ScannerExtension.ID).getBytes( "UTF-8" ) );
			StringBuilder hex = new StringBuilder();
			// For %x, Formatter adds 256 to a negative Byte, so each byte still gives two digits,
			// as b & 0xff would: (byte)-1 gives ff.
			for (byte b : digest) hex.append( String.format( "%02x", b ) );

			boolean valid = hex.toString().equals( key );
			if (valid)
			{
				ctx.v = true;
			}

			// An invalid key returns false and leaves v as it was; a missing argument or activity
			// returns null instead.
			result = FREObject.newObject( valid );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
