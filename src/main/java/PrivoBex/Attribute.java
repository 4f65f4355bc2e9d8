/*
 * Wraps one metadata Record and answers column questions by reading its named fields, so each
 * getter reflects what the row holds when it is called.
 */
package PrivoBex;

/**
 * A column of a table, from its metadata row: ColumnName, IsKey, IsReadOnly and the other:
 * settings such as internalcolumnname and supportsselect.
 */
public class Attribute
{
    protected Record row;

    Attribute(Record row)
    {
        this.row = row;
    }

    public String getName()
    {
        return this.row.get("ColumnName");
    }

    /**
     * The name shown to users; for most columns, their name.
     */
    public String getDisplayName()
    {
        return getName();
    }

    public boolean isKey()
    {
        // IsKey and IsReadOnly are parsed by StringUtils.toBoolean, with false passed as the
        // default.
        return StringUtils.toBoolean(this.row.get("IsKey"), false);
    }

    public boolean isReadOnly()
    {
        return StringUtils.toBoolean(this.row.get("IsReadOnly"), false);
    }

    public String getValue(String name)
    {
        return this.row.get(name);
    }
}
