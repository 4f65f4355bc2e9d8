/*
 * Adds a file session's connection settings to the shared base, each reachable both as a named
 * string property, registered in the constructor, and through a typed setter. The base registers
 * Password and Overwrite first, since its constructor runs before these registrations.
 */
package PrivoBex;

/**
 * A file session: Active, Host, ProtocolVersion, Flags, LocalPort, User, Passive, LocalPath and
 * RemotePath, beside the shared Password and Overwrite.
 */
class SessionComponent extends SessionComponentBase
{
    public boolean initializing = false;
    private boolean active = false;
    private String host = "";
    private int protocolVersion = 0;
    private int flags = 0;
    private int localPort = 0;
    private String user = "";
    private boolean passive = false;
    private String localPath = "";
    private String remotePath = "";

    SessionComponent(SessionEvents events, Object owner)
    {
        super(events, owner);
        // Each property pairs a getter that renders the field as text with a setter that parses
        // it; booleans go through StringUtils.toBoolean with false as the fallback.
        property("Active", () -> String.valueOf(this.active), v -> this.active = StringUtils.toBoolean(v, false));
        property("Host", () -> this.host, v -> this.host = v);
        // Numeric properties trim the text and parse it as a decimal int, so " 21 " gives 21,
        // while text such as "abc" throws NumberFormatException and leaves the field unchanged.
        property("ProtocolVersion", () -> String.valueOf(this.protocolVersion), v -> this.protocolVersion = Integer.parseInt(v.trim()));
        property("Flags", () -> String.valueOf(this.flags), v -> this.flags = Integer.parseInt(v.trim()));
        property("LocalPort", () -> String.valueOf(this.localPort), v -> this.localPort = Integer.parseInt(v.trim()));
        property("User", () -> this.user, v -> this.user = v);
        property("Passive", () -> String.valueOf(this.passive), v -> this.passive = StringUtils.toBoolean(v, false));
        property("LocalPath", () -> this.localPath, v -> this.localPath = v);
        property("RemotePath", () -> this.remotePath, v -> this.remotePath = v);
    }

    /**
     * The typed setters write the fields directly without any parsing, and the string getters then
     * report the new values.
     */
    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public void setProtocolVersion(int version)
    {
        this.protocolVersion = version;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public void setLocalPort(int port)
    {
        this.localPort = port;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public void setPassive(boolean passive)
    {
        this.passive = passive;
    }

    public void setLocalPath(String path)
    {
        this.localPath = path;
    }

    public void setRemotePath(String path)
    {
        this.remotePath = path;
    }
}
