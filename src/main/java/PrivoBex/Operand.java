package PrivoBex;

/**
 * A value in a condition: a field reference or a literal value.
 */
interface Operand
{
}
