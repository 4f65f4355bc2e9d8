/*
 * QUIC STREAM_DATA_BLOCKED frame carrying a stream id and the data limit it is blocked at, both as
 * variable-length integers. Frame type 21 is set by both constructors, and write emits it before
 * the two fields.
 */
package PrivoBex;

class StreamDataBlockedFrame extends QuicFrame {
    public long streamId;
    public long maxStreamData;

    public StreamDataBlockedFrame() {
        this.frameType = 21;
    }

    public StreamDataBlockedFrame(long streamId, long maxStreamData) {
        this.frameType = 21;
        this.streamId = streamId;
        this.maxStreamData = maxStreamData;
    }

    @Override
    public void read(QuicBuffer buffer) {
        this.streamId = buffer.readVarInt();
        this.maxStreamData = buffer.readVarInt();
    }

    @Override
    public void write(QuicBuffer buffer) {
        buffer.writeFrameType(21);
        buffer.writeVarInt(this.streamId);
        buffer.writeVarInt(this.maxStreamData);
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("STREAM_DATA_BLOCKED: (")
            .append("StreamID: ")
            .append(this.streamId)
            .append(", MaxStreamData: ")
            .append(this.maxStreamData)
            .append(")");
        return strBuilder.toString();
    }
}
