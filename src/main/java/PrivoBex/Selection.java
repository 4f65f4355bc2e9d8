/*
 * Lists the names of a query's targets.
 */
package PrivoBex;

import java.util.Vector;

/**
 * The columns a SELECT asks for, by name; "*" asks for all.
 */
class Selection
{
    private QueryList<Relation> targets;

    Selection(QueryList<Relation> targets)
    {
        this.targets = targets;
    }

    public Vector<String> getColumns()
    {
        // A new Vector on each call, in target order; the target list itself is read live, not
        // copied.
        Vector<String> names = new Vector<String>();
        for (Relation r : this.targets)
        {
            names.add(r.getName());
        }
        return names;
    }
}
