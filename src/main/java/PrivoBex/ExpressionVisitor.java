/*
 * One callback per node kind of the syntax tree; each may throw ODataException, which propagates
 * to whoever started the visit.
 */
package PrivoBex;

/**
 * Visits the parts of a syntax tree.
 */
interface ExpressionVisitor
{
    void visitTableRef(TableRef op) throws ODataException;

    void visitItem(Item item) throws ODataException;

    void visitVisitable(Visitable op) throws ODataException;

    void visitCondition(Condition condition) throws ODataException;

    void visitRelation(Relation rel) throws ODataException;
}
