/*
 * Wraps a SELECT statement so sources can read its table, columns and criteria.
 */
package PrivoBex;

/**
 * A query as the engine hands it to a source or reader: its statement, the SELECT naming the
 * table, the selected columns and the criteria.
 */
public class QueryRequest
{
    private SelectQuery statement;

    QueryRequest(SelectQuery statement)
    {
        this.statement = statement;
    }

    public SelectQuery getStatement()
    {
        return this.statement;
    }

    public TableRef getTableRef()
    {
        return this.statement.getTable();
    }

    /**
     * A table name as written, without the brackets or double quotes that may enclose it.
     */
    public String resolveTableName(String name)
    {
        // "[Orders]" and "\"Orders\"" give "Orders"; a lone "[" or "\"" fails the two-character
        // match and is returned unchanged.
        return name.matches("^(\\[.*\\]|\".*\")$") ? name.substring(1, name.length() - 1) : name;
    }
}
