/*
 * Lets any plan node, whatever its result type, be walked by a NodeVisitor and climb to its
 * parent.
 */
package PrivoBex;

/**
 * A node of a plan tree: it knows its parent and lets a visitor walk it.
 *
 * @param <P> Type of the result associated with the node
 */
public interface ChildNodeBase<P>
{
    ChildNodeBase<P> getParent();

    <R> void acceptVisitor(NodeVisitor<R, P> visitor) throws Exception;
}
