/*
 * Plans one query item as a node of the plan tree. plan resolves the item's table, prepares the
 * item with rewrite rules, turns its terms into statements that each plan under a child planner
 * made by the resolver, and finally binds the tables. writeSelf then prints the node as a SELECT
 * line. Subclasses change this by overriding the protected hooks.
 */
package PrivoBex;

import java.util.ArrayList;

/**
 * Plans a query as a node of the plan tree: it resolves the query's table, prepares the query,
 * plans its relations and each term it is made of under a child planner, and writes itself as
 * one line of the plan. UnionPlanner overrides the hooks for a UNION.
 */
public class QueryPlanner extends ChildNode<Settings>
{
    /**
     * Where planning of terms starts: its position, the key of the relation the rows go into,
     * and the base table.
     */
    static class Branch
    {
        final int index;
        final String key;
        /**
         * Null when the item has no table.
         */
        final TableRef table;

        Branch(int index, String key, TableRef table)
        {
            this.index = index;
            this.key = key;
            this.table = table;
        }
    }

    private QueryResolver resolver;
    /**
     * Gets every relation passed to plan.
     */
    private QueryList<Relation> planned = new QueryList<Relation>();
    private ArrayList<TableRef> bound = new ArrayList<TableRef>();
    /**
     * Set by the parent in apply before the child plans; stays null for the root planner.
     */
    private PlanStatement statement;

    QueryPlanner(Settings ctx, QueryResolver qu, Item item, ChildNode<Settings> parent)
    {
        super(ctx, item, parent);
        this.resolver = qu;
    }

    protected Item item()
    {
        return this.getItem();
    }

    /**
     * Plans the item and, through child planners, the terms it is made of.
     */
    public void plan() throws Exception
    {
        ArrayList<TableRef> brs = new ArrayList<TableRef>();
        // brs holds at most the one mapped table here.
        TableRef table = this.resolveTable(this.item());
        if (table != null)
        {
            brs.add(this.mapTable(this.item(), table));
        }
        // The rules run before relations are read, so planning sees the target list after HAVING
        // rewriting.
        this.prepare(this.item(), brs);
        this.plan(this.relations(this.item()), brs);
        this.finish(brs);
    }

    protected void plan(QueryList<Relation> rels, ArrayList<TableRef> brs) throws Exception
    {
        this.planned.addAll(rels);
        // Index 0 and key null: the root branch starts at the first table, or at none.
        Branch branch = new Branch(0, null, brs.isEmpty() ? null : brs.get(0));
        for (PlanStatement st : this.expand(branch, null, null, false, brs))
        {
            this.apply(st, brs);
        }
    }

    /**
     * A statement per term on the branch: the given terms, else the item's own; their rows go
     * into the given relation, else into the item's first relation. Nested statements run once
     * per row of the branch's table.
     */
    protected QueryList<PlanStatement> expand(Branch branch, QueryList<PlanTerm> terms, Relation target, boolean nested, ArrayList<TableRef> brs) throws Exception
    {
        if (terms == null)
        {
            // For a plain SELECT terms returns an empty list, so no statements and no child
            // planners come from this.
            terms = this.terms(this.item());
        }
        QueryList<PlanStatement> statements = new QueryList<PlanStatement>();
        for (PlanTerm term : terms)
        {
            if (target == null)
            {
                // Set only once: every later term reuses the first relation as its target.
                target = this.relations(this.item()).get(0);
            }
            statements.add(new PlanStatement(branch, term, target, nested));
        }
        return statements;
    }

    /**
     * Plans the statement's term under a child planner of this node.
     */
    protected void apply(PlanStatement st, ArrayList<TableRef> brs) throws Exception
    {
        QueryPlanner child = this.resolver.plannerFor(this.getValue(), st.term.item(), this);
        // Assigned before plan so the child's writeSelf can print its target.
        child.statement = st;
        child.plan();
    }

    /**
     * Applies the rules a SELECT is prepared with: the empty GROUP BY rule, then the rewrite of
     * HAVING fields that name an aggregate's alias. The first error the rules report is thrown.
     */
    protected void prepare(Item item, ArrayList<TableRef> brs) throws Exception
    {
        ArrayList<Exception> errors = new ArrayList<Exception>();
        // Rule failures arrive in errors rather than as thrown exceptions, hence the check below.
        new EmptyGroupByHandler(new QueryContext(), errors).apply(item);
        if (!errors.isEmpty())
        {
            throw errors.get(0);
        }
        // Throws ClassCastException for any item that is not a SelectQuery unless a subclass
        // overrides prepare.
        SelectQuery query = (SelectQuery) item;
        new HavingAliasRewriter(query.targetList()).rewrite(query);
    }

    protected TableRef resolveTable(Item item)
    {
        // Calls super, not this.tableOf, so the override below routes back here without endless
        // recursion.
        return super.tableOf(item);
    }

    @Override
    protected TableRef tableOf(Item item)
    {
        // Lets inherited code that asks for a table use a subclass's resolveTable too.
        return this.resolveTable(item);
    }

    protected TableRef mapTable(Item item, TableRef qt)
    {
        return qt;
    }

    protected QueryList<Relation> relations(Item item) throws Exception
    {
        return ((SelectQuery) item).targetList();
    }

    /**
     * A SELECT is planned by itself: it has no terms.
     */
    protected QueryList<PlanTerm> terms(Item item) throws Exception
    {
        return new QueryList<PlanTerm>();
    }

    /**
     * The target list as operands; a relation that is not a field becomes a column built from it.
     */
    protected QueryList<Operand> operands(Item item) throws Exception
    {
        QueryList<Operand> operands = new QueryList<Operand>();
        for (Relation r : this.relations(item))
        {
            operands.add(r instanceof Operand ? (Operand) r : new ColumnBuilder().withSource(r).build());
        }
        return operands;
    }

    /**
     * Binds the tables the item reads, as written in the plan.
     */
    protected void finish(ArrayList<TableRef> brs)
    {
        // Replaces rather than adds, so only the last call's tables are printed.
        this.bound = brs;
    }

    /**
     * A SELECT leaves the writer's output mode and limit as they are.
     */
    protected void configureOutput(Item item, OutputWriter ow) throws Exception
    {
    }

    @Override
    protected void writeSelf(int depth, OutputWriter writer) throws Exception
    {
        this.configureOutput(this.item(), writer);
        StringBuilder text = new StringBuilder();
        QueryList<Operand> operands = this.operands(this.item());
        // Never null for a SELECT; only an override of operands reaches this branch, which prints
        // the relation keys uppercased, for example "ID, N".
        if (operands == null)
        {
            for (Relation r : this.relations(this.item()))
            {
                text.append(text.length() == 0 ? "" : ", ").append(r.key().toUpperCase());
            }
        }
        else
        {
            text.append("SELECT");
            for (int i = 0; i < operands.size(); i++)
            {
                text.append(i == 0 ? " " : ", ").append(ConditionConverter.getInstance().toText(operands.get(i)));
            }
        }
        // With operands a and b, table T and a nested target x, the line reads "SELECT a, b FROM T
        // -> x NESTED".
        for (int i = 0; i < this.bound.size(); i++)
        {
            text.append(i == 0 ? " FROM " : ", ").append(this.bound.get(i).getName());
        }
        if (this.statement != null)
        {
            text.append(" -> ").append(this.statement.target.key()).append(this.statement.nested ? " NESTED" : "");
        }
        writer.writeNode(depth, text.toString());
    }
}
