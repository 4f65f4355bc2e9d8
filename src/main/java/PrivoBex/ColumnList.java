/*
 * Wraps the column attributes that ColumnNames walks for view fields and searches when it builds
 * CAML comparisons.
 */
package PrivoBex;

/**
 * The columns of a list, found by name ignoring case.
 */
public class ColumnList
{
    private Iterable<Attribute> columns;

    public ColumnList(Iterable<Attribute> columns)
    {
        this.columns = columns;
    }

    public Iterable<Attribute> getColumns()
    {
        return this.columns;
    }

    /**
     * The column, or null.
     */
    public Attribute find(String name)
    {
        // A linear scan: when two names differ only in case, the first one in iteration order
        // wins.
        for (Attribute a : this.columns)
        {
            if (a.getName().equalsIgnoreCase(name))
            {
                return a;
            }
        }
        return null;
    }
}
