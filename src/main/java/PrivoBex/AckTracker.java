/*
 * Tracks sent packets until they are acknowledged or declared lost, keeping each in a queue keyed
 * by packet number. onPacketSent records a packet and, when it is in flight, tells the
 * connection's manager. onAckReceived takes the packets covered by an ACK frame out of the queue,
 * feeds an RTT sample to the connection's estimator, runs loss detection, and reports lost and
 * then acked packets to the manager. Loss detection uses the largest acknowledged number and the
 * RTT estimate, and sets lossTime for packets not yet lost.
 */
package PrivoBex;

import java.util.Vector;

class AckTracker
{
  SentPacketQueue sentQueue = new SentPacketQueue();
  /**
   * -1 means no ACK seen yet; it only rises, because a frame with a smaller largest number leaves
   * it unchanged.
   */
  long largestAckedPacketNum = -1L;
  long largestSentPacketNum = -1L;
  /**
   * 0 stands for no pending deadline; otherwise it holds epoch milliseconds, like every sent time
   * here, and is set in detectLostPackets.
   */
  long lossTime = 0L;
  long lastAckElicitingSentTime = 0L;
  private QuicConnection connection = null;

  /**
   * These are reused result buffers: collectAckedPackets and detectLostPackets clear and return
   * them, so a returned Vector is overwritten by the next call.
   */
  private Vector ackedPackets = new Vector(); // of SentPacket
  private Vector lostPackets = new Vector();

  public AckTracker(QuicConnection connection)
  {
    this.connection = connection;
  }

  public void onPacketSent(OutgoingPacket packet) {
    long packetNum = packet.packetNumber();
    // The sent time is stamped here, so the RTT sample later measures from this call.
    SentPacket p = new SentPacket(packet, System.currentTimeMillis());
    this.sentQueue.put(packetNum, p);
    if (packetNum > this.largestSentPacketNum){
      this.largestSentPacketNum = packetNum;
    }
    if (p.inFlight)
    {
      if (p.ackEliciting)
      {
        this.lastAckElicitingSentTime = p.sentTime;
      }
      // Only in-flight packets reach the manager; the others are still queued and can be acked or
      // lost.
      this.connection.manager.onPacketSent(p);
    }
  }

  public boolean onAckReceived(AckFrame ackFrame, long ackReceivedTime)
  {
    long largestAckedPacketNumInAckFrame = ackFrame.largestAcknowledged();
    if (largestAckedPacketNumInAckFrame > this.largestAckedPacketNum) {
	    this.largestAckedPacketNum = largestAckedPacketNumInAckFrame;
    }
	    Vector ackPackets = collectAckedPackets(ackFrame);

    // With no newly acked packet, nothing is sampled, detected or reported.
    if (ackPackets.size() == 0) return false;

    // The last collected packet is taken as the highest newly acked one, since collection walks
    // the queue forward.
    SentPacket largestNewlyAcked = (SentPacket)ackPackets.get(ackPackets.size() - 1);

    // An RTT sample is taken only when the frame's largest number is newly acked and something
    // ack-eliciting was acked; a repeat ACK for packets already removed gives no sample.
    if ((largestNewlyAcked.packetNumber == ackFrame.largestAcknowledged()) && (hasAckElicitingPacket(ackPackets))) {
      int ackDelay = 0;
      if (largestNewlyAcked.includesAckDelay()) {
        // The peer's delay is decoded with the ack delay exponent and capped at maxAckDelay.
        ackDelay = (int)Math.min(AckFrame.decodeAckDelay(
          ackFrame.ackDelay, this.connection.manager.ackDelayExponent()), 
          this.connection.manager.transportParameters().maxAckDelay);
      }
      // The sample is receive time minus sent time in milliseconds, narrowed to int.
      this.connection.rttEstimator.update(
        (int)(ackReceivedTime - largestNewlyAcked.sentTime), 
        ackDelay);

      if (this.connection.manager.isRttLoggingEnabled()) {
	        this.connection.manager.logRtt(this.connection.rttEstimator.toString());
      }
    }

    // This local hides the field of the same name but holds the same Vector that detectLostPackets
    // returns.
    Vector lostPackets = detectLostPackets();
	    if (lostPackets.size() > 0) {
      this.connection.manager.onPacketsLost(lostPackets);
    }

    this.connection.manager.onPacketsAcked(ackPackets);

    logAckState("On receive ACK", ackPackets, lostPackets);

    return ackPackets.size() > 0;
  }

  public SentPacket pollAckEliciting()
  {
    // Removes and returns the first ack-eliciting packet in queue order, or null when none is
    // queued.
    for (KeyedLinkedList.Entry entry = this.sentQueue.first(); entry != null; entry = entry.next) {
      SentPacket p = (SentPacket)entry.value;
      if (p.ackEliciting) {
        this.sentQueue.remove(entry);
        return p;
      }
    }
	    return null;
  }

  public Vector collectAckedPackets(AckFrame ackFrame)
  {
    this.ackedPackets.clear();
    KeyedLinkedList.Entry entry = this.sentQueue.first();
    if (entry == null) {
      return this.ackedPackets;
    }
    SentPacket p = (SentPacket)entry.value;
    // An empty ranges array gives -2, so the loop never runs and nothing is collected.
    int rangeIndex = ackFrame.ranges.length - 2;

    // ranges holds [min, max] pairs; walk them from the last pair backwards
    while ((entry != null) && (rangeIndex >= 0)) {
      long minAcked = ackFrame.ranges[rangeIndex];
      long maxAcked = ackFrame.ranges[(rangeIndex + 1)];
      // Example: queue 3,4,5,8 with ranges {7,9,3,4}. Pair [3,4] takes 3 and 4, then pair [7,9]
      // skips 5 and takes 8, giving 3,4,8.
      if ((p.packetNumber <= maxAcked) && (p.packetNumber >= minAcked)) {
        KeyedLinkedList.Entry firstAckedEntry = entry;
        KeyedLinkedList.Entry lastAckedEntry = entry;
        // Inside a range only the upper bound is checked, because the walk moves forward from a
        // packet already at or above minAcked.
        while ((entry != null) && (p.packetNumber <= maxAcked)) {
          this.ackedPackets.add(p);
          lastAckedEntry = entry;
          entry = entry.next;
          if (entry == null) {
            continue;
          }

          p = (SentPacket)entry.value;
        }

        // The contiguous run is unlinked in one step after its packets are added to the result.
        this.sentQueue.removeRange(firstAckedEntry, lastAckedEntry);

        rangeIndex -= 2;
      } else if (p.packetNumber > maxAcked) {
        rangeIndex -= 2;
      } else {
        // Packets below the pair are skipped and stay queued.
        while ((entry != null) && (p.packetNumber < minAcked)) {
          entry = entry.next;
          if (entry == null) continue;
          p = (SentPacket)entry.value;
        }
      }
    }

    return this.ackedPackets;
  }

  /**
   * A packet at or below the largest acknowledged number is lost if it was sent more than 9/8 of an
   * RTT ago or is at least 3 below it. For example, with largest acked 10, packet 7 is lost and packet
   * 8 waits. lossTime becomes the earliest deadline among packets kept, or 0 if there is none.
   */
  public Vector detectLostPackets()
  {
    this.lostPackets.clear();

    this.lossTime = 0L;

    // The threshold is 9/8 of the larger of the latest and smoothed RTT, and never less than 1 ms.
    long lossThreshold = Math.max(9L * Math.max(
      this.connection.rttEstimator.latestRtt(), 
      this.connection.rttEstimator.smoothedRtt()
	      ) / 8L, 1L);

    // Packets sent at or before this instant are overdue. For example, now 5000 with RTTs 80 and
    // 100 gives a threshold of 900/8 = 112 and a cutoff of 4888.
    long curLossTime = System.currentTimeMillis() - lossThreshold;

    KeyedLinkedList.Entry entry = this.sentQueue.first();
    while (entry != null) {
      KeyedLinkedList.Entry p_entry = entry;
      SentPacket p = (SentPacket)p_entry.value;
      // The walk advances before any removal, so unlinking p_entry does not cut it short.
      entry = entry.next;
      // The walk stops at the first packet above the largest acknowledged number, which relies on
      // the queue ascending by packet number.
      if (p.packetNumber > this.largestAckedPacketNum) break;
      // A packet is kept only if it is both recent and fewer than 3 below the largest acked
      // number; failing either rule marks it lost.
      if ((p.sentTime > curLossTime) && (this.largestAckedPacketNum < p.packetNumber + 3L))
      {
        if (this.lossTime == 0L) {
          this.lossTime = (p.sentTime + lossThreshold);
        } else {
          this.lossTime = Math.min(this.lossTime, p.sentTime + lossThreshold);
        }
      }
      else
      {
        this.sentQueue.remove(p_entry);
        this.lostPackets.add(p);
        // The log names the time rule when it applies, and the packet-number rule otherwise.
        if (p.sentTime <= curLossTime)
        {
          if (this.connection.manager.isLossLoggingEnabled()) {
            this.connection.log("Packet lost detected: PktNum(" + p.packetNumber + 
              ")" + ", Reason: Time threshold exceed. " + 
		              "SendTime(" + p.sentTime + "), LossTime(" + 
              curLossTime + ")");
          }
        }
        else {
          if (this.connection.manager.isLossLoggingEnabled()) {
            this.connection.log("Packet lost detected: PktNum(" + p.packetNumber + 
              ")" + ", Reason: Packet threshold exceed. " + 
              "CurrentAckedPacketNum(" + this.largestAckedPacketNum + 
              ")");
          }
        }
      }
    }
    return this.lostPackets;
  }

  public boolean hasUnacked() {
    // Acked and lost packets are unlinked from the queue, so only outstanding ones count.
    return this.sentQueue.first() != null;
  }

  public Vector removePacketsContaining(long frameNumber) {
    Vector packets = new Vector();
    KeyedLinkedList.Entry entry = this.sentQueue.first();
    while (entry != null) {
      KeyedLinkedList.Entry p_entry = entry;
      // The walk advances before removal, so every queued packet carrying the frame number is
      // taken.
      entry = entry.next;
      SentPacket p = (SentPacket)p_entry.value;
      Vector frames = p.packet().frames();
      for (int index = 0; index < frames.size(); index++) {
        QuicFrame frame = (QuicFrame)frames.get(index);
        // A packet is added and removed once, on its first matching NumberedFrame.
        if ((frame instanceof NumberedFrame) && 
          (((NumberedFrame)frame).number == frameNumber)) {
          packets.add(p);
          this.sentQueue.remove(p_entry);
          break;
        }
      }
    }
	    return packets;
  }

  private boolean hasAckElicitingPacket(Vector packets) {
    for (int index = 0; index < packets.size(); index++) {
      SentPacket p = (SentPacket)packets.get(index);
      if (p.ackEliciting)
        return true;
    }
	    return false;
  }

  private void logAckState(String msg, Vector ackedPackets, Vector lostPackets)
  {
    // The message is built only when loss logging is on, and lists acked, lost and still-queued
    // packet numbers.
    if (!this.connection.manager.isLossLoggingEnabled()) {
      return;
    }
    msg = msg + ", " + "Acked Packets: [" + 
      formatPacketNumbers(ackedPackets) + "]";
    msg = msg + ", " + "Loss Packets: [" + formatPacketNumbers(lostPackets) + 
      "]";

    msg = msg + ", " + "UnAcked Packets: [" + 
      formatPacketNumbers(this.sentQueue.toVector()) + "]";

    this.connection.log(msg);
  }

  private String formatPacketNumbers(Vector packets) {
    // Null or empty gives EMPTY; otherwise the numbers are joined by commas, e.g. 3,4,8.
    if ((packets == null) || (packets.size() == 0)) {
      return "EMPTY";
    }
    String packetsString = "";
	    for (int index = 0; index < packets.size(); index++) {
	      SentPacket p = (SentPacket)packets.get(index);
      if (index > 0) {
        packetsString = packetsString + ",";
      }
      packetsString = packetsString + p.packetNumber;
    }
    return packetsString;
  }
}
