/*
 * A list of literals joined by AND, with helpers that give copies suited to a stage or filled with
 * values. The copies hold the same Literal objects, except where one is replaced.
 */
package PrivoBex;

import java.util.ArrayList;

/**
 * Literals that are ANDed together.
 */
class Clause extends ArrayList<Literal>
{
    /**
     * A copy of the clause in the form it has at the stage, or null when it has none: while
     * planning, a literal compared with another table's field has no value yet.
     */
    public Clause forPhase(ExecutionPhase stage)
    {
        Clause copy = new Clause();
        for (Literal literal : this)
        {
            // A single literal whose value is a FieldRef during planning makes the whole clause
            // unusable, so null is returned at once.
            if (stage == ExecutionPhase.Planning && literal.getValue() instanceof FieldRef)
            {
                return null;
            }
            copy.add(literal);
        }
        return copy;
    }

    /**
     * A copy in which each literal whose value is a field with a value in the context compares
     * the column with that value instead; other literals stay as they are.
     */
    public Clause propagateValues(Column column, Context context, Settings settings)
    {
        Clause copy = new Clause();
        for (Literal literal : this)
        {
            Operand value = literal.getValue();
            // Example: a literal a.id = b.id, with b.id valued 7 in the context, becomes a.id = 7;
            // with a null context, every literal is kept as it is.
            if (value instanceof FieldRef && context != null && context.hasValue((FieldRef) value))
            {
                literal = new Literal(literal.getColumn(), literal.getOperator(), new LiteralOperand(context.valueOf((FieldRef) value)));
            }
            copy.add(literal);
        }
        return copy;
    }
}
