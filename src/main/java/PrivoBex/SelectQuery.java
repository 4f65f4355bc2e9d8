/*
 * Models a SELECT as package-level fields that other code in the package fills: the constructor
 * adds targets in the order given, while where, groupBy and having stay null until assigned.
 */
package PrivoBex;

/**
 * A SELECT: its target list, table, WHERE condition, GROUP BY entries and HAVING condition. As
 * an operand it is a subquery inside a condition.
 */
class SelectQuery extends Item implements Operand
{
    QueryList<Relation> targetList = new QueryList<Relation>();
    TableRef table;
    Condition where;
    QueryList<Operand> groupBy;
    Condition having;

    SelectQuery(TableRef table, Relation... targets)
    {
        this.table = table;
        for (Relation r : targets)
        {
            this.targetList.add(r);
        }
    }

    public QueryList<Relation> targetList()
    {
        return this.targetList;
    }

    @Override
    public TableRef getTable()
    {
        return this.table;
    }

    public String getTableName()
    {
        // A query without a table gives null here rather than throwing.
        return this.table == null ? null : this.table.getName();
    }

    public Selection getSelection()
    {
        // The Selection wraps this live list, so targets added later appear in it.
        return new Selection(this.targetList);
    }

    /**
     * The WHERE condition.
     */
    public Condition getCriteria()
    {
        return this.where;
    }

    public QueryList<Operand> getGroupBy()
    {
        return this.groupBy;
    }
}
