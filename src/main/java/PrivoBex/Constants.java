/*
 * Collects fixed values for the decoder; DOUBLE_CRLF and HEADER_END both refer to the same
 * Separators array.
 */
package PrivoBex;

/**
 * Constants of the S/MIME decoder.
 */
class Constants
{
    /**
     * MD5 is not used for message digests.
     */
    static final boolean MD5_DISABLED = true;
    static final byte[] DOUBLE_CRLF = Separators.DOUBLE_CRLF;
    /**
     * The end of a header block: the blank line after it.
     */
    static final byte[] HEADER_END = Separators.DOUBLE_CRLF;
}
