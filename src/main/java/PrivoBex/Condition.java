package PrivoBex;

/**
 * A condition of a WHERE or HAVING clause.
 */
abstract class Condition implements Visitable
{
}
