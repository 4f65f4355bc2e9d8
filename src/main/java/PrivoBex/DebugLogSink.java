/*
 * Tees an output stream: each write is dumped to the logger under the fixed channel name, then
 * passed unchanged to the next stream. Single bytes are wrapped into a one-byte array so both
 * paths share the array write.
 */
package PrivoBex;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream whose bytes go to a debug logger's channel, and on to a stream if one is
 * given.
 */
class DebugLogSink extends OutputStream
{
    /**
     * May be null; the sink then only logs.
     */
    private OutputStream next;
    private DebugLogger logger;
    private String channel;

    DebugLogSink(OutputStream next, DebugLogger logger, String channel)
    {
        this.next = next;
        this.logger = logger;
        this.channel = channel;
    }

    @Override
    public void write(int b) throws IOException
    {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException
    {
        this.logger.dump(this.channel, data, offset, length);
        if (this.next != null)
        {
            this.next.write(data, offset, length);
        }
    }
}
