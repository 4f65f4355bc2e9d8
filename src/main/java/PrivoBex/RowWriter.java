/*
 * Turns a row of positional values into named output: each name in the index map picks the value
 * at its position, and writeRow sets every name on the writer config and then commits the row.
 * Values given to setValue reach the output at once, before any commit.
 */
package PrivoBex;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Writes rows to a writer config: the values of a row go by the column indexes set, and values
 * set by name go beside them.
 */
public class RowWriter
{
    private WriterConfig output;
    private HashMap<String, Integer> indexes = new HashMap<String, Integer>();
    private Vector values = new Vector();

    public RowWriter(WriterConfig output)
    {
        this.output = output;
    }

    public RowWriter getRowBuilder()
    {
        // Returns itself, so the builder and the writer are one object.
        return this;
    }

    public void setColumnIndexes(HashMap indexes)
    {
        // The map is kept as given, not copied; its values must be Integer positions of zero or
        // more, or writeRow fails on them.
        this.indexes = indexes;
    }

    public void setValues(Vector values)
    {
        this.values = values;
    }

    public void setValue(String name, String value)
    {
        this.output.set(name, value);
    }

    public void writeRow()
    {
        // Every mapped name is set on each row: with indexes {Name=0, Id=2} and values [a, b],
        // Name gets "a" and Id gets null, because position 2 is past the end.
        for (Map.Entry<String, Integer> e : this.indexes.entrySet())
        {
            Object value = e.getValue() < this.values.size() ? this.values.get(e.getValue()) : null;
            this.output.set(e.getKey(), value == null ? null : value.toString());
        }
        this.output.commitRow();
    }
}
