/*
 * Wraps one Item, fixed at construction and returned by item().
 */
package PrivoBex;

/**
 * A query that is planned as a part of another, such as one side of a UNION.
 */
class PlanTerm
{
    private Item item;

    PlanTerm(Item item)
    {
        this.item = item;
    }

    public Item item()
    {
        return this.item;
    }
}
