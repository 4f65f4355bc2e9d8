/*
 * Names the query clause a rewriter is working in; NONE means it is in none.
 */
package PrivoBex;

/**
 * The clause of a query that a rewriter is in.
 */
enum ClauseType
{
    NONE, SELECT, WHERE, GROUP_BY, HAVING
}
