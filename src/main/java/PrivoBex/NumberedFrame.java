/*
 * Reads and writes a frame body of one variable-length integer. read expects the frame type to be
 * consumed already, since it reads only the number, while write emits the type and then the
 * number.
 */
package PrivoBex;

/**
 * A frame whose only field is one number: MAX_DATA, MAX_STREAMS, DATA_BLOCKED, STREAMS_BLOCKED,
 * RETIRE_CONNECTION_ID and the like.
 */
class NumberedFrame extends QuicFrame {
    public long number;

    public NumberedFrame(int frameType, long number) {
        this.frameType = frameType;
        this.number = number;
    }

    @Override
    public void read(QuicBuffer buffer) {
        this.number = buffer.readVarInt();
    }

    @Override
    public void write(QuicBuffer buffer) {
        buffer.writeFrameType(this.frameType);
        buffer.writeVarInt(this.number);
    }
}
