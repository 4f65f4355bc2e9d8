/*
 * Keeps a running count of written rows, starting at zero and growing by one per increment, as
 * state a request keeps across pages.
 */
package PrivoBex;

/**
 * Counts the rows written across the pages of a request.
 */
public class RowCounter implements RowState
{
    private int count = 0;

    public int getCount()
    {
        return this.count;
    }

    public void increment()
    {
        this.count++;
    }
}
