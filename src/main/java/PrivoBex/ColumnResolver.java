/*
 * resolve keeps the selection's order and drops every "*" entry, so a selection of only "*" gives
 * an empty vector.
 */
package PrivoBex;

import java.util.Vector;

/**
 * Resolves the names a query selects to the names the driver gives columns: escapes decoded
 * and blanks removed, as for column metadata. "*" selects every column and resolves to none.
 */
class ColumnResolver
{
    public static Vector<String> resolve(ConnectionProperties connection, Settings settings, Selection selection)
    {
        Vector<String> names = new Vector<String>();
        for (String name : selection.getColumns())
        {
            if (!name.equals("*"))
            {
                // Trims, cleans and strips blanks before simplifying, so " My Col " becomes MyCol
                // before toSimpleName.
                names.add(StringUtils.toSimpleName(StringUtils.replace(NameCleaner.clean(name.trim()), " ", "")));
            }
        }
        return names;
    }
}
