/*
 * Collects bytes in a ByteArrayOutputStream; every read method works on a fresh copy of all the
 * bytes, so each call costs the full size.
 */
package PrivoBex;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Bytes collected in order, searchable.
 */
class ByteAccumulator
{
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(byte[] data, int offset, int length)
    {
        this.bytes.write(data, offset, length);
    }

    public int size()
    {
        return this.bytes.size();
    }

    public byte[] toByteArray()
    {
        return this.bytes.toByteArray();
    }

    public int indexOf(byte[] pattern)
    {
        return find(toByteArray(), pattern);
    }

    public byte[] getRange(int start, int end)
    {
        // Arrays.copyOfRange throws when start is past the size and pads with zero bytes when end
        // is.
        return Arrays.copyOfRange(toByteArray(), start, end);
    }

    public byte[] getFrom(int start)
    {
        byte[] all = toByteArray();
        // start is clamped to the size, so a start past the end gives an empty array.
        return Arrays.copyOfRange(all, Math.min(start, all.length), all.length);
    }

    /**
     * The first position of the pattern in the data, or -1.
     */
    public static int find(byte[] data, byte[] pattern)
    {
        // Checks each start position in turn; an empty pattern matches at 0, and a pattern longer
        // than the data gives -1.
        for (int i = 0; i + pattern.length <= data.length; i++)
        {
            if (Arrays.equals(data, i, i + pattern.length, pattern, 0, pattern.length))
            {
                return i;
            }
        }
        return -1;
    }
}
