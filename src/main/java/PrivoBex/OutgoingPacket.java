/*
 * Immutable record of a packet to send: space is one of the three constants below, and frames is
 * the vector passed in, held without copying.
 */
package PrivoBex;

import java.util.Vector;

/**
 * A packet to be sent: its packet number space, number and frames.
 */
class OutgoingPacket {
    static final int INITIAL = 0;
    static final int HANDSHAKE = 1;
    static final int APPLICATION_DATA = 2;

    private int space;
    private long packetNumber;
    private Vector frames; // of QuicFrame

    public OutgoingPacket(int space, long packetNumber, Vector frames) {
        this.space = space;
        this.packetNumber = packetNumber;
        this.frames = frames;
    }

    public int space() {
        return this.space;
    }

    public long packetNumber() {
        return this.packetNumber;
    }

    public Vector frames() {
        return this.frames;
    }
}
