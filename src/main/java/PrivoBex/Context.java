/*
 * Keys values by the lowercased table and column name, so references that differ only in case
 * share one value.
 */
package PrivoBex;

import java.util.Hashtable;

/**
 * The field values known at a point of execution, such as the current row of an outer table.
 */
class Context
{
    private Hashtable<String, Object> values = new Hashtable<String, Object>();

    private static String key(FieldRef field)
    {
        return (field.getTableName() + "." + field.getColumnName()).toLowerCase();
    }

    public void setValue(FieldRef field, Object value)
    {
        // The Hashtable holds no null values, so when hasValue is true, a non-null value was
        // stored.
        this.values.put(key(field), value);
    }

    public boolean hasValue(FieldRef field)
    {
        return this.values.containsKey(key(field));
    }

    public Object valueOf(FieldRef field)
    {
        return this.values.get(key(field));
    }
}
