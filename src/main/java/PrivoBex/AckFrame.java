/*
 * Holds an ACK frame's acknowledged ranges and delay and converts them to and from the wire form
 * through QuicBuffer. On the wire, each range after the first is written as a gap from the
 * previous one.
 */
package PrivoBex;

/**
 * An ACK frame (RFC 9000 section 19.3). ranges holds [min, max] pairs of acknowledged packet
 * numbers, highest pair first; ackDelay is the encoded delay, in units of 2^ack_delay_exponent
 * microseconds.
 */
class AckFrame extends QuicFrame {
    public long[] ranges;
    public long ackDelay;

    public AckFrame() {
        this(new long[0], 0L);
    }

    public AckFrame(long[] ranges, long ackDelay) {
        this.frameType = ACK;
        this.ranges = ranges;
        this.ackDelay = ackDelay;
    }

    public long largestAcknowledged() {
        // The first pair is the highest range, so its max is the largest packet number
        // acknowledged.
        return this.ranges[1];
    }

    /**
     * The delay in milliseconds.
     */
    public static long decodeAckDelay(long ackDelay, int ackDelayExponent) {
        // Example: an encoded delay of 125 with exponent 3 is 1000 microseconds, which divides to
        // 1 millisecond.
        return (ackDelay << ackDelayExponent) / 1000L;
    }

    @Override
    public void read(QuicBuffer buffer) {
        long max = buffer.readVarInt();
        this.ackDelay = buffer.readVarInt();
        int extraRanges = (int) buffer.readVarInt();
        this.ranges = new long[2 * (extraRanges + 1)];
        for (int i = 0; i < this.ranges.length; i += 2) {
            if (i > 0) {
                // Each later range's max is the previous pair's min minus the gap minus 2; for
                // example, a previous min of 8 and a gap of 1 give a max of 5.
                max = this.ranges[i - 2] - buffer.readVarInt() - 2;
            }
            this.ranges[i + 1] = max;
            this.ranges[i] = max - buffer.readVarInt();
        }
    }

    @Override
    public void write(QuicBuffer buffer) {
        buffer.writeFrameType(this.frameType);
        buffer.writeVarInt(largestAcknowledged());
        buffer.writeVarInt(this.ackDelay);
        // The range count field excludes the first range, which is written without a gap.
        buffer.writeVarInt(this.ranges.length / 2 - 1);
        for (int i = 0; i < this.ranges.length; i += 2) {
            if (i > 0) {
                buffer.writeVarInt(this.ranges[i - 2] - this.ranges[i + 1] - 2);
            }
            buffer.writeVarInt(this.ranges[i + 1] - this.ranges[i]);
        }
    }
}
