/*
 * Wraps the destination stream: the first write emits the header block, encoded and ended by a
 * blank line, before any data. Every byte written counts against the limit, header bytes included.
 * flush and close reach only the destination, never the dump sink.
 */
package PrivoBex;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The decoded part's output: its header block first when asked, then its content, copied to a
 * dump sink if there is one. With a limit above 0, writing past that many bytes fails.
 */
class MimeOutputStream extends OutputStream
{
    private OutputStream out;
    private OutputStream dump;
    private String headers;
    private boolean headersPending;
    private int limit;
    private int written;

    MimeOutputStream(String name, String headers, boolean writeHeaders, DebugLogSink dumpSink, OutputStream out,
            SessionContext context, String rawHeaders, int outputLimit)
    {
        this.out = out;
        this.dump = dumpSink;
        this.headers = headers;
        // Empty headers are never written, even when writeHeaders is true.
        this.headersPending = writeHeaders && !TextUtil.isEmpty(headers);
        this.limit = outputLimit;
    }

    @Override
    public void write(int b) throws IOException
    {
        // A single byte goes through the array write, so headers and the limit apply to it as
        // well.
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException
    {
        if (this.headersPending)
        {
            // Cleared before the recursive write, so the nested call writes the block as plain
            // data without recursing again.
            this.headersPending = false;
            byte[] block = TextUtil.encodeHeaders(this.headers + "\r\n\r\n");
            write(block, 0, block.length);
        }
        // Checked before writing, so a write that would cross the limit writes nothing. Example:
        // limit 100, 90 written, 20 more fails and the count stays 90.
        if (this.limit > 0 && this.written + length > this.limit)
        {
            throw new IOException("The output limit of " + this.limit + " bytes was reached.");
        }
        this.written += length;
        this.out.write(data, offset, length);
        if (this.dump != null)
        {
            this.dump.write(data, offset, length);
        }
    }

    @Override
    public void flush() throws IOException
    {
        this.out.flush();
    }

    @Override
    public void close() throws IOException
    {
        this.out.close();
    }
}
