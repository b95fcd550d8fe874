/*
 * Redirects System.out to a buffer around GetVersionCode.main and expects exactly "3.0.6" plus the
 * platform line separator. The finally block restores the real stream even if main throws.
 */
package air.com.loc8.Loc8ComMobile;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

public class GetVersionCodeTest
{
	@Test
	public void printsTheVersionAloneOnItsLine()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut( new PrintStream( captured ) );
		try
		{
			GetVersionCode.main( new String[0] );
		}
		finally
		{
			System.setOut( out );
		}
		assertEquals( "3.0.6" + System.lineSeparator(), captured.toString() );
	}
}
