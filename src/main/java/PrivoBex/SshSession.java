/*
 * Adds session settings to the shared transport settings and forwards channel events to the
 * SshEvents listener. While configuring is set, data, extended data and errors are dropped rather
 * than reported. KeepAlive only decides, through suppressesKeepAliveReply, whether keepalive
 * replies are held back.
 */
package PrivoBex;

import java.nio.charset.StandardCharsets;

/**
 * An SSH session: the transport settings with KeepAlive, AuthMode and ProtocolVersion. Its
 * channels deliver through it: channel data and extended data reach its events as messages (code
 * 0 for data, 1 for extended data) and channel errors as errors, except while configuring.
 * Without KeepAlive the session answers no keepalive@openssh.com request.
 */
class SshSession extends SshTransport<SshException>
{
    /**
     * While true, the fire methods report nothing to the listener.
     */
    public boolean configuring = false;
    private boolean keepAlive = false;
    private int authMode = 0;
    private int protocolVersion = 2;

    SshSession(SshEvents events, Object owner)
    {
        super(events, owner);
        // KeepAlive goes through toBoolean, so unrecognized text gives false; AuthMode and
        // ProtocolVersion must parse as integers after trimming.
        property("KeepAlive", () -> String.valueOf(this.keepAlive), v -> this.keepAlive = StringUtils.toBoolean(v, false));
        property("AuthMode", () -> String.valueOf(this.authMode), v -> this.authMode = Integer.parseInt(v.trim()));
        property("ProtocolVersion", () -> String.valueOf(this.protocolVersion), v -> this.protocolVersion = Integer.parseInt(v.trim()));
    }

    @Override
    protected SshException error(int code, String message)
    {
        return new SshException(code, message);
    }

    public void setKeepAlive(boolean keepAlive) throws SshException
    {
        this.keepAlive = keepAlive;
    }

    public void setAuthMode(int authMode) throws SshException
    {
        this.authMode = authMode;
    }

    public void setProtocolVersion(int protocolVersion) throws SshException
    {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Runs a settings command.
     */
    public String execute(String command) throws SshException
    {
        // Hands the command to runCommand in the base and returns its answer.
        return runCommand(command);
    }

    boolean suppressesKeepAliveReply()
    {
        return !this.keepAlive;
    }

    /**
     * The channel id goes in the message and the data, decoded as UTF-8, in the detail.
     */
    void fireData(String channelId, ChannelBase channel, byte[] data)
    {
        if (!this.configuring)
        {
            ((SshEvents) this.events).reportMessage(0, channelId, new String(data, StandardCharsets.UTF_8));
        }
    }

    void fireExtendedData(String channelId, ChannelBase channel, byte[] data)
    {
        if (!this.configuring)
        {
            ((SshEvents) this.events).reportMessage(1, channelId, new String(data, StandardCharsets.UTF_8));
        }
    }

    /**
     * The channel id prefixes the message: channel "c1" with "closed" reports "c1: closed".
     */
    void fireError(String channelId, int code, String message)
    {
        if (!this.configuring)
        {
            ((SshEvents) this.events).reportError(code, channelId + ": " + message);
        }
    }
}
