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
}
