/*
 * R is a visit's result and P the type of value each node holds; visit may throw any exception.
 */
package PrivoBex;

/**
 * Visits the nodes of a plan tree with the value each holds.
 */
public interface NodeVisitor<R, P>
{
    R visit(ChildNodeBase<P> node, P value) throws Exception;
}
