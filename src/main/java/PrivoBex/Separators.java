/*
 * Holds shared constants: CR, LF, space, tab and CRLF bytes, empty arrays, the file separator, and
 * a line separator and JDK label read from system properties once when the class loads.
 */
package PrivoBex;

import java.io.File;

public class Separators{

	public final static byte[] EMPTY_BYTES = new byte[ 0 ];
	public final static char[] EMPTY_CHARS = new char[ 0 ];
        public static final byte[] CR = {13};
        public static final byte[] LF = {10};
        public static final byte[] SPACE = {32};

	public static final byte[] TAB = { '\t' };
    /**
	 * CRLF
	 */
	public final static byte[] CRLF = new byte[] { '\r', '\n' };

	public final static byte[] DOUBLE_CRLF = new byte[] { '\r', '\n', '\r', '\n' };

	public static final String FILE_SEPARATOR = File.separator;

	public static final String LINE_SEPARATOR = getLineSeparator();

	/**
	 * This must stay below LINE_SEPARATOR, since static fields initialize in order and this one
	 * reads that value.
	 */
	public static final byte[] LINE_SEPARATOR_BYTES = ByteText.toBytes(LINE_SEPARATOR);

	public static final String JDK_VERSION = getJdkVersion();



	public static String getLineSeparator()
	{
		return System.getProperty( "line.separator", "\r\n" );
	}


	public static String getJdkVersion()
	{
		// A missing property yields "1.1" and so "JDK1".
		String version = System.getProperty( "java.version", "1.1" );
		// Drops the "1." of the old scheme: "1.8.0" gives "JDK8.0", while "17.0.1" gives
		// "JDK17.0.1" and "21" gives "JDK21".
		return "JDK" + ( version.startsWith( "1." ) ? version.substring( 2 ) : version );
	}

}
