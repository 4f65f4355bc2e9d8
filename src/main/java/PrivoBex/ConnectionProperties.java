/*
 * Keeps settings in a Hashtable keyed by lowercased names, and every lookup lowercases its
 * argument as well, so URL, Url and url read the same value. The other getters and requestAccess
 * all go through get.
 */
package PrivoBex;

import java.util.Hashtable;
import java.util.Map;

/**
 * The connection's settings by name, ignoring case: URL (the site), Timeout, UseDisplayNames
 * and the like.
 */
public class ConnectionProperties
{
    private Hashtable<String, String> properties = new Hashtable<String, String>();

    public ConnectionProperties(Map<String, String> properties)
    {
        for (Map.Entry<String, String> e : properties.entrySet())
        {
            // A null key or value in the given map makes this loop throw, because toLowerCase and
            // Hashtable accept no null.
            this.properties.put(e.getKey().toLowerCase(), e.getValue());
        }
    }

    protected Hashtable<String, String> properties()
    {
        return this.properties;
    }

    public String get(String name)
    {
        return this.properties.get(name.toLowerCase());
    }

    public String getProperty(String name)
    {
        return get(name);
    }

    public boolean getBoolean(String name, boolean defaultValue)
    {
        return StringUtils.toBoolean(get(name), defaultValue);
    }

    /**
     * Asks for a kind of access, such as diskio, for an operation: refused when the connection's
     * Allow setting for that kind (AllowDiskIO, say) is false.
     */
    public void requestAccess(String kind, String operation) throws ODataException
    {
        // The setting name is "allow" plus kind, for example allowdiskio; a missing setting allows
        // the access.
        if (!getBoolean("allow" + kind, true))
        {
            throw new ODataException("Access", "The operation " + operation + " needs " + kind + " access, which the connection does not allow.");
        }
    }
}
