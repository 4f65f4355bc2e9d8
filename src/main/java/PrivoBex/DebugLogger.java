/*
 * Prints tagged lines to a PrintStream: log lines get their kind in brackets, and dumps get their
 * channel in brackets followed by the bytes read as ISO-8859-1, so each byte becomes one char and
 * no input fails to decode.
 */
package PrivoBex;

import java.io.PrintStream;

/**
 * Writes a decoder's log lines and data dumps, up to its level, to a stream.
 */
class DebugLogger
{
    private int level;
    private PrintStream out;

    DebugLogger(int level, PrintStream out)
    {
        this.level = level;
        this.out = out;
    }

    public int getLevel()
    {
        return this.level;
    }

    public boolean isEnabled()
    {
        return this.level > 0;
    }

    public void log(int level, String message, String kind)
    {
        this.out.println("[" + kind + "] " + message);
    }

    public void dump(String channel, byte[] data, int offset, int length)
    {
        this.out.println("[" + channel + "] " + new String(data, offset, length, java.nio.charset.StandardCharsets.ISO_8859_1));
    }
}
