/*
 * Holds a syslog sender's five settings in fields and exposes them two ways: through typed
 * setters, and through text commands run by the base class's runCommand. The constructor registers
 * a getter lambda and a setter lambda under each setting name. So getSetting("RemotePort") renders
 * the field as text, and getSetting("RemotePort=514") parses the text into the field. Both paths
 * write the same fields, so a value set one way reads back the other.
 */
package PrivoBex;

/**
 * A syslog sender: Active, LocalPort, RemoteHost, RemotePort and AutoConnect. It opens no
 * connection here; its settings are read and set through getSetting.
 */
class SyslogSender extends ComponentBase<SyslogException>
{
    public boolean suppressEvents = false;
    private boolean active = false;
    private int localPort = 0;
    private String remoteHost = "";
    private int remotePort = 0;
    private boolean autoConnect = false;

    SyslogSender(SyslogEvents events, Object owner)
    {
        super(events, owner);
        // Boolean settings are converted by StringUtils.toBoolean, with false passed as its
        // fallback argument.
        property("Active", () -> String.valueOf(this.active), v -> this.active = StringUtils.toBoolean(v, false));
        // Ports are trimmed before parsing, so " 514" is accepted; text that is not an int makes
        // Integer.parseInt throw NumberFormatException.
        property("LocalPort", () -> String.valueOf(this.localPort), v -> this.localPort = Integer.parseInt(v.trim()));
        property("RemoteHost", () -> this.remoteHost, v -> this.remoteHost = v);
        property("RemotePort", () -> String.valueOf(this.remotePort), v -> this.remotePort = Integer.parseInt(v.trim()));
        property("AutoConnect", () -> String.valueOf(this.autoConnect), v -> this.autoConnect = StringUtils.toBoolean(v, false));
    }

    /**
     * Lets the base class raise its errors as SyslogException with the given code and message.
     */
    @Override
    protected SyslogException error(int code, String message)
    {
        return new SyslogException(code, message);
    }

    /**
     * Runs a settings command: "Name" gives the value, "Name=Value" sets it.
     */
    public String getSetting(String command) throws SyslogException
    {
        return runCommand(command);
    }

    public void setActive(boolean active) throws SyslogException
    {
        this.active = active;
    }

    public void setLocalPort(int port) throws SyslogException
    {
        this.localPort = port;
    }

    public void setRemoteHost(String host) throws SyslogException
    {
        this.remoteHost = host;
    }

    public void setRemotePort(int port) throws SyslogException
    {
        this.remotePort = port;
    }

    public void setAutoConnect(boolean autoConnect) throws SyslogException
    {
        this.autoConnect = autoConnect;
    }
}
