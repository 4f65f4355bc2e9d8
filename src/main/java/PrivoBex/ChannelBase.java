/*
 * Base for SSH channels. open binds a channel to its session, id and handle; receive reads each
 * incoming channel message's type and routes it to a subclass handler; disconnect drops those
 * bindings. Subclasses also supply reset and copyFrom.
 */
package PrivoBex;

import java.io.Closeable;

/**
 * A channel of an SSH session (RFC 4254). receive dispatches the session's channel messages:
 * data (94), extended data (95), EOF (96) and requests (98).
 */
abstract class ChannelBase
{
    static final int CHANNEL_DATA = 94;
    static final int CHANNEL_EXTENDED_DATA = 95;
    static final int CHANNEL_EOF = 96;
    static final int CHANNEL_REQUEST = 98;

    protected String name;
    protected String channelId;
    /**
     * 0 before the channel opens, 1 while open, 2 once disconnected.
     */
    protected int state = 0;
    protected SshSession session;
    protected Closeable handle;

    ChannelBase(String name)
    {
        this.name = name;
    }

    /**
     * Opens the channel on the session under its id, with the handle it reads from.
     */
    public void open(SshSession session, String channelId, Closeable handle)
    {
        this.session = session;
        this.channelId = channelId;
        this.handle = handle;
        // open does not check the previous state, so it can also rebind a disconnected channel.
        this.state = 1;
    }

    public void disconnect()
    {
        this.state = 2;
        this.handle = null;
        this.session = null;
    }

    /**
     * Handles one channel message; returns whether a reply is to be sent, for a request that
     * wants one and that the channel answers.
     */
    public boolean receive(SshMessage message)
    {
        int type = message.readByte();
        // The uint32 recipient channel number is read and discarded, so the handlers get the
        // message positioned at the fields specific to its type.
        message.readInt(); // the recipient channel
        switch (type)
        {
            case CHANNEL_DATA:
                this.onData(message);
                return false;
            case CHANNEL_EXTENDED_DATA:
                this.onExtendedData(message);
                return false;
            case CHANNEL_EOF:
                this.onEof();
                return false;
            case CHANNEL_REQUEST:
                String request = message.readString();
                boolean wantReply = message.readBoolean();
                // The one-element array lets onRequest decline a wanted reply by setting its entry
                // to false.
                boolean[] reply = {wantReply};
                this.onRequest(request, message, reply);
                // A request without want-reply never yields true, whatever onRequest does.
                return wantReply && reply[0];
            default:
                // Unknown types are ignored and their fields are not read.
                return false;
        }
    }

    public abstract void reset();

    public abstract void copyFrom(ChannelBase oldChannel);

    public abstract void onEof();

    public abstract void onData(SshMessage message);

    public abstract void onExtendedData(SshMessage message);

    public abstract void onRequest(String request, SshMessage message, boolean[] wantReplyPtr);
}
