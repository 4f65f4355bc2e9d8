/*
 * Holds an SSH component's state and exposes it both as named string properties, registered with
 * the base in the constructor, and through typed setters that write the same fields.
 */
package PrivoBex;

import java.nio.charset.StandardCharsets;

/**
 * An SSH component with Active, Data (text, as UTF-8 bytes), Format, Subject and Path.
 */
class SshComponent extends ComponentBase<ComponentException>
{
    public boolean initializing = false;
    private boolean active = false;
    private byte[] data = new byte[0];
    private int format = 0;
    private String subject = "";
    private String path = "";

    SshComponent(SshComponentEvents events, Object owner)
    {
        super(events, owner);
        // Active text goes through toBoolean, so unrecognized text sets false.
        property("Active", () -> String.valueOf(this.active), v -> this.active = StringUtils.toBoolean(v, false));
        property("Data", () -> new String(this.data, StandardCharsets.UTF_8), v -> this.data = v.getBytes(StandardCharsets.UTF_8));
        // Format text must be a whole number after trimming; otherwise Integer.parseInt throws
        // NumberFormatException.
        property("Format", () -> String.valueOf(this.format), v -> this.format = Integer.parseInt(v.trim()));
        property("Subject", () -> this.subject, v -> this.subject = v);
        property("Path", () -> this.path, v -> this.path = v);
    }

    /**
     * Builds, but does not throw, the ComponentException for a code and message.
     */
    @Override
    protected ComponentException error(int code, String message)
    {
        return new ComponentException(code, message);
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public void setFormat(int format)
    {
        this.format = format;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public void setPath(String path)
    {
        this.path = path;
    }
}
