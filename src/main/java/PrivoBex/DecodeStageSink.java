/*
 * The callback side of a decoder pipeline: Decryptor calls writeDecrypted, and Decompressor calls
 * writeDecompressed or writeContent, each passing a slice of a byte array.
 */
package PrivoBex;

/**
 * Receives the output of each decoding stage, in pipeline order. last marks a stage's final
 * output.
 */
interface DecodeStageSink
{
    void writeDecrypted(byte[] buffer, int offset, int length, boolean last);

    void writeDecompressed(byte[] buffer, int offset, int length, boolean last);

    void writeVerified(byte[] buffer, int offset, int length, boolean last);

    void writeContent(byte[] buffer, int offset, int length, boolean last);
}
