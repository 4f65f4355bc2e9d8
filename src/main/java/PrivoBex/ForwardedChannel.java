/*
 * An immutable host and port pair; both fields are final and set once.
 */
package PrivoBex;

/**
 * A channel forwarded to a host and port.
 */
class ForwardedChannel
{
    final String host;
    final int port;

    ForwardedChannel(String host, int port)
    {
        this.host = host;
        this.port = port;
    }
}
