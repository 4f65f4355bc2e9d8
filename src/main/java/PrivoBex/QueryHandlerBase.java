/*
 * Holds the shared state of a list query handler, set up in one initialize call from the request.
 * initialize must run before anything reads owner, dataSource, params or writer, which stay null
 * until then. formatUser turns SharePoint-style "id;#name" user values into plain names for
 * output.
 */
package PrivoBex;

import java.util.Vector;

/**
 * The base of a request handler that queries a list: the request (owner) and its parameters,
 * the site's metadata (dataSource), name translation, the stores a query returns, and the
 * writer of the request's output rows.
 */
public abstract class QueryHandlerBase
{
    protected RequestContext owner;
    protected Settings params;
    protected MetadataProvider dataSource;
    protected ColumnNames columnNames = new ColumnNames();
    protected Vector stores = new Vector();
    protected RowWriter writer;

    /**
     * Takes the request's parameters and the connection's Edition, lowercased.
     */
    protected void initialize(RequestContext rc)
    {
        this.owner = rc;
        // The connection serves as the metadata provider and as the source of settings such as
        // Edition.
        this.dataSource = rc.getConnection();
        // A new Settings object, so setting "edition" below changes this handler's copy and not
        // the Settings object the request holds.
        this.params = new Settings();
        this.params.putAll(rc.getParameters());
        this.params.set("edition", StringUtils.ifEmpty(StringUtils.lowerCase(this.dataSource.getSetting("Edition")), ""));
        this.writer = new RowWriter(rc.getOutput());
    }

    /**
     * The names of a user value such as "1;#Ann Lee" or "1;#Ann;#2;#Bo", joined by commas; a
     * value without ids is kept.
     */
    protected String formatUser(String value)
    {
        if (value == null || value.indexOf(";#") < 0)
        {
            return value;
        }
        // "1;#Ann;#2;#Bo" splits into ["1","Ann","2","Bo"], and the odd indexes give "Ann,Bo".
        String[] parts = value.split(";#");
        StringBuilder names = new StringBuilder();
        // split drops trailing empty strings, so "1;#" yields ["1"] and the result is an empty
        // string.
        for (int i = 1; i < parts.length; i += 2)
        {
            names.append(names.length() > 0 ? "," : "").append(parts[i]);
        }
        return names.toString();
    }

    public abstract String getPrefix();
}
