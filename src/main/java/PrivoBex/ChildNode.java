package PrivoBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Node implementation with parent reference and collection of child references
 * 
 * @param <P>
 *            Type of the result associated with the node
 */
public abstract class ChildNode<P> extends AbstractNode<P>
{
    private List<ChildNodeBase<P>> children = new ArrayList<ChildNodeBase<P>>();
    private Item item;
    private P value;

    protected ChildNode(P value, Item item, ChildNodeBase<P> parent)
    {
        super(parent);
        this.item = item;
        this.value = value;
    }

    private TableRef resolveTable()
    {
        return this.tableOf(this.getItem());
    }

    P getValue()
    {
        return value;
    }

    public List<ChildNodeBase<P>> getChildren()
    {
        return children;
    }

    public Item getItem()
    {
        return this.item;
    }

    /**
     * Get the depth of the node in the tree structure. Root has
     * depth of 0.
     * 
     * @return The depth of the node.
     */
    protected int getDepth()
    {
        int depth = 0;
        ChildNodeBase<P> node = this.getParent();
        // Counts the ancestors up to the root, so a grandchild of the root gets depth 2.
        while (node != null)
        {
            node = node.getParent();
            depth++;
        }
        return depth;
    }

    /**
     * Clear all child node of the current ChildNode
     */
    protected void resetChildren()
    {
        try
        {
            // Any exception from clearList, including one thrown by an override, is swallowed, and
            // the children may stay in place.
            this.clearList(this.children);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Clear a list
     * 
     * @param list
     *            list to use.
     */
    protected void clearList(List<ChildNodeBase<P>> list)
    {
        list.clear();
    }

    /**
     * Apply visitor to children and then self
     * 
     * @param visitor
     *            Visitor to apply
     */
    @Override
    protected <R> void accept(NodeVisitor<R, P> visitor) throws Exception
    {
        // Post-order: every child is visited before the visitor sees this node and its value.
        for (ChildNodeBase<P> child : this.getChildren())
        {
            child.acceptVisitor(visitor);
        }
        visitor.visit(this, this.getValue());
    }

    /**
     * Write all the tables associated.
     * 
     * @param writer
     *            Writer to use.
     * @exception Any
     *                exception that occurs during writing.
     */
    public void write(OutputWriter writer) throws Exception
    {
        // Order matters: tables first, then the nodes, then the end marker.
        this.writeTables(writer);
        this.writeRecursive(0, writer);
        // write to indicate that the expression tree has ended.
        writer.writeEnd(true);
    }

    /**
     * Write the tables used in the expression tree
     * 
     * @param writer
     *            Writer to use
     * @exception Any
     *                exception that occurs during writing.
     */
    public void writeTables(OutputWriter writer) throws Exception
    {
        ArrayList<TableRef> tables = this.collectTables(writer, this.getItem());
        // Tables use this node's depth in the whole tree, while the nodes written after them start
        // from depth 0.
        writer.writeTables(this.getDepth(), tables);
    }

    /**
     * Write self and children with the writer.
     * 
     * @param depth
     *            Current depth of the node.
     * @param writer
     *            Writer to use.
     * @exception Any
     *                exception that occurs during writing.
     */
    private void writeRecursive(int depth, OutputWriter writer) throws Exception
    {
        // Children that are not ChildNode are skipped here but still visited by accept. Each child
        // is written before its parent.
        for (ChildNodeBase<P> child : this.getChildren())
        {
            // only nested nodes are written
            if (child instanceof ChildNode<?>)
            {
                ((ChildNode<?>) child).writeRecursive(depth + 1, writer);
            }
        }
        this.writeSelf(depth, writer);
    }

    /**
     * Collect all tables used by the node.
     * 
     * @param writer
     *            Writer to use.
     * @exception Any
     *                exception that occurs during writing.
     * @return List of table re used by the node.
     */
    protected ArrayList<TableRef> collectTables(OutputWriter writer, Item item) throws Exception
    {
        ArrayList<TableRef> tables = new ArrayList<TableRef>();
        // Both parameters are ignored; the table always comes from this node's own item. A null
        // table gives an empty list.
        TableRef table = this.resolveTable();
        if (table != null)
        {
            tables.add(table);
        }
        return tables;
    }

    /**
     * Return the table used by an item.
     * 
     * @param item
     *            Item to resolve.
     * @return The table used by the Item.
     */
    protected TableRef tableOf(Item item)
    {
        // The item must not be null.
        return item.getTable();
    }

    /**
     * Write the node.
     * 
     * @param depth
     *            Depth of the node used for indentation.
     * @param writer
     *            Writer used for writing.
     * @exception Any
     *                exception that occurs during writing.
     */
    protected abstract void writeSelf(int depth, OutputWriter writer) throws Exception;
}
