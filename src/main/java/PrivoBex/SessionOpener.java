package PrivoBex;

/**
 * Opens a typed channel, or a forwarding channel to a host and port.
 */
interface SessionOpener {
    SessionOpener openChannel(String channelType) throws ODataException;
    ForwardedChannel openForwarding(String hostname, int port) throws ODataException;
}
