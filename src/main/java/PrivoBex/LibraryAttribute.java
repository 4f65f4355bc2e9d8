/*
 * Adapts Attribute's metadata row for library columns, so that lookups by name and by display name
 * read two different keys of the same row.
 */
package PrivoBex;

/**
 * A column of a document library. Its name is the field's internal name; it is shown, and
 * found, by its display name, the metadata's ColumnName.
 */
public class LibraryAttribute extends Attribute
{
    LibraryAttribute(Record row)
    {
        super(row);
    }

    @Override
    public String getName()
    {
        return this.row.get("other:internalcolumnname");
    }

    @Override
    public String getDisplayName()
    {
        return this.row.get("ColumnName");
    }
}
