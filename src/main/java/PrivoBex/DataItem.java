/*
 * The constructor turns on ignore-case, so every lookup ignores case; copyFrom adds each of the
 * other item's values or overwrites the one already there.
 */
package PrivoBex;

/**
 * An item of named values passed to and from operations, names matched ignoring case.
 */
public class DataItem extends Record
{
    public DataItem()
    {
        setIgnoreCase(true);
    }

    public void set(String name, String value)
    {
        put(name, value);
    }

    public void copyFrom(DataItem other)
    {
        for (String key : other.keys())
        {
            put(key, other.get(key));
        }
    }
}
