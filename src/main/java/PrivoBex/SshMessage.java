/*
 * Reads values in sequence from one payload; each read advances a shared position, so calls must
 * follow the message's layout.
 */
package PrivoBex;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads an SSH message in the wire format of RFC 4251 section 5: bytes, booleans, uint32 and
 * strings (a uint32 length, then the bytes).
 */
class SshMessage
{
    private ByteBuffer buffer;

    SshMessage(byte[] payload)
    {
        this.buffer = ByteBuffer.wrap(payload);
    }

    public int readByte()
    {
        // Masked to 0 through 255 so bytes above 127 do not turn negative.
        return this.buffer.get() & 0xff;
    }

    public boolean readBoolean()
    {
        return this.buffer.get() != 0;
    }

    public int readInt()
    {
        // Four bytes, big-endian as ByteBuffer reads by default.
        return this.buffer.getInt();
    }

    public byte[] readBytes()
    {
        // Length prefix first; a payload shorter than that length throws BufferUnderflowException.
        byte[] bytes = new byte[readInt()];
        this.buffer.get(bytes);
        return bytes;
    }

    public String readString()
    {
        return readString("UTF-8");
    }

    public String readString(String charset)
    {
        return new String(readBytes(), Charset.forName(charset));
    }
}
