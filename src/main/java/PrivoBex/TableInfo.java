/*
 * Adds to the entity settings a list of column attributes and looks up a column's internal name by
 * its display name.
 */
package PrivoBex;

import java.util.Vector;

/**
 * A table's settings with the columns a query reads from it.
 */
public class TableInfo extends EntityInfo
{
    private Vector<Attribute> columns = new Vector<Attribute>();

    public Vector<Attribute> getColumns()
    {
        return this.columns;
    }

    /**
     * The internal name of the column shown under the name, when it is read; else null.
     */
    public String getProperty(String columnName)
    {
        // Takes the first column whose display name matches, ignoring case; a null columnName
        // matches nothing, so the method returns null.
        for (Attribute a : this.columns)
        {
            if (a.getDisplayName().equalsIgnoreCase(columnName))
            {
                return a.getValue("other:internalcolumnname");
            }
        }
        return null;
    }
}
