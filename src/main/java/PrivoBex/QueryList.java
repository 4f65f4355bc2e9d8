package PrivoBex;

/**
 * A list of parts of a query or of its plan.
 */
class QueryList<T> extends NodeList<T>
{
}
