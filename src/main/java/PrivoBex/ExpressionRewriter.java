/*
 * Each clause is walked in the order SELECT, WHERE, GROUP BY, HAVING, and replaced operands are
 * written back into the query's lists and conditions. Subclasses override rewrite(Relation) and
 * may read currentClause to learn where the relation sits.
 */
package PrivoBex;

import java.util.Stack;

/**
 * Walks the clauses of a query and lets rewrite(Relation) replace each relation it meets: the
 * target list, the fields of WHERE, GROUP BY and HAVING, and queries nested in conditions.
 * currentClause is the clause being walked; entering a query pushes the clause it is nested in,
 * NONE for the outermost.
 */
abstract class ExpressionRewriter
{
    static class ClauseFrame
    {
        final ClauseType clause;

        ClauseFrame(ClauseType clause)
        {
            this.clause = clause;
        }
    }

    protected Stack<ClauseFrame> clauseStack = new Stack<ClauseFrame>();
    protected ClauseType currentClause = ClauseType.NONE;

    public void rewrite(SelectQuery query) throws Exception
    {
        // Saving before overwriting lets a subquery met in WHERE return with currentClause set
        // back to WHERE.
        this.clauseStack.push(new ClauseFrame(this.currentClause));
        this.currentClause = ClauseType.SELECT;
        for (int i = 0; i < query.targetList.size(); i++)
        {
            query.targetList.set(i, this.rewrite(query.targetList.get(i)));
        }
        this.currentClause = ClauseType.WHERE;
        // A null WHERE or HAVING passes no instanceof test and is skipped.
        this.rewrite(query.where);
        this.currentClause = ClauseType.GROUP_BY;
        for (int i = 0; query.groupBy != null && i < query.groupBy.size(); i++)
        {
            query.groupBy.set(i, this.rewrite(query.groupBy.get(i)));
        }
        this.currentClause = ClauseType.HAVING;
        this.rewrite(query.having);
        this.currentClause = this.clauseStack.pop().clause;
    }

    private void rewrite(Condition condition) throws Exception
    {
        // Binary conditions only recurse into their two sides; other condition kinds are left
        // untouched.
        if (condition instanceof BinaryCondition)
        {
            this.rewrite(((BinaryCondition) condition).getLeft());
            this.rewrite(((BinaryCondition) condition).getRight());
        }
        else if (condition instanceof ComparisonCondition)
        {
            ComparisonCondition cc = (ComparisonCondition) condition;
            cc.setLeft(this.rewrite(cc.getLeft()));
            cc.setRight(this.rewrite(cc.getRight()));
        }
    }

    private Operand rewrite(Operand operand) throws Exception
    {
        // A nested query is rewritten in place and returned itself, so the set in the caller keeps
        // the same object.
        if (operand instanceof SelectQuery)
        {
            this.rewrite((SelectQuery) operand);
        }
        else if (operand instanceof Relation)
        {
            // The hook's result is cast back to Operand, so a replacement must also implement
            // Operand.
            return (Operand) this.rewrite((Relation) operand);
        }
        return operand;
    }

    /**
     * The base rewriter keeps each relation as it is.
     */
    protected Relation rewrite(Relation relation) throws Exception
    {
        return relation;
    }
}
