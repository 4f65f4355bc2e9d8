/*
 * The fields are final and package-visible, set once in the constructor and read directly instead
 * of through getters; branch belongs to QueryPlanner.
 */
package PrivoBex;

/**
 * One step of a plan: a term to plan on a branch, the relation its rows go into, and whether it
 * runs once per row of the branch's table.
 */
class PlanStatement
{
    final QueryPlanner.Branch branch;
    final PlanTerm term;
    final Relation target;
    final boolean nested;

    PlanStatement(QueryPlanner.Branch branch, PlanTerm term, Relation target, boolean nested)
    {
        this.branch = branch;
        this.term = term;
        this.target = target;
        this.nested = nested;
    }
}
