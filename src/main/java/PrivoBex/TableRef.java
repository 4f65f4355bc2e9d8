/*
 * Names a table as a query refers to it. The two-argument constructor leaves catalog and schema
 * null. getName and getTableName both return the bare table name, while key returns the name the
 * query uses to refer to the table.
 */
package PrivoBex;

/**
 * A table named in a query, with its alias, catalog and schema where it has them.
 */
class TableRef
{
    private String catalog;
    private String schema;
    private String name;
    private String alias;

    TableRef(String name, String alias)
    {
        this(null, null, name, alias);
    }

    TableRef(String catalog, String schema, String name, String alias)
    {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
        this.alias = alias;
    }

    public String getName()
    {
        return this.name;
    }

    public String getTableName()
    {
        return this.name;
    }

    public String getCatalog()
    {
        return this.catalog;
    }

    public String getSchema()
    {
        return this.schema;
    }

    /**
     * The alias, or the name when there is no alias.
     */
    public String key()
    {
        // For FROM orders o the key is "o"; for FROM orders with no alias it is "orders".
        return this.alias != null ? this.alias : this.name;
    }
}
