/*
 * Chooses the planner class for each item in the plan tree.
 */
package PrivoBex;

/**
 * Makes the planner that fits an item: a UnionPlanner for a UNION, a QueryPlanner otherwise.
 */
class QueryResolver
{
    public QueryPlanner plannerFor(Settings settings, Item item, ChildNode<Settings> parent)
    {
        if (item instanceof UnionItem)
        {
            // The resolver passes itself on, so nested terms are resolved the same way.
            return new UnionPlanner(settings, this, item, parent);
        }
        return new QueryPlanner(settings, this, item, parent);
    }
}
