package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.NativeMapsExtension;

import java.security.MessageDigest;

/**
 * The licence check: args[0] is the developer key, valid when it equals the lowercase hex SHA-1
 * of the application's package name followed by the extension ID. A valid key sets the context's
 * v; any other leaves it as it is. Returns whether the key was valid.
 */
public class VDKFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		boolean valid = false;
		try
		{
			String key = args[0].getAsString();
			byte[] digest = MessageDigest.getInstance( "SHA-1" ).digest(
					(context.getActivity().getPackageName() + NativeMapsExtension.ID).getBytes( "UTF-8" ) );
			StringBuilder hex = new StringBuilder();
			// b & 0xff makes each byte non-negative, so every byte gives exactly two digits; the
			// 20-byte digest makes a 40-character key.
			for (byte b : digest) hex.append( String.format( "%02x", b & 0xff ) );
			valid = hex.toString().equals( key );
			if (valid) ((NativeMapsContext) context).v = true;
		}
		catch (Exception e)
		{
			// A missing argument, a missing activity or a failed cast counts as an invalid key,
			// and v keeps its value.
			valid = false;
		}
		try
		{
			return FREObject.newObject( valid );
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
