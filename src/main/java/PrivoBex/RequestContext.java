/*
 * Carries one request from setup to execution. The constructor builds QueryOptions from the same
 * query and $top, so both views read one statement. Parameters and properties start empty and are
 * filled with setters before handlers read them. Handlers read its connection, parameters and
 * output in QueryHandlerBase.initialize. execute hands each action this request's connection.
 */
package PrivoBex;

import java.util.Hashtable;

/**
 * One request to a list: the connection, the query (its resource) with its $top, the request's
 * parameters and properties (such as its "statestore"), and the output its rows go to. It runs
 * query actions against the connection's site.
 */
public class RequestContext implements QueryExecutor
{
    private Connection connection;
    private QueryRequest resource;
    private QueryOptions options;
    private Settings parameters = new Settings();
    /**
     * Holds arbitrary objects keyed by name; a Hashtable rejects null names and values, so
     * setProperty with either throws.
     */
    private Hashtable<String, Object> properties = new Hashtable<String, Object>();
    private WriterConfig output = new WriterConfig();

    public RequestContext(Connection connection, QueryRequest resource, Integer top)
    {
        this.connection = connection;
        this.resource = resource;
        this.options = new QueryOptions(resource, top);
    }

    public Connection getConnection()
    {
        return this.connection;
    }

    public QueryRequest getResource()
    {
        return this.resource;
    }

    public QueryOptions getQueryOptions()
    {
        return this.options;
    }

    public Settings getParameters()
    {
        // The live Settings object, not a copy.
        return this.parameters;
    }

    public String getParameter(String name)
    {
        return this.parameters.get(name);
    }

    public void setParameter(String name, String value)
    {
        this.parameters.set(name, value);
    }

    public Object getProperty(String name)
    {
        return this.properties.get(name);
    }

    public void setProperty(String name, Object value)
    {
        this.properties.put(name, value);
    }

    public WriterConfig getOutput()
    {
        return this.output;
    }

    @Override
    public void execute(QueryAction action, Settings params, RowHandler handler) throws ODataException
    {
        // The params passed in are used rather than this request's parameters.
        action.run(this.connection, params, handler);
    }
}
