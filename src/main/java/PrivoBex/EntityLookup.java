package PrivoBex;

/**
 * Finds a table by name among the connection's lists, then among its built-in tables.
 */
class EntityLookup
{
    public static EntityInfo find(WriterConfig config, String name, boolean required) throws ODataException
    {
        Connection connection = (Connection) config.getObject("connection");
        EntityInfo[] found = connection.getTables(null, null, name);
        if (found.length == 0)
        {
            found = connection.getViews(null, null, name);
        }
        if (found.length == 0)
        {
            if (required)
            {
                throw new ODataException("404", "The table '" + name + "' does not exist.");
            }
            return null;
        }
        return found[0];
    }
}
