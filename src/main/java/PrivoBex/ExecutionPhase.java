/*
 * Declared in the order the phases run, so ordinal comparisons follow that order.
 */
package PrivoBex;

/**
 * The stages a condition passes through: planned against one table, given the values known
 * from the rows read so far, then executed.
 */
enum ExecutionPhase
{
    Planning, ValuePropagation, Execution
}
