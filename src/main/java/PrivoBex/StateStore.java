/*
 * Keeps named RowState values in a Hashtable, so access is synchronized and neither a name nor a
 * state may be null.
 */
package PrivoBex;

import java.util.Hashtable;

/**
 * The state a request keeps across its pages, by name. The caller hands the same store to each
 * page of one request.
 */
public class StateStore
{
    private Hashtable<String, RowState> states = new Hashtable<String, RowState>();

    public RowState get(String name)
    {
        // An unknown name gives null.
        return this.states.get(name);
    }

    public void put(String name, RowState state)
    {
        this.states.put(name, state);
    }
}
