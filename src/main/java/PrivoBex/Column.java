/*
 * Wraps a FieldRef and compares, hashes and tests equality on one lowercased table.column key, so
 * Orders.ID and orders.id are the same column.
 */
package PrivoBex;

/**
 * A column of a table, known through its field reference. Columns compare by table and column
 * name, ignoring case.
 */
class Column implements Comparable<Column>
{
    private FieldRef field;

    Column(FieldRef field)
    {
        this.field = field;
    }

    public FieldRef getField()
    {
        return this.field;
    }

    private String key()
    {
        return (this.field.getTableName() + "." + this.field.getColumnName()).toLowerCase();
    }

    @Override
    public int compareTo(Column other)
    {
        return key().compareTo(other.key());
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Column && compareTo((Column) o) == 0;
    }

    @Override
    public int hashCode()
    {
        // Hashing the same key that compareTo uses keeps HashMap and TreeMap lookups in agreement
        // with equals.
        return key().hashCode();
    }
}
