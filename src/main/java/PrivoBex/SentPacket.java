/*
 * Records what loss recovery needs of a sent packet: its number, send time, size, and whether it
 * elicits an ACK or counts in flight. All of these are computed once in the constructor from the
 * packet's frames.
 */
package PrivoBex;

import java.util.Vector;

/**
 * A packet as it was sent (RFC 9002 appendix A.1.1). It elicits an ACK when one of its frames
 * does, and counts in flight when it elicits an ACK or carries PADDING; size is the bytes of its
 * frames.
 */
class SentPacket {
    long packetNumber;
    long sentTime;
    boolean ackEliciting;
    boolean inFlight;
    int size;
    private OutgoingPacket packet;

    public SentPacket(OutgoingPacket packet, long sentTime) {
        this.packet = packet;
        this.packetNumber = packet.packetNumber();
        this.sentTime = sentTime;
        QuicBuffer bytes = new QuicBuffer();
        Vector frames = packet.frames();
        for (int index = 0; index < frames.size(); index++) {
            QuicFrame frame = (QuicFrame) frames.get(index);
            // Every frame is serialized into a scratch buffer only to measure the packet; the
            // bytes are not kept.
            frame.write(bytes);
            this.ackEliciting |= frame.isAckEliciting();
            // A PADDING frame alone puts the packet in flight; after the loop any ack-eliciting
            // frame does too.
            this.inFlight |= frame.frameType == QuicFrame.PADDING;
        }
        this.inFlight |= this.ackEliciting;
        this.size = bytes.toByteArray().length;
    }

    public OutgoingPacket packet() {
        return this.packet;
    }

    /**
     * RFC 9002 section 5.3: the peer's ACK delay is ignored for Initial and Handshake packets.
     */
    public boolean includesAckDelay() {
        return this.packet.space() == OutgoingPacket.APPLICATION_DATA;
    }
}
