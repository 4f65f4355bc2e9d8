/*
 * Returns the first match from the connection's getTables, falling back to getViews only when no
 * table matched; catalog and schema are passed through, and the config overload uses null for
 * both.
 */
package PrivoBex;

/**
 * Finds a table by name among the connection's lists, then among its built-in tables.
 */
class EntityLookup
{
    public static EntityInfo find(WriterConfig config, String name, boolean required) throws ODataException
    {
        return find((Connection) config.getObject("connection"), null, null, name, required);
    }

    public static EntityInfo find(Connection connection, String catalog, String schema, String name, boolean required) throws ODataException
    {
        EntityInfo[] found = connection.getTables(catalog, schema, name);
        if (found.length == 0)
        {
            found = connection.getViews(catalog, schema, name);
        }
        if (found.length == 0)
        {
            // A miss with required set raises a 404 ODataException; otherwise the caller gets
            // null.
            if (required)
            {
                throw new ODataException("404", "The table '" + name + "' does not exist.");
            }
            return null;
        }
        return found[0];
    }
}
