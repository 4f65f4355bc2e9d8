/*
 * Records a source relation through the chainable withSource and wraps it in a new FieldRef on
 * each build call.
 */
package PrivoBex;

/**
 * Builds a column that reads the value of another relation, such as an aggregate.
 */
class ColumnBuilder
{
    private Relation source;

    public ColumnBuilder withSource(Relation source)
    {
        this.source = source;
        return this;
    }

    public Operand build()
    {
        return new FieldRef(this.source);
    }
}
