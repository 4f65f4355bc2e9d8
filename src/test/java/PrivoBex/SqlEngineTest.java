/*
 * Exercises parts of the SQL engine in isolation: ClauseList algebra over literals,
 * ColumnEqualityCollector walking a condition tree, planning and writing a UNION, the
 * EmptyGroupByHandler and HavingAliasRewriter rules, and RowNumberWrapper over a QueryResult. Each
 * test builds its inputs by hand from TableRef, FieldRef and operand objects, then checks rendered
 * text, object identity or counts. ORDERS has no alias and CUSTOMERS uses "c", which shows in
 * rendered names such as "orders.customer" and "c.id".
 */
package PrivoBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SqlEngineTest
{
    private static final TableRef ORDERS = new TableRef("orders", null);
    private static final TableRef CUSTOMERS = new TableRef("customers", "c");

    private static Column column(TableRef t, String name) {
        return new Column(new FieldRef(t, name));
    }

    private static Clause clause(Literal... literals) {
        Clause c = new Clause();
        for (Literal l : literals) {
            c.add(l);
        }
        return c;
    }

    /**
     * A value that already is an Operand, such as a FieldRef, is used as is; anything else is
     * wrapped in a LiteralOperand.
     */
    private static Literal lit(Column col, ComparisonOperator op, Object value) {
        return new Literal(col, op, value instanceof Operand ? (Operand) value : new LiteralOperand(value));
    }

    @Test
    void clauseListCombinesAndRendersClauses() throws Exception {
        Column c = new Column(new FieldRef(null, "c"));
        // A ClauseList is an OR of clauses and a Clause an AND of literals, all on column c.
        ClauseList list = new ClauseList(c, clause(lit(c, ComparisonOperator.BIGGER, 1), lit(c, ComparisonOperator.SMALLER, 5)));
        list.add(clause(lit(c, ComparisonOperator.EQUAL, 9)));
        // Only a clause with more than one literal gets parentheses.
        assertEquals("(c>1 AND c<5) OR c=9", list.toCondition());

        ClauseList other = new ClauseList(c, clause(lit(c, ComparisonOperator.NOT_EQUAL, "x'y")));
        ClauseList union = list.union(other, ExecutionPhase.Execution, null, null);
        // union appends the other list's clauses, and a string value is quoted with its apostrophe
        // doubled.
        assertEquals("(c>1 AND c<5) OR c=9 OR c<>'x''y'", union.toCondition());
        // The result holds equal copies, not the same clause objects.
        assertNotSame(list.get(0), union.get(0));
        assertEquals(list.get(0), union.get(0));

        ClauseList product = list.intersect(other, ExecutionPhase.Execution, null, null);
        // intersect ANDs every left clause with every right clause, so 2 × 1 clauses give two.
        assertEquals("(c>1 AND c<5 AND c<>'x''y') OR (c=9 AND c<>'x''y')", product.toCondition());
        // The source list is left unchanged; its first clause still has two literals.
        assertEquals(2, list.get(0).size());

        ClauseList rest = product.restrictTo(ExecutionPhase.Execution);
        // For the Execution phase the numeric comparisons drop out and only the string comparison
        // stays in each clause; a list with nothing left gives null.
        assertEquals("c<>'x''y' OR c<>'x''y'", rest.toCondition());
        assertNull(list.restrictTo(ExecutionPhase.Execution));

        // A literal with no operand renders no condition.
        assertNull(new ClauseList(c, clause(new Literal(c, ComparisonOperator.EQUAL, null))).toCondition());
        assertFalse(list.isTrivial());
        // A list of one empty clause counts as trivial.
        assertTrue(new ClauseList(c, new Clause()).isTrivial());
        // Column names compare without regard to case.
        assertTrue(list.sameColumnAs(new ClauseList(new Column(new FieldRef(null, "C")), new Clause())));
    }

    @Test
    void valuePropagationSubstitutesKnownFieldValues() throws Exception {
        Column id = column(ORDERS, "customer");
        FieldRef outer = new FieldRef(CUSTOMERS, "id");
        ClauseList join = new ClauseList(id, clause(lit(id, ComparisonOperator.EQUAL, outer)));
        // A comparison with another table's field gives null when combined during Planning but
        // stays as text in Execution.
        assertNull(join.union(null, ExecutionPhase.Planning, null, null));
        assertEquals("orders.customer=c.id", join.union(null, ExecutionPhase.Execution, null, null).toCondition());

        Context context = new Context();
        context.setValue(outer, 42);
        // In ValuePropagation the Context's value 42 for c.id replaces the field reference.
        ClauseList bound = join.union(null, ExecutionPhase.ValuePropagation, context, new Settings());
        assertEquals("orders.customer=42", bound.toCondition());
        // intersect substitutes the same way, even with null Settings.
        ClauseList crossed = join.intersect(new ClauseList(id, clause(lit(id, ComparisonOperator.SMALLER, 100))), ExecutionPhase.ValuePropagation, context, null);
        assertEquals("orders.customer=42 AND orders.customer<100", crossed.toCondition());
        // Substitution builds new literals; the source list still refers to c.id.
        assertEquals("orders.customer=c.id", join.toCondition());
    }

    @Test
    void equalityCollectorWalksConditionTree() throws Exception {
        FieldRef orderCustomer = new FieldRef(ORDERS, "customer");
        FieldRef customerId = new FieldRef(CUSTOMERS, "id");
        FieldRef orderRegion = new FieldRef(ORDERS, "region");
        FieldRef customerRegion = new FieldRef(CUSTOMERS, "region");
        Condition tree = new BinaryCondition(
            new BinaryCondition(new ComparisonCondition(customerId, ComparisonOperator.EQUAL, orderCustomer), LogicalOperator.And,
                new ComparisonCondition(orderRegion, ComparisonOperator.NOT_EQUAL, customerRegion)),
            LogicalOperator.Or,
            new ComparisonCondition(orderCustomer, ComparisonOperator.EQUAL, new LiteralOperand(3)));

        // The collector records equalities between a column of its table and a field of another
        // table, keyed by column name, on either side of the operator; the NOT_EQUAL term and the
        // comparison with literal 3 are skipped, leaving one entry.
        ColumnEqualityCollector collector = new ColumnEqualityCollector(ORDERS);
        tree.accept(collector);
        assertEquals(1, collector.getColumns().size());
        assertSame(customerId, collector.getColumns().get("customer"));

        // A customers TableRef without alias still matches the "c"-aliased references in the tree.
        ColumnEqualityCollector other = new ColumnEqualityCollector(new TableRef("customers", null));
        tree.accept(other);
        assertSame(orderCustomer, other.getColumns().get("id"));
    }

    private static SelectQuery select(TableRef t, String... columns) {
        SelectQuery q = new SelectQuery(t);
        for (String c : columns) {
            q.targetList.add(new FieldRef(null, c));
        }
        return q;
    }

    @Test
    void unionIsPlannedVisitedAndWritten() throws Exception {
        // The trailing arguments 1 and 50 reach the writer as its mode and limit.
        UnionItem union = new UnionItem(select(ORDERS, "id", "total"), select(CUSTOMERS, "id", "name"), 1, 50);
        QueryPlanner root = new QueryResolver().plannerFor(new Settings(), union, null);
        assertInstanceOf(UnionPlanner.class, root);
        // Planning gives the union planner one child per branch.
        root.plan();

        assertEquals(2, root.getChildren().size());
        List<String> visited = new ArrayList<>();
        // The visitor reaches both SelectQuery children before the UnionItem itself.
        root.acceptVisitor((node, value) -> visited.add(((ChildNode<?>) node).getItem().getClass().getSimpleName()));
        assertEquals(List.of("SelectQuery", "SelectQuery", "UnionItem"), visited);

        StringWriter text = new StringWriter();
        OutputWriter writer = new OutputWriter(text);
        root.write(writer);
        // The written plan starts with a TABLE line for the aliased customers reference, then one
        // line per branch feeding the union, then the UNION and END lines.
        assertEquals("TABLE customers AS c\n"
            + "  SELECT id, total FROM orders -> union\n"
            + "  SELECT id, name FROM customers -> union\n"
            + "UNION\n"
            + "END\n", text.toString());
        assertEquals(1, writer.mode);
        assertEquals(50, writer.limit);
    }

    @Test
    void unionRefusesTargetListsOfUnequalLength() {
        UnionItem union = new UnionItem(select(ORDERS, "id", "total"), select(CUSTOMERS, "id"), 0, -1);
        // A UNION of a two-column and a one-column query fails when planned.
        Exception e = assertThrows(Exception.class, () -> new QueryResolver().plannerFor(new Settings(), union, null).plan());
        assertEquals("Queries combined using a UNION operator must have an equal number of expressions in their target lists", e.getMessage());
    }

    @Test
    void constantGroupByIsRemovedAndColumnGroupingStays() throws Exception {
        // COUNT(*) under the alias cnt is the aggregate target of every grouped query below.
        Relation count = new Relation("COUNT(*)", "cnt", null, true);
        SelectQuery constant = new SelectQuery(ORDERS, count);
        constant.groupBy = new QueryList<>();
        constant.groupBy.add(new LiteralOperand("all"));
        QueryContext context = new QueryContext();
        List<Exception> errors = new ArrayList<>();
        // A GROUP BY made of one constant is dropped, apply returns true and the rule is logged in
        // context.applied.
        assertTrue(new EmptyGroupByHandler(context, errors).apply(constant));
        assertNull(constant.getGroupBy());
        assertEquals(List.of(RuleType.EmptyGroupBy), context.applied);

        SelectQuery byColumn = new SelectQuery(ORDERS, count);
        byColumn.groupBy = new QueryList<>();
        byColumn.groupBy.add(new FieldRef(ORDERS, "region"));
        // A GROUP BY on a real column is kept.
        new EmptyGroupByHandler(context, errors).apply(byColumn);
        assertEquals(1, byColumn.getGroupBy().size());

        SelectQuery two = new SelectQuery(ORDERS, count);
        two.groupBy = new QueryList<>();
        two.groupBy.add(new LiteralOperand(1));
        two.groupBy.add(new LiteralOperand(2));
        // Two constants are not removed and apply returns false.
        assertFalse(new EmptyGroupByHandler(context, errors).apply(two));
        assertEquals(2, two.getGroupBy().size());

        SelectQuery withColumn = new SelectQuery(ORDERS, new FieldRef(null, "region"), count);
        withColumn.groupBy = new QueryList<>();
        withColumn.groupBy.add(new LiteralOperand(1));
        // With the non-aggregated column region in the target list the constant GROUP BY stays,
        // and an error naming region is added to errors rather than thrown.
        new EmptyGroupByHandler(context, errors).apply(withColumn);
        assertEquals(1, withColumn.getGroupBy().size());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getMessage().startsWith("Column 'region'"));
    }

    @Test
    void havingAliasBecomesTheAggregateColumn() throws Exception {
        Relation count = new Relation("COUNT(*)", "cnt", null, true);
        SelectQuery query = new SelectQuery(ORDERS, new FieldRef(null, "region"), count);
        ComparisonCondition having = new ComparisonCondition(new FieldRef(null, "CNT"), ComparisonOperator.BIGGER, new LiteralOperand(1));
        ComparisonCondition qualified = new ComparisonCondition(new FieldRef(ORDERS, "cnt"), ComparisonOperator.BIGGER, new LiteralOperand(1));
        SelectQuery nested = new SelectQuery(ORDERS);
        ComparisonCondition inNested = new ComparisonCondition(new FieldRef(null, "cnt"), ComparisonOperator.EQUAL, new LiteralOperand(2));
        nested.where = inNested;
        query.having = new BinaryCondition(new BinaryCondition(having, LogicalOperator.And, qualified), LogicalOperator.Or,
            new ComparisonCondition(new FieldRef(null, "region"), ComparisonOperator.EQUAL, nested));
        ComparisonCondition where = new ComparisonCondition(new FieldRef(null, "cnt"), ComparisonOperator.BIGGER, new LiteralOperand(0));
        query.where = where;
        Operand whereField = where.getLeft();
        Operand nestedField = inNested.getLeft();
        Operand qualifiedField = qualified.getLeft();

        // Only the unqualified "CNT" in HAVING is bound to the COUNT(*) relation, matched without
        // regard to case, and renders under its alias.
        new HavingAliasRewriter(query.targetList()).rewrite(query);
        assertSame(count, ((FieldRef) having.getLeft()).getSource());
        assertEquals("cnt>1", ConditionConverter.getInstance().toText(having));
        // The WHERE clause, the subquery's WHERE and the table-qualified orders.cnt keep their
        // original FieldRef objects.
        assertSame(whereField, where.getLeft());
        assertSame(nestedField, inNested.getLeft());
        assertSame(qualifiedField, qualified.getLeft());

        ComparisonCondition noAggregates = new ComparisonCondition(new FieldRef(null, "cnt"), ComparisonOperator.BIGGER, new LiteralOperand(1));
        SelectQuery plain = new SelectQuery(ORDERS, new FieldRef(null, "region"));
        plain.having = noAggregates;
        Operand before = noAggregates.getLeft();
        // Without an aggregate in the target list the HAVING field is left as it was.
        new HavingAliasRewriter(plain.targetList()).rewrite(plain);
        assertSame(before, noAggregates.getLeft());
    }

    @Test
    void rowNumbersFollowTheRows() throws Exception {
        // Each descriptor's first argument sets its column index, here 1 and 5.
        ColumnInfo[] columns = {
            new ColumnDescriptor(1, "cat", "dbo", "orders", "orders", "id", "id", 4, 0, 10, 0, 0, false, false, false, false, true, true, true, "", null, null),
            new ColumnDescriptor(5, "cat", "dbo", "orders", "orders", "name", "name", 12, 0, 255, 0, 0, false, false, false, false, true, true, true, "", null, null)};
        QueryResult result = new QueryResult(columns);
        result.addRow(new Object[] {10, "a"});
        result.addRow(new Object[] {20, null});
        result.addRow(new Object[] {30, "c"});
        List<Integer> fetched = new ArrayList<>();
        // The wrapper appends one column named RowNumber and passes each row number to the
        // listener as rows are read.
        RowNumberWrapper numbered = new RowNumberWrapper(result, "RowNumber");
        numbered.setListener(fetched::add);

        ColumnInfo[] extended = numbered.getColumns();
        assertEquals(3, numbered.getColumnCount());
        // The added column's index is 6, one above the last column's 5, and it takes the table
        // name orders.
        assertEquals(6, extended[2].getIndex());
        assertEquals("RowNumber", extended[2].getName());
        assertEquals("orders", extended[2].getTable());
        List<Object> seen = new ArrayList<>();
        while (numbered.next()) {
            seen.add(numbered.getValue(0, java.sql.Types.VARCHAR) + ":" + numbered.getObject(2));
        }
        // Row numbers start at 1 and follow fetch order.
        assertEquals(List.of("10:1", "20:2", "30:3"), seen);
        assertEquals(List.of(1, 2, 3), fetched);
        // reset rewinds before the first row, so next lands on row one again, whose name "a" is
        // not null.
        numbered.reset();
        assertTrue(numbered.next());
        assertFalse(numbered.isNull(1));
        assertEquals(3, numbered.getRowCount());
    }
}
