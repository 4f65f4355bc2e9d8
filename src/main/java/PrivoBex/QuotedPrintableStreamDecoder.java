/*
 * Decodes quoted-printable input given in chunks; each decode call returns the bytes complete so
 * far. An unfinished escape is kept in pending and put in front of the next chunk.
 */
package PrivoBex;

import java.io.ByteArrayOutputStream;

/**
 * Decodes quoted-printable text that arrives in pieces: =XX gives its byte, "=" at a line end
 * joins the lines, and an escape cut by the end of a piece waits for the next.
 */
class QuotedPrintableStreamDecoder
{
    private ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public byte[] decode(byte[] data, int offset, int length)
    {
        // Leftover bytes from the last call come first, so an escape split as "=4" and "1" decodes
        // as one.
        this.pending.write(data, offset, length);
        byte[] in = this.pending.toByteArray();
        this.pending.reset();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++)
        {
            if (in[i] != '=')
            {
                out.write(in[i]);
            }
            else if (i + 2 >= in.length)
            {
                this.pending.write(in, i, in.length - i);
                break;
            }
            else if (in[i + 1] == '\r' && in[i + 2] == '\n')
            {
                i += 2;
            }
            else if (in[i + 1] == '\n')
            {
                // A soft break written with only "\n" is also dropped.
                i += 1;
            }
            else
            {
                // A pair that is not hexadecimal throws NumberFormatException.
                out.write(Integer.parseInt(new String(in, i + 1, 2, java.nio.charset.StandardCharsets.US_ASCII), 16));
                i += 2;
            }
        }
        return out.toByteArray();
    }
}
