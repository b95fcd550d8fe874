package com.elsarix.extension.camerarollextended.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for the asset files.
 */
public class Assets
{
	/** Copies everything that is left in the input stream to the output stream; closes neither. */
	public static void copyFile( InputStream in, OutputStream out ) throws IOException
	{
		byte[] buffer = new byte[8192];
		int read;
		// read returns -1 only at end of stream.
		while ((read = in.read( buffer )) != -1)
		{
			out.write( buffer, 0, read );
		}
		// Flushes so the caller may close or reuse the output stream straight away.
		out.flush();
	}
}
