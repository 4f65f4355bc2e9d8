/*
 * Stores repeatable settings in a Hashtable by numbering the extra values, and reads them back by
 * walking those numbers.
 */
package PrivoBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Settings by name. A name can hold several values: the first is stored under the name, the
 * next under name#2, name#3 and so on. Setting "name#" adds a value to name.
 */
public class Settings extends Hashtable<String, String>
{
    public void set(String name, String value)
    {
        // A name such as "h#2" does not end in #, so it is stored exactly as given; a null value
        // is rejected by Hashtable.
        if (name.endsWith("#"))
        {
            add(name.substring(0, name.length() - 1), value);
        }
        else
        {
            put(name, value);
        }
    }

    public void add(String name, String value)
    {
        String key = name;
        // Takes the first free slot: adding a, b and c under h stores them as h, h#2 and h#3.
        for (int n = 2; containsKey(key); n++)
        {
            key = name + "#" + n;
        }
        put(key, value);
    }

    public Vector<String> getAll(String name)
    {
        Vector<String> values = new Vector<String>();
        String key = name;
        // Stops at the first missing key, so a gap hides later values, and with no plain name the
        // result is empty even when name#2 exists.
        for (int n = 2; containsKey(key); n++)
        {
            values.add(get(key));
            key = name + "#" + n;
        }
        return values;
    }
}
