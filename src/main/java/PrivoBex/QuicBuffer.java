/*
 * Grows a byte array as varints are appended, and reads them back from a separate read position.
 */
package PrivoBex;

import java.util.Arrays;

/**
 * Bytes of QUIC frames, written at the end and read from the front, with the variable-length
 * integers of RFC 9000 section 16.
 */
class QuicBuffer {
    private byte[] data;
    /**
     * Bytes written; data may be larger.
     */
    private int length;
    private int position;

    public QuicBuffer() {
        this.data = new byte[32];
    }

    public QuicBuffer(byte[] bytes) {
        // The caller's array is copied, so writes to it later do not affect this buffer.
        this.data = bytes.clone();
        this.length = bytes.length;
    }

    /**
     * Frame types are encoded as variable-length integers.
     */
    public void writeFrameType(int frameType) {
        writeVarInt(frameType);
    }

    /**
     * The two high bits of the first byte give the length: 1, 2, 4 or 8 bytes.
     */
    public void writeVarInt(long value) {
        // 300 is below 0x4000, so it takes 2 bytes.
        int size = value < 0x40L ? 1 : value < 0x4000L ? 2 : value < 0x40000000L ? 4 : 8;
        if (this.length + size > this.data.length) {
            // Doubles the capacity, or grows to the exact need if that is larger.
            this.data = Arrays.copyOf(this.data, Math.max(this.data.length * 2, this.length + size));
        }
        // Writes the value big-endian: 300 becomes 0x01 0x2C.
        for (int i = size - 1; i >= 0; i--) {
            this.data[this.length + i] = (byte) value;
            value >>>= 8;
        }
        // numberOfTrailingZeros maps sizes 1, 2, 4 and 8 to 0 to 3; for 300 the first byte becomes
        // 0x41.
        this.data[this.length] |= (byte) ((Integer.numberOfTrailingZeros(size)) << 6);
        this.length += size;
    }

    public long readVarInt() {
        int first = this.data[this.position] & 0xff;
        // 0x41 gives size 1 << 1 = 2; then 0x01 followed by 0x2C reads back as 300.
        int size = 1 << (first >> 6);
        long value = first & 0x3f;
        for (int i = 1; i < size; i++) {
            value = (value << 8) | (this.data[this.position + i] & 0xff);
        }
        this.position += size;
        return value;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(this.data, this.length);
    }
}
