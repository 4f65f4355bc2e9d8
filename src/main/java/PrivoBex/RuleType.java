/*
 * Lists the query engine's rewrite rules; EmptyGroupBy is the only one.
 */
package PrivoBex;

/**
 * The rewrite rules of the query engine.
 */
enum RuleType
{
    EmptyGroupBy
}
