/*
 * Links a QUIC connection to its recovery manager and RTT estimator and logs through one shared
 * logger.
 */
package PrivoBex;

import java.util.logging.Logger;

/**
 * A QUIC connection's loss recovery side: its recovery manager, RTT estimator and log.
 */
class QuicConnection {
    private static final Logger LOG = Logger.getLogger("PrivoBex.quic");

    /**
     * The manager's constructor only stores the reference, so passing this during field setup is
     * fine.
     */
    RecoveryManager manager = new RecoveryManager(this);
    RttEstimator rttEstimator = new RttEstimator();

    public void log(String message) {
        LOG.info(message);
    }
}
