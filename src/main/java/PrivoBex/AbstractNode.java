/*
 * Base for plan nodes that keep their parent. When that parent is a ChildNode, a node appends
 * itself to the parent's child list while it is being constructed, so children appear in
 * construction order.
 */
package PrivoBex;

/**
 * A plan node with a parent. A node made under a ChildNode is added to that node's children.
 *
 * @param <P> Type of the result associated with the node
 */
public abstract class AbstractNode<P> implements ChildNodeBase<P>
{
    private ChildNodeBase<P> parent;

    protected AbstractNode(ChildNodeBase<P> parent)
    {
        this.parent = parent;
        if (parent instanceof ChildNode<?>)
        {
            ((ChildNode<P>) parent).getChildren().add(this);
        }
    }

    @Override
    public ChildNodeBase<P> getParent()
    {
        return this.parent;
    }

    @Override
    public <R> void acceptVisitor(NodeVisitor<R, P> visitor) throws Exception
    {
        // Visits go through the protected accept, which each subclass supplies.
        this.accept(visitor);
    }

    protected abstract <R> void accept(NodeVisitor<R, P> visitor) throws Exception;
}
