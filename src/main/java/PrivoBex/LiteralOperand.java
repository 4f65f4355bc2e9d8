/*
 * Wraps a constant of any type; getValue returns it as given.
 */
package PrivoBex;

/**
 * A constant value in a condition.
 */
class LiteralOperand implements Operand
{
    private Object value;

    LiteralOperand(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return this.value;
    }
}
