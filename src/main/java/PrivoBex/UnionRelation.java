/*
 * Both constructors name the relation "union"; only the second attaches a table reference, while
 * the first passes null.
 */
package PrivoBex;

/**
 * The relation that the rows of both sides of a UNION flow into.
 */
class UnionRelation extends Relation
{
    UnionRelation()
    {
        super("union", null, null, false);
    }

    UnionRelation(TableRef table)
    {
        super("union", null, table, false);
    }
}
