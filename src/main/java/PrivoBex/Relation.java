/*
 * One entry of a SELECT target list.
 */
package PrivoBex;

/**
 * An entry of a target list: a named column or expression, with its alias and table, and
 * whether it is an aggregate such as COUNT(*).
 */
class Relation
{
    protected String name;
    protected String alias;
    protected TableRef table;
    /**
     * Lets the HAVING rewriter tell aggregate aliases apart from plain columns.
     */
    protected boolean aggregate;

    Relation(String name, String alias, TableRef table, boolean aggregate)
    {
        this.name = name;
        this.alias = alias;
        this.table = table;
        this.aggregate = aggregate;
    }

    public String getName()
    {
        return this.name;
    }

    public String getAlias()
    {
        return this.alias;
    }

    public TableRef getTable()
    {
        return this.table;
    }

    public boolean isAggregate()
    {
        return this.aggregate;
    }

    /**
     * The name the relation is known by: its alias, else its name.
     */
    public String key()
    {
        // COUNT(*) AS n gives "n"; a column with no alias gives its own name.
        return this.alias != null ? this.alias : this.name;
    }
}
