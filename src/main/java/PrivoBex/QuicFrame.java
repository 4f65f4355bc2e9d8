/*
 * Names the frame types that matter for ACK eliciting and leaves reading and writing to
 * subclasses.
 */
package PrivoBex;

/**
 * A QUIC frame (RFC 9000 section 12.4). read fills the fields that follow the frame type; write
 * writes the type and the fields.
 */
abstract class QuicFrame {
    static final int PADDING = 0x00;
    static final int ACK = 0x02;
    static final int ACK_ECN = 0x03;
    static final int CONNECTION_CLOSE = 0x1c;
    static final int CONNECTION_CLOSE_APP = 0x1d;

    /**
     * Starts at 0, which is PADDING, so a frame whose type a subclass never sets counts as not
     * ack-eliciting.
     */
    protected int frameType;

    public abstract void read(QuicBuffer buffer);

    public abstract void write(QuicBuffer buffer);

    /**
     * RFC 9002 section 2: every frame but ACK, PADDING and CONNECTION_CLOSE elicits an ACK.
     */
    boolean isAckEliciting() {
        // ACK_ECN and the application CONNECTION_CLOSE are excluded as well.
        return frameType != PADDING && frameType != ACK && frameType != ACK_ECN
            && frameType != CONNECTION_CLOSE && frameType != CONNECTION_CLOSE_APP;
    }
}
