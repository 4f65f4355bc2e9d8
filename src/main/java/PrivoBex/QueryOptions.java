/*
 * Gives the $top of a request and reads its filter and selection from the request's statement.
 */
package PrivoBex;

/**
 * The options of an OData query: $top, the filter (the statement's criteria) and the selected
 * columns.
 */
public class QueryOptions
{
    private Integer top;
    private QueryRequest query;

    public QueryOptions(QueryRequest query, Integer top)
    {
        this.query = query;
        this.top = top;
    }

    /**
     * $top, or null when none was given.
     */
    public Integer getTop()
    {
        return this.top;
    }

    public int getTopCount()
    {
        // Unboxes $top; -1 stands for no limit given, so callers must treat negatives as
        // unlimited.
        return this.top == null ? -1 : this.top;
    }

    public Condition getFilter()
    {
        // Read from the statement on each call, so later changes to its criteria show up here.
        return this.query.getStatement().getCriteria();
    }

    public Selection getSelect()
    {
        return this.query.getStatement().getSelection();
    }
}
