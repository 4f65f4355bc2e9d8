package PrivoBex;

/**
 * A query of the SQL syntax tree: a SELECT or a UNION of two SELECTs.
 */
abstract class Item
{
    /**
     * The table the item reads, or null when it has none of its own.
     */
    public abstract TableRef getTable();
}
