/*
 * Holds two conditions and a logical operator, and passes a visitor through them in post-order.
 */
package PrivoBex;

/**
 * Two conditions joined by AND or OR. The visitor walks both sides, then sees this node.
 */
class BinaryCondition extends Condition
{
    private Condition left;
    private LogicalOperator operator;
    private Condition right;

    BinaryCondition(Condition left, LogicalOperator operator, Condition right)
    {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Condition getLeft()
    {
        return this.left;
    }

    public LogicalOperator getOperator()
    {
        return this.operator;
    }

    public Condition getRight()
    {
        return this.right;
    }

    @Override
    public void accept(ExpressionVisitor visitor) throws ODataException
    {
        // Example: for (a AND b) OR c the visitor sees a, b, the AND node, c and then the OR node,
        // so operands are visited before the node that joins them.
        this.left.accept(visitor);
        this.right.accept(visitor);
        visitor.visitCondition(this);
    }
}
