/*
 * Both methods write the same request settings: configure writes them into a settings table, and
 * apply writes them into a DataItem together with the site URL.
 */
package PrivoBex;

import java.util.Hashtable;

/**
 * Puts the connection's request settings into the settings of one request: the timeout in
 * seconds, 60 unless Timeout says otherwise.
 */
class ConnectionSetup
{
    public static void configure(ConnectionProperties connection, WriterConfig config, Hashtable<String, String> settings)
    {
        settings.put("timeout", StringUtils.ifEmpty(connection.get("Timeout"), "60"));
    }

    /**
     * Gives an operation's input item the site's url and the request settings.
     */
    public static void apply(WriterConfig context, DataItem item, ConnectionProperties connection)
    {
        Hashtable<String, String> settings = new Hashtable<String, String>();
        configure(connection, context, settings);
        for (String key : settings.keySet())
        {
            item.set(key, settings.get(key));
        }
        // url is set last, from the raw URL setting, without the trailing separator that
        // getSiteUrl adds.
        item.set("url", connection.get("URL"));
    }
}
