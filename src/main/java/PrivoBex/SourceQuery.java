/*
 * Reads the rows of a table through the items reader and turns the records it fills into a
 * QueryResult whose columns are the union of the record keys. execute does the reading;
 * executeWithFunction builds on it to answer COUNT from the number of rows read.
 */
package PrivoBex;

import java.sql.Types;
import java.util.Vector;

/**
 * A source of rows: it reads a table through SharePointItemsReader into a QueryResult. A source
 * made for a table reads that table; the default source reads the table each query names.
 */
public class SourceQuery
{
    private Connection connection;
    /**
     * Null for the default source, which follows the table each query names.
     */
    private String table;

    SourceQuery(Connection connection, String table)
    {
        this.connection = connection;
        this.table = table;
    }

    public QueryResult execute(QueryRequest query) throws ODataException
    {
        SelectQuery statement = query.getStatement();
        // For a source fixed to a table other than the one the query names, a new statement is
        // built on the source's table; only the select list and the WHERE condition carry over.
        if (this.table != null && !this.table.equalsIgnoreCase(statement.getTableName()))
        {
            SelectQuery onTable = new SelectQuery(new TableRef(this.table, null));
            onTable.targetList.addAll(statement.targetList);
            onTable.where = statement.where;
            statement = onTable;
        }
        // The reader takes its inputs from config and leaves the records there, read back below by
        // getRows.
        WriterConfig config = new WriterConfig();
        config.put("connection", this.connection);
        config.put("query", new QueryRequest(statement));
        new SharePointItemsReader().execute(config);

        // Column names in first-seen order across all records, without duplicates: records {a, b}
        // and {b, c} give columns a, b, c.
        Vector<String> names = new Vector<String>();
        for (Record row : config.getRows())
        {
            for (String key : row.keys())
            {
                if (!names.contains(key))
                {
                    names.add(key);
                }
            }
        }
        // Every column is typed VARCHAR and uses the record key as both name and label.
        ColumnInfo[] columns = new ColumnInfo[names.size()];
        for (int i = 0; i < columns.length; i++)
        {
            columns[i] = new ColumnDescriptor(i + 1, this.connection.getCatalog(), this.connection.getSchema(), statement.getTableName(), statement.getTableName(),
                names.get(i), names.get(i), Types.VARCHAR, 0, 0, 0, 1, false, false, false, false, true, false, false, "", null, null);
        }
        QueryResult result = new QueryResult(columns);
        for (Record row : config.getRows())
        {
            // Values follow the column order; a key that a record lacks gets whatever Record.get
            // returns for it.
            Object[] values = new Object[columns.length];
            for (int i = 0; i < values.length; i++)
            {
                values[i] = row.get(names.get(i));
            }
            result.addRow(values);
        }
        return result;
    }

    /**
     * Runs the query on the item's table through the given source, which computes the function
     * itself: COUNT gives one row holding the number of rows read. The environment is the
     * settings the query runs with.
     */
    public static QueryResult executeWithFunction(SourceQuery source, Settings environment, Item item, QueryRequest query, String function) throws ODataException
    {
        // An item with a table gets a source on that table over the same connection.
        SourceQuery onItem = item == null || item.getTable() == null ? source : new SourceQuery(source.connection, item.getTable().getName());
        QueryResult rows = onItem.execute(query);
        // The function is checked only after the rows are read, so an unsupported one still runs
        // the query before the 400 error.
        if (!function.equalsIgnoreCase("COUNT"))
        {
            throw new ODataException("400", "The source does not compute the function '" + function + "'.");
        }
        // One INTEGER column named as the function was given: 3 rows read give one row holding 3.
        QueryResult count = new QueryResult(new ColumnInfo[] {new ColumnDescriptor(1, source.connection.getCatalog(), source.connection.getSchema(), null, null,
            function, function, Types.INTEGER, 0, 10, 0, 0, false, false, false, false, true, false, true, "", null, null)});
        count.addRow(new Object[] {rows.getRowCount()});
        return count;
    }
}
