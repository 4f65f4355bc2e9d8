/*
 * Records the rules applied during one rewrite pass.
 */
package PrivoBex;

import java.util.Vector;

/**
 * The context of one rewrite pass over a query: the rules that have applied so far.
 */
class QueryContext
{
    /**
     * Appended on each successful rule application; duplicates are kept.
     */
    Vector<RuleType> applied = new Vector<RuleType>();
}
