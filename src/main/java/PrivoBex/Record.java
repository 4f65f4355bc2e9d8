/*
 * Keeps named strings in first-put order with an optional case-insensitive lookup. names holds the
 * spelling first used and sets the order; values is keyed by that name, lowercased when ignoring
 * case.
 */
package PrivoBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Named string values in the order they were first put. Names can be matched ignoring case.
 */
public class Record
{
    private Vector<String> names = new Vector<String>();
    private Hashtable<String, String> values = new Hashtable<String, String>();
    private boolean ignoreCase = false;

    private String key(String name)
    {
        // name must not be null here, so put(null, ...) throws.
        return this.ignoreCase ? name.toLowerCase() : name;
    }

    /**
     * Switches case matching; the values already put are kept under their names.
     */
    public void setIgnoreCase(boolean ignoreCase)
    {
        // Copies taken before clearing, so put can rebuild both stores under the new case rule.
        Vector<String> oldNames = keys();
        Vector<String> oldValues = values();
        this.names.clear();
        this.values.clear();
        this.ignoreCase = ignoreCase;
        for (int i = 0; i < oldNames.size(); i++)
        {
            // When case is ignored, "Id"="1" then "ID"="2" merge into one name "Id" with value
            // "2".
            put(oldNames.get(i), oldValues.get(i));
        }
    }

    /**
     * The value under the name, or null.
     */
    public String get(String name)
    {
        return name == null ? null : this.values.get(key(name));
    }

    /**
     * Sets the value; a null value removes the name.
     */
    public void put(String name, String value)
    {
        String k = key(name);
        if (value == null)
        {
            if (this.values.remove(k) != null)
            {
                // Removes every listed name with the same key, in any spelling.
                this.names.removeIf(n -> key(n).equals(k));
            }
            return;
        }
        // A second put under the same key keeps the first spelling and position and only changes
        // the value.
        if (!this.values.containsKey(k))
        {
            this.names.add(name);
        }
        this.values.put(k, value);
    }

    public Vector<String> keys()
    {
        // A copy; changing it does not change the record.
        return new Vector<String>(this.names);
    }

    public Vector<String> values()
    {
        Vector<String> v = new Vector<String>();
        for (String name : this.names)
        {
            v.add(this.values.get(key(name)));
        }
        return v;
    }
}
