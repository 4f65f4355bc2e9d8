/*
 * Buffers the filtered Base64 characters across calls and decodes only whole four-character
 * groups, keeping the remainder for the next call.
 */
package PrivoBex;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/**
 * Decodes Base64 that arrives in pieces: characters outside the alphabet are skipped and an
 * incomplete group waits for the next piece.
 */
class Base64StreamDecoder
{
    private StringBuilder pending = new StringBuilder();

    public byte[] decode(byte[] data, int offset, int length)
    {
        for (int i = offset; i < offset + length; i++)
        {
            char c = (char) (data[i] & 0xff);
            // Each byte is taken as a character from 0 to 255; the c < 128 test drops letters and
            // digits outside ASCII.
            if (Character.isLetterOrDigit(c) && c < 128 || c == '+' || c == '/' || c == '=')
            {
                this.pending.append(c);
            }
        }
        // Example: 10 pending characters give 8 usable ones, which decode to 6 bytes, and 2 wait
        // for the next call.
        int usable = this.pending.length() - this.pending.length() % 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(Base64.getDecoder().decode(this.pending.substring(0, usable)));
        this.pending.delete(0, usable);
        return out.toByteArray();
    }
}
