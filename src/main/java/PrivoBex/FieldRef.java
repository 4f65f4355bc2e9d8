/*
 * A Relation that is also an Operand, so it can sit in conditions, with the column name held as
 * the relation's name. Built from a relation, it takes that relation's key as its name and passes
 * null for the table, and getTableName returns null whenever there is no table.
 */
package PrivoBex;

/**
 * A reference to a column, qualified by its table or not. A column built from another relation
 * (an aggregate, say) keeps that relation as its source.
 */
class FieldRef extends Relation implements Operand
{
    private Relation source;

    FieldRef(TableRef table, String column)
    {
        super(column, null, table, false);
    }

    FieldRef(Relation source)
    {
        super(source.key(), null, null, false);
        this.source = source;
    }

    public Relation getSource()
    {
        return this.source;
    }

    public String getTableName()
    {
        return this.table == null ? null : this.table.getName();
    }

    public String getColumnName()
    {
        return this.name;
    }

    public Operand toOperand()
    {
        return this;
    }
}
