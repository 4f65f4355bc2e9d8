/*
 * Wraps java.util.Arrays, the standard charsets and StringUtils behind short names. derOf turns a
 * message body into DER bytes whether the body arrived raw or Base64-encoded.
 */
package PrivoBex;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Text and byte helpers of the S/MIME decoder.
 */
class TextUtil
{
    public static boolean isEmpty(String s)
    {
        return StringChecks.isEmpty(s);
    }

    public static boolean sameText(String a, String b)
    {
        return StringUtils.equalsIgnoreCase(a, b);
    }

    /**
     * Splits at every occurrence of the separator; null for null text.
     */
    public static String[] split(String s, String separator)
    {
        return s == null ? null : StringUtils.splitBy(s, separator);
    }

    /**
     * The length bytes from offset.
     */
    public static byte[] copyOfRange(byte[] data, int offset, int length)
    {
        // Arrays.copyOfRange pads with zeros when offset + length runs past the data, and throws
        // when offset is negative or beyond the end; copyOfRange(d, 2, 3) gives d[2], d[3] and
        // d[4].
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    public static boolean sameBytes(byte[] a, byte[] b)
    {
        return Arrays.equals(a, b);
    }

    public static String decodeLatin1(byte[] data)
    {
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    public static String decodeUtf8(byte[] data)
    {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] encodeUtf8(String s)
    {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String s)
    {
        // Same as encodeUtf8.
        return encodeUtf8(s);
    }

    /**
     * Header text as bytes: Latin-1 where it fits, else UTF-8.
     */
    public static byte[] encodeHeaders(String s)
    {
        // The test covers the whole string: "café" goes out as Latin-1, but a single "€" anywhere
        // sends the entire text as UTF-8.
        return StandardCharsets.ISO_8859_1.newEncoder().canEncode(s) ? s.getBytes(StandardCharsets.ISO_8859_1) : encodeUtf8(s);
    }

    /**
     * The DER of a CMS structure sent as is or in Base64, as mail sends it: DER starts with a
     * SEQUENCE tag; anything else is read as Base64, line breaks and all.
     */
    public static byte[] derOf(byte[] body)
    {
        // Leading whitespace is skipped only to find the first significant byte.
        // Character.isWhitespace treats each byte as a code point, so a negative byte never counts
        // as whitespace.
        int start = 0;
        while (start < body.length && Character.isWhitespace(body[start]))
        {
            start++;
        }
        if (start < body.length && body[start] == 0x30)
        {
            // For a body "\r\n0…" the copy starts at index 2 and runs to the end, because the
            // length passed is body.length - start.
            return copyOfRange(body, start, body.length - start);
        }
        // This path decodes the whole body from index 0, leading whitespace included; an empty
        // body also ends up here.
        return new Base64StreamDecoder().decode(body, 0, body.length);
    }
}
