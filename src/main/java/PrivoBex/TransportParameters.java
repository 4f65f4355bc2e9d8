/*
 * Holds two peer transport parameters at their default values; the fields are package-visible and
 * are set directly.
 */
package PrivoBex;

/**
 * The peer's transport parameters that loss recovery uses, with the defaults of RFC 9000
 * section 18.2.
 */
class TransportParameters {
    /**
     * The ACK Delay field is scaled by 2 to this power to give microseconds.
     */
    int ackDelayExponent = 3;
    long maxAckDelay = 25L; // milliseconds
}
