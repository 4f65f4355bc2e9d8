/*
 * Tracks the latest, minimum and smoothed round-trip times and their variation from the samples
 * fed to update, all in integer milliseconds. Before any sample the smoothed value is 333 and the
 * variation half of it.
 */
package PrivoBex;

/**
 * Round-trip time estimation of RFC 9002 section 5, in milliseconds.
 */
class RttEstimator {
    private static final int INITIAL_RTT = 333;

    private int latestRtt = 0;
    private int smoothedRtt = INITIAL_RTT;
    private int rttVar = INITIAL_RTT / 2;
    private int minRtt = 0;
    private boolean sampled = false;

    /**
     * Takes one sample; the ack delay is subtracted only where that leaves at least min_rtt.
     */
    public void update(int rttSample, int ackDelay) {
        this.latestRtt = rttSample;
        // The first sample seeds every estimate instead of being blended in.
        if (!this.sampled) {
            this.sampled = true;
            this.minRtt = rttSample;
            this.smoothedRtt = rttSample;
            this.rttVar = rttSample / 2;
            return;
        }
        this.minRtt = Math.min(this.minRtt, rttSample);
        int adjustedRtt = rttSample;
        if (rttSample >= this.minRtt + ackDelay) {
            adjustedRtt = rttSample - ackDelay;
        }
        // rttVar is updated before smoothedRtt because it measures against the previous smoothed
        // value. After a first sample of 100, a sample of 120 with ack delay 10 gives adjusted
        // 110, rttVar (3*50+10)/4 = 40 and smoothedRtt (7*100+110)/8 = 101, with the fraction
        // truncated.
        this.rttVar = (3 * this.rttVar + Math.abs(this.smoothedRtt - adjustedRtt)) / 4;
        this.smoothedRtt = (7 * this.smoothedRtt + adjustedRtt) / 8;
    }

    public int latestRtt() {
        return this.latestRtt;
    }

    public int smoothedRtt() {
        return this.smoothedRtt;
    }

    @Override
    public String toString() {
        return "RTT: latest " + this.latestRtt + ", smoothed " + this.smoothedRtt + ", rttvar " + this.rttVar + ", min " + this.minRtt;
    }
}
