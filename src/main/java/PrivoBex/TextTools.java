/*
 * Text helpers: encode turns text into MIME Base64 when given code 1, and isEmpty defers to
 * StringChecks.
 */
package PrivoBex;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class TextTools {

	/**
	 * Encodes text by code: 1 is Base64 of the UTF-8 bytes in MIME form (lines of 76 characters
	 * ended by CRLF). Any other code is refused.
	 */
	public static String encode(int encoding, String s) {
		if (encoding == 1) {
			// The MIME encoder adds no break after the last line, so input of up to 57 bytes
			// encodes to a single unbroken line of at most 76 characters.
			return Base64.getMimeEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
		}
		throw new IllegalArgumentException("Unsupported encoding: " + encoding);
	}

	public static boolean isEmpty(String s) {
		return StringChecks.isEmpty(s);
	}
}
