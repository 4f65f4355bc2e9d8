/*
 * Counts packets as the connection reports them and keeps bytesInFlight current. Sending adds a
 * packet's size; acknowledgment or loss subtracts it through leaveFlight. Nothing here sets the
 * two logging flags, so they stay false unless set from outside. RTT log lines go to the owning
 * connection.
 */
package PrivoBex;

import java.util.Vector;

/**
 * The connection's loss recovery state: bytes in flight and the counts of packets it was told
 * were sent, acknowledged and lost.
 */
class RecoveryManager {
    long bytesInFlight = 0L;
    int packetsSent = 0;
    int packetsAcked = 0;
    int packetsLost = 0;
    boolean rttLogging = false;
    boolean lossLogging = false;
    private QuicConnection connection;
    private TransportParameters peerParameters = new TransportParameters();

    public RecoveryManager(QuicConnection connection) {
        this.connection = connection;
    }

    public void onPacketSent(SentPacket packet) {
        this.packetsSent++;
        // Adds the size whether or not the packet is marked inFlight.
        this.bytesInFlight += packet.size;
    }

    public void onPacketsAcked(Vector packets) {
        this.packetsAcked += packets.size();
        leaveFlight(packets);
    }

    public void onPacketsLost(Vector packets) {
        this.packetsLost += packets.size();
        leaveFlight(packets);
    }

    private void leaveFlight(Vector packets) {
        // A packet given twice is subtracted twice.
        for (int index = 0; index < packets.size(); index++) {
            SentPacket p = (SentPacket) packets.get(index);
            if (p.inFlight) {
                this.bytesInFlight -= p.size;
            }
        }
    }

    public int ackDelayExponent() {
        // Read from default TransportParameters until the peer's values are written into the
        // object returned by transportParameters.
        return this.peerParameters.ackDelayExponent;
    }

    public TransportParameters transportParameters() {
        return this.peerParameters;
    }

    public boolean isRttLoggingEnabled() {
        return this.rttLogging;
    }

    public boolean isLossLoggingEnabled() {
        return this.lossLogging;
    }

    public void logRtt(String message) {
        this.connection.log(message);
    }
}
