/*
 * Encodes text as UTF-8, so "é" becomes two bytes.
 */
package PrivoBex;

import java.nio.charset.StandardCharsets;

class ByteText
{
    /**
     * The UTF-8 bytes of the text.
     */
    public static byte[] toBytes(final String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
