/*
 * Decodes a chunked body one byte at a time: read loads the next chunk size when the current chunk
 * is used up, and it stops for good at the zero-size chunk.
 */
package PrivoBex;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an HTTP chunked body (RFC 9112 section 7.1): each chunk's hexadecimal size line, its
 * bytes and CRLF, until a chunk of size 0.
 */
class ChunkedInputStream extends InputStream
{
    private InputStream in;
    private int remaining = 0;
    private boolean done = false;

    ChunkedInputStream(InputStream in)
    {
        this.in = in;
    }

    private String readLine() throws IOException
    {
        StringBuilder sb = new StringBuilder();
        for (int c = this.in.read(); c != -1 && c != '\n'; c = this.in.read())
        {
            if (c != '\r')
            {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    @Override
    public int read() throws IOException
    {
        if (this.done)
        {
            return -1;
        }
        if (this.remaining == 0)
        {
            String size = readLine();
            // After a chunk's data its CRLF is still unread, which gives an empty line here before
            // the next size line.
            if (size.isEmpty())
            {
                size = readLine();
            }
            int semicolon = size.indexOf(';');
            // Chunk extensions after ';' are dropped and the size is hexadecimal, so "1a;x=y"
            // gives 26; a size that is not hex makes parseInt throw NumberFormatException.
            this.remaining = Integer.parseInt((semicolon < 0 ? size : size.substring(0, semicolon)).trim(), 16);
            if (this.remaining == 0)
            {
                this.done = true;
                return -1;
            }
        }
        this.remaining--;
        return this.in.read();
    }
}
