/*
 * Adds the time settings that query functions read on top of the property map; getDateSettings
 * returns the same settings.
 */
package PrivoBex;

import java.util.Map;

/**
 * A connection as the query engine sees it: its settings, and the date and time settings its
 * functions use (TimeZone, else the system's zone).
 */
public class ConnectionBase extends ConnectionProperties
{
    public ConnectionBase(Map<String, String> properties)
    {
        super(properties);
    }

    public Settings getTimeSettings()
    {
        Settings s = new Settings();
        // With no TimeZone setting the JVM's default zone ID is used, so the settings that
        // DateProvider reads hold a zone ID.
        s.set("TimeZone", StringUtils.ifEmpty(get("TimeZone"), java.util.TimeZone.getDefault().getID()));
        return s;
    }

    public Settings getDateSettings()
    {
        return getTimeSettings();
    }
}
