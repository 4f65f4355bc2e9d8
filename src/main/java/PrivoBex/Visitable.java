/*
 * Lets an ExpressionVisitor walk a node; accept may throw ODataException.
 */
package PrivoBex;

/**
 * A part of the syntax tree that an ExpressionVisitor can walk.
 */
interface Visitable
{
    void accept(ExpressionVisitor visitor) throws ODataException;
}
