/*
 * Answers table questions for the items reader. getTableInfo and buildListInfo copy a table's
 * settings from its EntityInfo, and buildSelectColumns adds the columns to read and checks that
 * each requested one exists. findValue searches a parsed WHERE tree for an equality on a column.
 * Column rows come from running a SharePointDataSource on a fresh WriterConfig that carries only
 * the connection and the table name.
 */
package PrivoBex;

import java.util.Vector;

/**
 * What the items reader needs to know of a table: its settings, its columns, and values the
 * query's criteria fix.
 */
class SharePointMetadata
{
    public static TableInfo getTableInfo(WriterConfig config, String table, boolean required) throws ODataException
    {
        // No catalog or schema narrows the lookup, the table is required, and no refresh is asked
        // for.
        return buildListInfo((ConnectionProperties) config.getObject("connection"), null, null, table, required, false);
    }

    /**
     * The table's settings, from the site's lists or the built-in tables; null when it does not
     * exist and is not required. The site is read on every call, so refresh changes nothing.
     */
    public static TableInfo buildListInfo(ConnectionProperties connection, String catalog, String schema, String table, boolean required, boolean refresh) throws ODataException
    {
        EntityInfo entity = EntityLookup.find((Connection) connection, catalog, schema, table, required);
        if (entity == null)
        {
            return null;
        }
        TableInfo info = new TableInfo();
        Vector<String> keys = entity.keys();
        // Copies every key of the entity into the table info, so the info carries the same
        // settings.
        for (String key : keys)
        {
            info.put(key, entity.get(key));
        }
        return info;
    }

    /**
     * The table with the columns to read: the resolved names, or all columns when there are
     * none. Columns come from the table's metadata; a document library's are LibraryAttributes.
     */
    public static TableInfo buildSelectColumns(WriterConfig config, Vector<String> requested, Vector<String> resolved, String table) throws ODataException
    {
        TableInfo info = getTableInfo(config, table, true);
        WriterConfig metadata = new WriterConfig();
        metadata.put("connection", config.getObject("connection"));
        metadata.put("tablename", table);
        new SharePointDataSource().initialize(metadata);
        // When other:basetemplate equals "101", every column is built as a LibraryAttribute, and
        // otherwise as an Attribute.
        boolean library = "101".equals(info.get("other:basetemplate"));
        for (Record row : metadata.getRows())
        {
            String rowTable = row.get("TableName");
            // Rows without a TableName are kept for any table; ColumnName is matched against the
            // resolved names case-sensitively, and an empty list keeps every column.
            if ((rowTable == null || rowTable.equalsIgnoreCase(table))
                    && (resolved.isEmpty() || resolved.contains(row.get("ColumnName"))))
            {
                info.getColumns().add(library ? new LibraryAttribute(row) : new Attribute(row));
            }
        }
        // requested and resolved are parallel lists: when resolved.get(i) is unknown, the error
        // names requested.get(i), the name as the caller wrote it.
        for (int i = 0; i < resolved.size(); i++)
        {
            if (info.getProperty(resolved.get(i)) == null)
            {
                throw new ODataException("400", "The column '" + requested.get(i) + "' does not exist in the table '" + table + "'.");
            }
        }
        return info;
    }

    /**
     * The value the criteria compare the named column equal to, ignoring case, or null.
     */
    public static String findValue(Operand criteria, String name)
    {
        if (criteria instanceof BinaryCondition)
        {
            // Searches the left side first and returns its match, then the right; both sides are
            // searched whatever operator joins them.
            String left = findValue(((BinaryCondition) criteria).getLeft(), name);
            return left != null ? left : findValue(((BinaryCondition) criteria).getRight(), name);
        }
        if (criteria instanceof ComparisonCondition && ((ComparisonCondition) criteria).getOperator() == ComparisonOperator.EQUAL)
        {
            ComparisonCondition c = (ComparisonCondition) criteria;
            // Tries the comparison both ways, so Id = 5 and 5 = Id both match, and for the name
            // "id" either one yields "5".
            for (Operand[] sides : new Operand[][] {{c.getLeft(), c.getRight()}, {c.getRight(), c.getLeft()}})
            {
                if (sides[0] instanceof FieldRef && ((FieldRef) sides[0]).getColumnName().equalsIgnoreCase(name) && sides[1] instanceof LiteralOperand)
                {
                    return String.valueOf(((LiteralOperand) sides[1]).getValue());
                }
            }
        }
        // Any other operand, including null criteria or a comparison that is not EQUAL, yields
        // null.
        return null;
    }
}
