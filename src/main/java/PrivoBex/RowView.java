/*
 * Wraps an AttributeStore so it can travel as a RowSource; the store is kept by reference, so
 * changes to it show through getStore.
 */
package PrivoBex;

/**
 * A row read as an attribute store; its "itemmarker" attribute holds the paging marker of the
 * page it came with, when there is a next page.
 */
public class RowView implements RowSource
{
    private AttributeStore store;

    public RowView(AttributeStore store)
    {
        this.store = store;
    }

    public AttributeStore getStore()
    {
        return this.store;
    }
}
