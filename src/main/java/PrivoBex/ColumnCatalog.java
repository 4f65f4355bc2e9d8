/*
 * Builds the column list of a list from its field records: getColumns reads the createidcolumns
 * setting and the fields from the provider, and column turns each field into an attribute record.
 * For a User field Author, it gives Author typed User and AuthorId typed User_id, and both read
 * Author.
 */
package PrivoBex;

import java.util.Vector;

/**
 * The columns of a list as the Lists web service reads them: one per field, named by its
 * internal name and typed by its field type; with createidcolumns (the default), a lookup,
 * user or multi-valued lookup field also gets an id column, named with "Id" and typed with
 * "_id". Both read the field, their external name.
 */
class ColumnCatalog
{
    public static Vector<Attribute> getColumns(MetadataProvider provider, String catalog, String schema, String table) throws ODataException
    {
        Vector<Attribute> columns = new Vector<Attribute>();
        // A missing createidcolumns setting counts as true, so id columns are made unless the
        // setting turns them off.
        boolean ids = StringUtils.toBoolean(provider.getSetting("createidcolumns"), true);
        for (Record field : provider.getFields(catalog, schema, table))
        {
            String name = field.get("InternalName");
            String type = field.get("TypeAsString");
            columns.add(new Attribute(column(name, name, type, field)));
            if (ids && ("Lookup".equals(type) || "User".equals(type) || "LookupMulti".equals(type)))
            {
                // The id column keeps the field's internal name as its external name, so a query
                // on AuthorId still goes to the Author field.
                columns.add(new Attribute(column(name + "Id", name, type + "_id", field)));
            }
        }
        return columns;
    }

    private static Record column(String name, String external, String type, Record field)
    {
        Record row = RecordFactory.newRecord();
        row.setIgnoreCase(true);
        row.put("ColumnName", name);
        row.put("DisplayName", field.get("Title"));
        row.put("other:internalcolumnname", external);
        row.put("other:datasourcedatatype", type);
        row.put("IsKey", "" + StringUtils.contains(field.get("SchemaXml"), "PrimaryKey=\"TRUE\"", true));
        row.put("IsReadOnly", field.get("ReadOnlyField"));
        return row;
    }
}
