/*
 * Holds the two SELECTs of a UNION together with the combined result's output mode and row limit.
 * Its sides are handed to planning as two terms, and the row flow lands in a separate
 * UnionRelation.
 */
package PrivoBex;

/**
 * Two SELECTs combined by UNION, with the output mode and row limit of the combined result.
 */
class UnionItem extends Item
{
    private SelectQuery left;
    private SelectQuery right;
    private int outputMode;
    private int outputLimit;

    UnionItem(SelectQuery left, SelectQuery right, int outputMode, int outputLimit)
    {
        this.left = left;
        this.right = right;
        this.outputMode = outputMode;
        this.outputLimit = outputLimit;
    }

    public SelectQuery left()
    {
        return this.left;
    }

    public SelectQuery right()
    {
        return this.right;
    }

    /**
     * A union reads no table itself.
     */
    @Override
    public TableRef getTable()
    {
        return null;
    }

    /**
     * Each side is a term to plan, left first.
     */
    public QueryList<PlanTerm> terms()
    {
        // Builds a fresh list on every call, so changing it leaves later calls unaffected; the
        // left SELECT is always at index 0.
        QueryList<PlanTerm> terms = new QueryList<PlanTerm>();
        terms.add(new PlanTerm(this.left));
        terms.add(new PlanTerm(this.right));
        return terms;
    }

    public int outputMode()
    {
        return this.outputMode;
    }

    public int outputLimit()
    {
        return this.outputLimit;
    }
}
