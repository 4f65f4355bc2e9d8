/*
 * Tests script-runtime pieces: the continue tag, an attribute map built from a Document, the
 * result collector, OData column selection and value formatting, and the rule matcher. The store
 * helper turns name/value pairs into an AttributeMap, and operation builds an OperationInfo whose
 * outputs the selection code reads. Several tests put operations in RuntimeState.operations and
 * push CallFrames on its callStack, because both the collector and the select code pick the
 * running operation there: the top frame when there is one, otherwise the operation named by
 * _opname.
 */
package PrivoBex;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScriptRuntimeTest
{
    /**
     * Reads pairs two at a time as name then value; a repeated name adds another value under that
     * name, which the attribute tests rely on.
     */
    private static AttributeMap store(String name, String... pairs) {
        Document doc = new Document(name);
        for (int i = 0; i < pairs.length; i += 2) {
            doc.addValue(pairs[i], pairs[i + 1]);
        }
        return new AttributeMap(doc);
    }

    /**
     * Outputs come in triples of name, alternate column name and type; as the select test shows,
     * an empty alternate leaves the name itself as the column name.
     */
    private static OperationInfo operation(String[] inputs, String... outputs) {
        OperationInfo op = new OperationInfo();
        for (String in : inputs) {
            op.inputs.add(new PropertyInfo(in, null, "string"));
        }
        for (int i = 0; i < outputs.length; i += 3) {
            op.outputs.add(new PropertyInfo(outputs[i], outputs[i + 1], outputs[i + 2]));
        }
        return op;
    }

    @Test
    void continueTagSignalsWithEnterAndLeavePaired() throws Exception {
        ContinueTag tag = new ContinueTag(new ScriptElement("RSB:Continue", new Hashtable(), 12));
        assertEquals("rsb:continue", tag.getName());
        ScriptRunContext run = new ScriptRunContext();
        assertThrows(ContinueSignal.class, () -> tag.execute(run));
        assertEquals(12, run.line);
        assertTrue(run.commands.isEmpty());

        Hashtable attrs = new Hashtable();
        attrs.put("item", "x");
        // Any attribute on the element is rejected at construction.
        ScriptSyntaxException e = assertThrows(ScriptSyntaxException.class, () -> new ContinueTag(new ScriptElement("api:continue", attrs, 3)));
        assertTrue(e.getMessage().startsWith("api:continue should not have any attributes."));
        // NAMES does not recognise a break element and returns null for it.
        assertNull(ContinueTag.NAMES.nameOf(new ScriptElement("rsb:break", null, 1)));
    }

    @Test
    void attributeMapReadsValuesByIndexAndName() throws Exception {
        AttributeMap map = store("input", "title", "a", "title", "b", "type", "t", "id", "1");
        // Value indexes are 1-based: index 2 is the second title value, index 3 is past the end
        // and gives null, and index 0 is an error with code rsb:item.
        assertEquals("b", map.getAttributeValueAt("title", false, 2));
        assertNull(map.getAttributeValueAt("title", false, 3));
        assertEquals("a", map.getValue("title"));
        assertEquals(2, map.countAttributeValues("title", false));
        // Patterns use * and ? wildcards; each matching name is listed once, in order of first
        // appearance, even when it holds several values.
        assertEquals(List.of("title", "type"), map.listAttributeNames("t*", false));
        assertEquals(List.of("id"), map.listAttributeNames("?d", false));

        ODataException zero = assertThrows(ODataException.class, () -> map.getAttributeValueAt("title", false, 0));
        assertEquals("rsb:item", zero.getCode());
        ODataException append = assertThrows(ODataException.class, () -> map.appendAttribute("title", "c"));
        // The message names the map's document, here input.
        assertEquals("appendAttr operation is not supported by input", append.getMessage());

        map.removeAttribute("title");
        assertNull(map.getAttributeValues("title", false));
        assertEquals(0, map.countAttributeValues("title", false));
    }

    @Test
    void resultCollectorCopiesRowsAndSelectsTheRunningOperation() throws Exception {
        OperationInfo listItems = operation(new String[0]);
        OperationInfo called = operation(new String[0]);
        ScriptRuntime runtime = new ScriptRuntime(store("root", "_opname", "listItems"));
        runtime.state.operations.put("listItems", listItems);

        ResultCollector collector = new ResultCollector();
        AttributeMap row = store("row", "tags", "x", "tags", "y");
        // addRow keeps a copy, so setting tags on the original afterwards leaves the kept row with
        // its two values.
        collector.addRow(runtime, row);
        row.setAttributeValue("tags", "changed");
        AttributeStore kept = (AttributeStore) collector.getRows().get(0);
        assertNotSame(row, kept);
        assertEquals(List.of("x", "y"), kept.getAttributeValues("tags", false));

        // With an empty call stack the operation named by _opname is chosen; once a frame is
        // pushed, the frame's operation is chosen instead.
        collector.selectOperation(runtime);
        assertSame(listItems, collector.getCurrentOperation());
        runtime.state.callStack.push(new CallFrame(called));
        collector.selectOperation(runtime);
        assertSame(called, collector.getCurrentOperation());
    }

    @Test
    void selectResolvesColumnsFromColumnInfo() throws Exception {
        AbstractODataSelect select = new AbstractODataSelect() {};
        // Column info entries are comma-separated and each has the form name@alternate@type.
        // Selected Title is keyed by its lowercased alternate, title_int, while Other, which has
        // no entry, is keyed by its own lowercased name; both map back to the name as written in
        // odata:select.
        AttributeMap attrs = store("request", "odata:restrictcolumns", "true",
            "priv:columninfo", "Title@Title_Int@string,Id@ID@int", "odata:select", "Title,Other");
        select.applyRequest(new ODataRequest(attrs, new RuntimeState()));
        Hashtable expected = new Hashtable();
        expected.put("title_int", "Title");
        expected.put("other", "Other");
        assertEquals(expected, select.selectedColumns);
        // Types are looked up by lowercased column name, so the type of Id is found under id.
        assertEquals("int", select.getColumnType("id"));
        assertFalse(select.selectAll);
    }

    @Test
    void selectTakesColumnsFromTheRunningOperation() throws Exception {
        RuntimeState session = new RuntimeState();
        session.operations.put("getItems", operation(new String[] {"*"}, "Name", "", "string", "Created", "CreatedAt", "datetime"));
        AbstractODataSelect byName = new AbstractODataSelect() {};
        // restrictcolumns accepts yes as well as true. With no call frame the operation comes from
        // _opname: its input * makes selectAll true and its outputs supply the lowercased columns,
        // with CreatedAt as the column for created.
        byName.applyRequest(new ODataRequest(store("request", "odata:restrictcolumns", "yes", "_opname", "getItems"), session));
        assertEquals(List.of("name", "created"), byName.getColumnNames());
        assertEquals("Name", byName.getColumnName("name"));
        assertEquals("CreatedAt", byName.getColumnName("created"));
        assertTrue(byName.selectAll);

        session.callStack.push(new CallFrame(operation(new String[] {"Name"}, "Size", "", "int")));
        AbstractODataSelect byFrame = new AbstractODataSelect() {};
        // The pushed frame's operation overrides _opname, so only its output size is listed, and
        // its input Name, not *, leaves selectAll false.
        byFrame.applyRequest(new ODataRequest(store("request", "odata:restrictcolumns", "true", "_opname", "getItems"), session));
        assertEquals(List.of("size"), byFrame.getColumnNames());
        assertFalse(byFrame.selectAll);

        AbstractODataSelect unrestricted = new AbstractODataSelect() {};
        // Without restrictcolumns the odata:select value is not applied, so no columns are
        // selected.
        unrestricted.applyRequest(new ODataRequest(store("request", "odata:select", "Name"), session));
        assertFalse(unrestricted.restrictColumns);
        assertTrue(unrestricted.selectedColumns.isEmpty());
    }

    @Test
    void formatValueReformatsDatesAndBooleans() throws Exception {
        // The fraction is cut to four digits, 123456 to 1234, and the offset is kept.
        assertEquals("2024-03-05T10:20:30.1234+02:00", AbstractODataSelect.formatValue("2024-03-05T10:20:30.123456+02:00", "datetime"));
        // A bare date is read as midnight in the system zone, so the expected offset is computed
        // the same way, with Z written as +00:00.
        String offset = LocalDate.of(2024, 3, 5).atStartOfDay(ZoneId.systemDefault()).getOffset().getId().replace("Z", "+00:00");
        assertEquals("2024-03-05T00:00:00.0000" + offset, AbstractODataSelect.formatValue("2024-03-05", "Date"));
        // Type names match case-insensitively, and the optional third argument gives the output
        // pattern.
        assertEquals("05/03/2024 10h", AbstractODataSelect.formatValue("2024-03-05T10:20:30Z", "DATETIME", "dd/MM/yyyy HH'h'"));
        // YES formats as true and maybe as false; a string type passes the value through, and an
        // unparsable date raises ODataException.
        assertEquals("true", AbstractODataSelect.formatValue("YES", "boolean"));
        assertEquals("false", AbstractODataSelect.formatValue("maybe", "Boolean"));
        assertEquals("maybe", AbstractODataSelect.formatValue("maybe", "string"));
        assertThrows(ODataException.class, () -> AbstractODataSelect.formatValue("not a date", "date"));
    }

    @Test
    void ruleMatcherMatchesByPathCountAndPredicate() {
        RuleMatcher matcher = new RuleMatcher();
        Node other = new Node("ns:other");
        Node item = new Node("ns:item");
        // The text item is added between the two nodes, and item is the last node set; other, set
        // before it, is no longer last.
        matcher.setLast(other);
        matcher.addText("item");
        matcher.setLast(item);

        // A path matches the whole name, with or without its prefix, but not a partial suffix such
        // as tem.
        assertTrue(matcher.matches(item, new Rule("item", -1, null)));
        assertTrue(matcher.matches(item, new Rule("ns:item", -1, null)));
        assertFalse(matcher.matches(item, new Rule("tem", -1, null)));
        // A rule with no path and count -1 still fails for other, the node set before item.
        assertFalse(matcher.matches(other, new Rule(null, -1, null)));
        // With no path a count of 2 matches item, while with path item a count of 1 matches and a
        // count of 2 does not.
        assertTrue(matcher.matches(item, new Rule(null, 2, null)));
        assertTrue(matcher.matches(item, new Rule("item", 1, null)));
        assertFalse(matcher.matches(item, new Rule("item", 2, null)));
        // The predicate receives the node and must also hold, so a false predicate rejects even a
        // matching path.
        assertTrue(matcher.matches(item, new Rule(null, -1, n -> n.getPath().startsWith("ns:"))));
        assertFalse(matcher.matches(item, new Rule("item", -1, n -> false)));
    }
}
