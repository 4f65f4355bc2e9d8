/*
 * Adds Active, Flags and ProtocolLevel to the SSH transport settings, each as a string property
 * registered in the constructor and through a typed setter, and makes the component's errors
 * ComponentException.
 */
package PrivoBex;

/**
 * An SFTP component: the SSH transport settings with Active, Flags and ProtocolLevel.
 */
class SftpComponent extends SshTransport<ComponentException>
{
    public boolean initializing = false;
    private boolean active = false;
    private int flags = 0;
    private int protocolLevel = 0;

    SftpComponent(SftpEvents events, Object owner)
    {
        super(events, owner);
        // Registered after the SshTransport constructor has run; Active parses through
        // StringUtils.toBoolean with false as the fallback, and the numbers are trimmed and parsed
        // as decimal ints, with NumberFormatException on other text.
        property("Active", () -> String.valueOf(this.active), v -> this.active = StringUtils.toBoolean(v, false));
        property("Flags", () -> String.valueOf(this.flags), v -> this.flags = Integer.parseInt(v.trim()));
        property("ProtocolLevel", () -> String.valueOf(this.protocolLevel), v -> this.protocolLevel = Integer.parseInt(v.trim()));
    }

    @Override
    protected ComponentException error(int code, String message)
    {
        return new ComponentException(code, message);
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public void setProtocolLevel(int level)
    {
        this.protocolLevel = level;
    }
}
