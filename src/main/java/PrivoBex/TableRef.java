package PrivoBex;

/**
 * A table named in a query, with its alias if it has one.
 */
class TableRef
{
    private String name;
    private String alias;

    TableRef(String name, String alias)
    {
        this.name = name;
        this.alias = alias;
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * The alias, or the name when there is no alias.
     */
    public String key()
    {
        return this.alias != null ? this.alias : this.name;
    }
}
