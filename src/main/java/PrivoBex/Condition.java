package PrivoBex;

/**
 * A condition of a WHERE or HAVING clause; as an operand it is a boolean value.
 */
abstract class Condition implements Visitable, Operand
{
}
