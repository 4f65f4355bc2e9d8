/*
 * Stores the two operands and the operator of a comparison, which ColumnNames and
 * ConditionConverter read; the package-private setters let a rewrite replace one side in place.
 */
package PrivoBex;

/**
 * left operator right. The visitor sees the condition, then each side that is a relation.
 */
class ComparisonCondition extends Condition
{
    private Operand left;
    private ComparisonOperator operator;
    private Operand right;

    ComparisonCondition(Operand left, ComparisonOperator operator, Operand right)
    {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Operand getLeft()
    {
        return this.left;
    }

    public ComparisonOperator getOperator()
    {
        return this.operator;
    }

    public Operand getRight()
    {
        return this.right;
    }

    void setLeft(Operand left)
    {
        this.left = left;
    }

    void setRight(Operand right)
    {
        this.right = right;
    }

    @Override
    public void accept(ExpressionVisitor visitor) throws ODataException
    {
        // The condition itself is visited first, then the left side before the right; sides that
        // are not Relations, such as field references and literals, are not passed to the visitor.
        visitor.visitCondition(this);
        if (this.left instanceof Relation)
        {
            visitor.visitRelation((Relation) this.left);
        }
        if (this.right instanceof Relation)
        {
            visitor.visitRelation((Relation) this.right);
        }
    }
}
