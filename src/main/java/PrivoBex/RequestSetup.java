/*
 * Fills a Settings table for a table reader by applying the connection's settings first and then
 * fixing the repeat path.
 */
package PrivoBex;

/**
 * The settings of a table reader's requests: the connection's, and entries read at
 * /feed/entry/content/properties.
 */
class RequestSetup
{
    public static void configure(ConnectionProperties connection, WriterConfig config, Settings settings)
    {
        ConnectionSetup.configure(connection, config, settings);
        // Set after ConnectionSetup so this path replaces any repeatpath it put, since a name
        // without a trailing # is stored with a plain put.
        settings.set("repeatpath", "/feed/entry/content/properties");
    }
}
