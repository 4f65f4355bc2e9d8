/*
 * Immutable triple of column, operator and operand, read through getters; no part is checked, so
 * any of them may be null.
 */
package PrivoBex;

/**
 * One comparison of a column: column operator value. A value that is a field of another table
 * is known only once rows of that table have been read.
 */
class Literal
{
    private Column column;
    private ComparisonOperator operator;
    private Operand value;

    Literal(Column column, ComparisonOperator operator, Operand value)
    {
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    public Column getColumn()
    {
        return this.column;
    }

    public ComparisonOperator getOperator()
    {
        return this.operator;
    }

    public Operand getValue()
    {
        return this.value;
    }
}
