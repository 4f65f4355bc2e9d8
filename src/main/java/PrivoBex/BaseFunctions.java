/*
 * Declares what the query engine needs from a session and keeps two shared tables, the open
 * resources and the function values, which subclasses fill and close empties.
 */
package PrivoBex;

import java.util.Hashtable;

/**
 * What the query engine asks of a session: its connection, columns, date and time functions,
 * parameters, and queries run through its sources.
 */
public abstract class BaseFunctions
{
    /**
     * Stays false unless a subclass changes it; reporting it through isAcceptDateTimeString is
     * left to subclasses.
     */
    protected boolean acceptDateTimeString = false;
    /**
     * Resources the session holds open, by name; close closes those that are Resources.
     */
    protected Hashtable<String, Object> openResources = new Hashtable<String, Object>();
    /**
     * The values of the session's functions, by name.
     */
    protected Hashtable<String, Object> functions;

    public abstract ConnectionBase getConnection();

    public abstract DateTimeProvider getTimeFunctions();

    public abstract DateTimeProvider getDateFunctions();

    public abstract Attribute findColumn(Relation column) throws Exception;

    public abstract QueryResult execute(QueryRequest query) throws Exception;

    public abstract boolean isAcceptDateTimeString();

    public abstract Hashtable<String, Object> getFunctions();

    public abstract ParameterSource getParameterProvider();

    /**
     * Forgets the open resources and the function values.
     */
    public void close()
    {
        // clear only removes the entries; functions is set to null, so code that reads the field
        // after close must expect null.
        this.openResources.clear();
        this.functions = null;
    }
}
