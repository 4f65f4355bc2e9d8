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
}
