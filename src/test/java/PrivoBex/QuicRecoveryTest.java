/*
 * Exercises QUIC frame encoding and loss recovery: frames are written to a QuicBuffer and read
 * back, and packets are fed to an AckTracker whose ACK handling updates the counters in
 * conn.manager and the RTT samples in conn.rttEstimator. The helpers build packets of one
 * ack-eliciting NumberedFrame each and look up queued SentPacket entries by number. The recovery
 * tests sleep between sends and ACKs because RTT samples and the loss deadline come from
 * System.currentTimeMillis and each packet's recorded send time.
 */
package PrivoBex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class QuicRecoveryTest
{
    /**
     * Packs the frames, in argument order, into a raw Vector for an OutgoingPacket.
     */
    private static Vector frames(QuicFrame... frames) {
        Vector v = new Vector();
        for (QuicFrame f : frames) {
            v.add(f);
        }
        return v;
    }

    /**
     * Sends application-data packets 1 through 10, each carrying one ack-eliciting NumberedFrame
     * with the packet's own number, so every packet counts toward packetsSent and bytesInFlight;
     * ten packets give the 20 bytes the ACK test expects.
     */
    private static AckTracker sendTen(QuicConnection conn) {
        AckTracker tracker = new AckTracker(conn);
        for (long n = 1; n <= 10; n++) {
            tracker.onPacketSent(new OutgoingPacket(OutgoingPacket.APPLICATION_DATA, n, frames(new NumberedFrame(0x10, n))));
        }
        return tracker;
    }

    /**
     * Maps SentPacket entries to their packet numbers in the same order, so results compare with
     * List.of(...) through Vector's list equality.
     */
    private static Vector numbers(Vector packets) {
        Vector v = new Vector();
        for (Object p : packets) {
            v.add(((SentPacket) p).packetNumber);
        }
        return v;
    }

    /**
     * Reads the send time the tracker stamped on packet n from a snapshot of sentQueue, and fails
     * the test if n has already been acked or declared lost.
     */
    private static long sentTime(AckTracker tracker, long n) {
        for (Object p : tracker.sentQueue.toVector()) {
            if (((SentPacket) p).packetNumber == n) {
                return ((SentPacket) p).sentTime;
            }
        }
        throw new AssertionError("packet " + n + " not queued");
    }

    @Test
    void streamDataBlockedFrameWritesVarIntsAndReadsBack() {
        QuicBuffer out = new QuicBuffer();
        new StreamDataBlockedFrame(4, 1000).write(out);
        assertArrayEquals(HexFormat.of().parseHex("150443e8"), out.toByteArray());

        QuicBuffer in = new QuicBuffer(out.toByteArray());
        // The caller reads the type varint, 21 here, before frame.read, which then parses only the
        // stream ID and the limit.
        assertEquals(21, in.readVarInt());
        StreamDataBlockedFrame frame = new StreamDataBlockedFrame();
        frame.read(in);
        assertEquals("STREAM_DATA_BLOCKED: (StreamID: 4, MaxStreamData: 1000)", frame.toString());
    }

    @Test
    void varIntsOfEveryLengthAndAckRangesRoundTrip() {
        QuicBuffer out = new QuicBuffer();
        // One value per varint length, below 64, below 16384, below 2^30 and above, which the
        // expected hex shows as 1, 2, 4 and 8 bytes.
        long[] values = {37, 15293, 494878333L, 151288809941952652L};
        for (long v : values) {
            out.writeVarInt(v);
        }
        assertArrayEquals(HexFormat.of().parseHex("25" + "7bbd" + "9d7f3e7d" + "c2197c5eff14e88c"), out.toByteArray());

        // Ranges are pairs of inclusive low and high packet numbers, here 8 to 9 and then 2 to 3,
        // written after the varints into the same buffer so the frame is parsed from a shared
        // stream.
        new AckFrame(new long[] {8, 9, 2, 3}, 7).write(out);
        QuicBuffer in = new QuicBuffer(out.toByteArray());
        for (long v : values) {
            assertEquals(v, in.readVarInt());
        }
        assertEquals(QuicFrame.ACK, in.readVarInt());
        AckFrame ack = new AckFrame();
        ack.read(in);
        assertArrayEquals(new long[] {8, 9, 2, 3}, ack.ranges);
        assertEquals(7, ack.ackDelay);
    }

    @Test
    void acksSampleRttAndDeclareLosses() throws Exception {
        QuicConnection conn = new QuicConnection();
        AckTracker tracker = sendTen(conn);
        assertEquals(10, conn.manager.packetsSent);
        assertEquals(20, conn.manager.bytesInFlight);

        long sent5 = sentTime(tracker, 5);
        long sent8 = sentTime(tracker, 8);
        long sent10 = sentTime(tracker, 10);
        Thread.sleep(80);
        long now = System.currentTimeMillis();
        // Acks 1 through 5, so the RTT sample comes from packet 5, the largest acked, measured
        // against now; nothing below 5 is left unacked, so no loss timer is armed.
        assertTrue(tracker.onAckReceived(new AckFrame(new long[] {1, 5}, 0), now));
        int first = (int) (now - sent5);
        assertEquals(first, conn.rttEstimator.latestRtt());
        assertEquals(5, conn.manager.packetsAcked);
        assertEquals(5, tracker.largestAckedPacketNum);
        assertEquals(0, tracker.lossTime);
        // Repeating the same range acknowledges nothing new, so onAckReceived returns false and
        // the counters stay unchanged.
        assertFalse(tracker.onAckReceived(new AckFrame(new long[] {1, 5}, 0), now + 10));
        assertEquals(5, conn.manager.packetsAcked);

        // The ACK arrives when the clock says. 100000 << 3 microseconds is 800 ms, capped at
        // max_ack_delay 25 ms. 6 and 7 are lost by packet threshold; 8 and 9 are younger than 9/8
        // of the RTT and wait.
        Thread.sleep(40);
        now = System.currentTimeMillis();
        assertTrue(tracker.onAckReceived(new AckFrame(new long[] {10, 10}, 100000), now));
        int second = (int) (now - sent10);
        // The second sample minus the 25 ms capped ack delay is blended with weight 1/8 into the
        // first sample, which is the smoothed RTT after a single sample.
        assertEquals((7 * first + second - 25) / 8, conn.rttEstimator.smoothedRtt());
        assertEquals(2, conn.manager.packetsLost);
        assertEquals(6, conn.manager.packetsAcked);
        // Packets 8 and 9 remain in flight at 2 bytes each.
        assertEquals(4, conn.manager.bytesInFlight);
        // The loss deadline is the send time of the oldest unacked packet, 8, plus 9/8 of the
        // second RTT sample.
        assertEquals(sent8 + 9 * second / 8, tracker.lossTime);
        assertEquals(List.of(8L, 9L), numbers(tracker.sentQueue.toVector()));

        // Waits until just past lossTime so that detectLostPackets declares 8 and 9 lost and
        // clears the timer, leaving nothing unacked.
        Thread.sleep(Math.max(0, tracker.lossTime - System.currentTimeMillis() + 5));
        assertEquals(List.of(8L, 9L), numbers(tracker.detectLostPackets()));
        assertEquals(0, tracker.lossTime);
        assertFalse(tracker.hasUnacked());
    }

    @Test
    void ackRangesWithAGapAcknowledgeOnlyTheirPackets() {
        QuicConnection conn = new QuicConnection();
        AckTracker tracker = sendTen(conn);
        // Removes exactly the packets the two ranges cover and returns them in ascending order,
        // leaving the gap 4 to 7 and packet 10 queued.
        Vector acked = tracker.collectAckedPackets(new AckFrame(new long[] {8, 9, 2, 3}, 0));
        assertEquals(List.of(2L, 3L, 8L, 9L), numbers(acked));
        assertEquals(List.of(1L, 4L, 5L, 6L, 7L, 10L), numbers(tracker.sentQueue.toVector()));
    }

    @Test
    void packetsWithoutAckElicitingFramesStayOutOfFlight() {
        QuicConnection conn = new QuicConnection();
        AckTracker tracker = new AckTracker(conn);
        // A packet holding only an ACK frame is not ack-eliciting, so it is not counted as sent
        // and does not set lastAckElicitingSentTime.
        tracker.onPacketSent(new OutgoingPacket(OutgoingPacket.APPLICATION_DATA, 1, frames(new AckFrame(new long[] {0, 0}, 0))));
        assertEquals(0, conn.manager.packetsSent);
        assertEquals(0, tracker.lastAckElicitingSentTime);
        // Acknowledging it still returns true and counts as acked, but it yields no RTT sample, so
        // latestRtt stays 0 even though the ACK comes 50 ms later.
        assertTrue(tracker.onAckReceived(new AckFrame(new long[] {1, 1}, 0), System.currentTimeMillis() + 50));
        assertEquals(0, conn.rttEstimator.latestRtt());
        assertEquals(1, conn.manager.packetsAcked);
    }

    @Test
    void handshakePacketsIgnoreTheAckDelay() {
        QuicConnection conn = new QuicConnection();
        AckTracker tracker = new AckTracker(conn);
        for (long n = 1; n <= 2; n++) {
            tracker.onPacketSent(new OutgoingPacket(OutgoingPacket.HANDSHAKE, n, frames(new NumberedFrame(0x10, n))));
        }
        // Samples of 30 and 60 ms with the ack delay ignored give (7 × 30 + 60) / 8 = 270 / 8,
        // which truncates to 33; subtracting the 25 ms cap from the second sample would give 30.
        tracker.onAckReceived(new AckFrame(new long[] {1, 1}, 0), sentTime(tracker, 1) + 30);
        tracker.onAckReceived(new AckFrame(new long[] {2, 2}, 100000), sentTime(tracker, 2) + 60);
        assertEquals(33, conn.rttEstimator.smoothedRtt());
    }

    @Test
    void packetsAreRemovedByFrameNumberAndPolledWhenAckEliciting() {
        QuicConnection conn = new QuicConnection();
        AckTracker tracker = new AckTracker(conn);
        tracker.onPacketSent(new OutgoingPacket(OutgoingPacket.APPLICATION_DATA, 1, frames(new AckFrame(new long[] {0, 0}, 0))));
        tracker.onPacketSent(new OutgoingPacket(OutgoingPacket.APPLICATION_DATA, 2, frames(new NumberedFrame(0x19, 7), new NumberedFrame(0x19, 7))));
        tracker.onPacketSent(new OutgoingPacket(OutgoingPacket.APPLICATION_DATA, 3, frames(new NumberedFrame(0x19, 8))));
        tracker.onPacketSent(new OutgoingPacket(OutgoingPacket.APPLICATION_DATA, 4, frames(new NumberedFrame(0x19, 7))));

        // Packets 2 and 4 each carry a frame numbered 7; packet 2 holds two such frames but is
        // returned only once.
        assertEquals(List.of(2L, 4L), numbers(tracker.removePacketsContaining(7)));
        // Removes and returns the next queued packet that has an ack-eliciting frame, skipping
        // ack-only packet 1, which stays in the queue.
        assertEquals(3, tracker.pollAckEliciting().packetNumber);
        assertNull(tracker.pollAckEliciting());
        assertEquals(List.of(1L), numbers(tracker.sentQueue.toVector()));
    }
}
