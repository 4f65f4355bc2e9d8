package PrivoBex;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class implements a filter that converts line endings to \r\n
 */
class LineEndingInputStream extends InputStream
{
    private InputStream source = null;
    /**
     * Holds the line-ending character that was replaced by '\r'; the next read returns the
     * matching '\n'.
     */
    private int pendingLineEnd = -1; // pending line-ending character
    private boolean lastWasCR = false; // deal with \r\n

    LineEndingInputStream(InputStream is) throws IOException
    {
        source = is;
    }

    public int read() throws IOException
    {
        int c;
        // emit the \n of a pending line ending
        if (pendingLineEnd != -1)
        {
            if (pendingLineEnd == '\r')
            {
                // A '\n' that directly follows a source '\r' belongs to the same pair and is
                // dropped. So "\r\n", "\n" and "\r" each come out as "\r\n".
                lastWasCR = true;
            }
            pendingLineEnd = -1;
            return '\n';
        }

        c = source.read();
        if (lastWasCR)
        {
            lastWasCR = false;
            if (c == '\n')
            {
                // skip second read as we generate \n upon reading \r
                return read();
            }
        }

        switch (c)
        {
        case '\r':
        case '\n':
            pendingLineEnd = c;
            return '\r';
        default:
            return c;
        }
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        int offset = off;
        // Stops at len or at the end of the array. It returns -1 only when no byte was read.
        for (int i = 0; i < len && offset < b.length; i++, offset++)
        {
            int c = this.read();
            if (c == -1)
            {
                if (offset == off)
                {
                    return -1; // end of stream
                }
                break;
            }
            b[offset] = (byte) c;
        }
        return offset - off; // no of characters read
    }

}
