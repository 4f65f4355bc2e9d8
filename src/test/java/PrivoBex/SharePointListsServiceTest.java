/*
 * Runs SharePointListQuery against the site started by SiteTestBase and checks the rows it leaves
 * in the request output. Each test builds a RequestContext from a connection, a SelectQuery and an
 * optional $top, attaches a StateStore under "statestore", calls prepare and reads the rows back.
 * Paging carries on only when the same connection and StateStore are reused and the previous
 * page's rows@next value is passed back as a parameter. The last two tests drive
 * SharePointSchemaWriter through a ScriptContext and check the schema script it writes to a file,
 * a stream or base64 output.
 */
package PrivoBex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SharePointListsServiceTest extends SiteTestBase
{
    /**
     * Extra arguments are name/value pairs handed to setParameter; an odd count throws
     * ArrayIndexOutOfBoundsException when the missing value is read.
     */
    static RequestContext request(Connection c, SelectQuery query, Integer top, StateStore state, String... parameters) {
        RequestContext rc = new RequestContext(c, new QueryRequest(query), top);
        rc.setProperty("statestore", state);
        for (int i = 0; i < parameters.length; i += 2) {
            rc.setParameter(parameters[i], parameters[i + 1]);
        }
        return rc;
    }

    /**
     * Each call builds a fresh query object, so only the StateStore in the context carries state
     * from one page to the next; tests that need query.params call prepare themselves.
     */
    static Vector<Record> run(RequestContext rc) throws Exception {
        new SharePointListQuery().prepare(rc);
        return rc.getOutput().getRows();
    }

    static List<String> column(Vector<Record> rows, String name) {
        return rows.stream().map(r -> r.get(name)).collect(Collectors.toList());
    }

    @Test
    void listItemsComeFormattedWithTheSpecialColumns() throws Exception {
        SharePointListQuery query = new SharePointListQuery();
        RequestContext rc = request(connect(), select("Issues", null, "*"), null, new StateStore());
        query.prepare(rc);
        // prepare resolves the table name "Issues" to the braced identifier the site gives the
        // list and keeps it in params under "list".
        assertEquals("{2e4f6a8c-1b3d-4f5a-9c7e-0d2b4f6a8c06}", query.params.get("list"));
        Vector<Record> rows = rc.getOutput().getRows();
        assertEquals(List.of("Login fails", "Slow search", "Typo"), column(rows, "title"));
        assertEquals(List.of("1", "2", "3"), column(rows, "id"));
        Record first = rows.get(0);
        // A lookup column comes back as its display value plus a companion column with "id"
        // appended, e.g. author "Ann Lee" with authorid "1".
        assertEquals("Ann Lee", first.get("author"));
        assertEquals("1", first.get("authorid"));
        assertEquals("Apollo", first.get("project"));
        assertEquals("1", first.get("projectid"));
        // A multi-value lookup joins its values with a comma and no space.
        assertEquals("Slow search,Typo", first.get("related"));
        assertEquals("50", first.get("progress"));
        assertEquals("C-001", first.get("code"));
        assertEquals("Ann Lee", first.get("createdby"));
        assertEquals("Bo Chen", first.get("modifiedby"));
        assertEquals("3.0", first.get("version"));
        assertEquals("3.0", first.get("_uiversionstring"));
        // Only the suffix is checked because the host and port come from the free port picked at
        // startup.
        assertTrue(first.get("absurl").endsWith("/sites/team/Lists/Issues/1_.000"));
        assertEquals(List.of("Approved", "Pending", "Rejected"), column(rows, "moderationstatus"));
        // Display status and underscore-prefixed code line up row by row: Approved 0, Pending 2,
        // Rejected 1.
        assertEquals(List.of("0", "2", "1"), column(rows, "_moderationstatus"));
        // subList(2, 3) picks the third row, the creator of "Typo".
        assertEquals(List.of("Cy Park"), column(rows, "createdby").subList(2, 3));
        assertNull(first.get("rows@next"));
    }

    @Test
    void filtersAndSelectedColumnsGoAsCaml() throws Exception {
        // AuthorId = 2 OR Title = 'Typo' matches "Slow search" through its author and "Typo"
        // through its title.
        Condition authoredByBoOrTypo = new BinaryCondition(eq("AuthorId", 2), LogicalOperator.Or, eq("Title", "Typo"));
        Vector<Record> rows = run(request(connect(), select("Issues", authoredByBoOrTypo, "Title", "Author"), null, new StateStore()));
        assertEquals(List.of("Slow search", "Typo"), column(rows, "title"));
        // Selecting Author also brings authorid, while unselected columns such as progress are
        // absent.
        assertEquals(List.of("Bo Chen", "Cy Park"), column(rows, "author"));
        assertEquals(List.of("2", "5"), column(rows, "authorid"));
        assertNull(rows.get(0).get("progress"));

        // Explicit CAMLQuery and SPSelectColumns parameters take over from the SelectQuery: the
        // Title = 'Login fails' filter replaces the condition, and Progress is returned though
        // only Title was selected.
        Vector<Record> given = run(request(connect(), select("Issues", authoredByBoOrTypo, "Title"), null, new StateStore(),
            "CAMLQuery", "<Query><Where><Eq><FieldRef Name='Title'/><Value Type='Text'>Login fails</Value></Eq></Where></Query>",
            "SPSelectColumns", "<ViewFields><FieldRef Name='Title'/><FieldRef Name='Progress'/></ViewFields>"));
        assertEquals(List.of("Login fails"), column(given, "title"));
        assertEquals(List.of("50"), column(given, "progress"));

        // An "id" parameter narrows the result to that one item, here 3.
        Vector<Record> byId = run(request(connect(), select("Issues", null, "Title"), null, new StateStore(), "id", "3"));
        assertEquals(List.of("Typo"), column(byId, "title"));
    }

    @Test
    void topSpansPagesThroughTheStateStore() throws Exception {
        // With PageSize 2 and $top 3 the three Vendors items take two pages.
        Connection c = connect("PageSize", "2");
        StateStore state = new StateStore();
        Vector<Record> first = run(request(c, select("Vendors", null, "*"), 3, state));
        assertEquals(List.of("Acme", "Globex"), column(first, "title"));
        // The last row of a page that stops short of $top carries the marker for the next page,
        // built from the last item id, 2.
        assertEquals("Paged=TRUE&p_ID=2", first.get(1).get("rows@next"));
        // Passing that marker back with the same StateStore continues after Globex; Initech is the
        // third row, reaches $top and ends the run.
        Vector<Record> second = run(request(c, select("Vendors", null, "*"), 3, state, "rows@next", first.get(1).get("rows@next")));
        assertEquals(List.of("Initech"), column(second, "title"));
        assertNull(second.get(0).get("rows@next"));
        // A marker past the last item yields no rows at all.
        assertTrue(run(request(c, select("Vendors", null, "*"), 3, state, "rows@next", "Paged=TRUE&p_ID=3")).isEmpty());
        // The row that reaches $top is the last and carries no marker.
        assertEquals(List.of("Login fails", "Slow search"), column(run(request(connect(), select("Issues", null, "*"), 2, new StateStore())), "title"));
        // When $top equals PageSize the limit is met on the first page, so even a full page gets
        // no marker.
        assertNull(run(request(c, select("Vendors", null, "*"), 2, new StateStore())).get(1).get("rows@next"));

        // For Vendors a query without $top still sets itemmarker to "Paged=TRUE"; for Issues it
        // stays unset.
        SharePointListQuery external = new SharePointListQuery();
        external.prepare(request(c, select("Vendors", null, "*"), null, new StateStore()));
        assertEquals("Paged=TRUE", external.params.get("itemmarker"));
        SharePointListQuery generic = new SharePointListQuery();
        generic.prepare(request(c, select("Issues", null, "*"), null, new StateStore()));
        assertNull(generic.params.get("itemmarker"));
    }

    @Test
    void eventsExpandRecurrenceWithoutPagingMarkers() throws Exception {
        // A page size of 10 holds the recurring Stand-up expanded into three rows plus Review.
        Vector<Record> all = run(request(connect("PageSize", "10"), select("Calendar", null, "*"), null, new StateStore()));
        assertEquals(List.of("Stand-up", "Stand-up", "Stand-up", "Review"), column(all, "title"));
        assertNull(all.get(3).get("rows@next"));
        // When the expanded rows do not fit in PageSize 2 the query fails instead of returning a
        // partial set.
        ODataException full = assertThrows(ODataException.class, () -> run(request(connect("PageSize", "2"), select("Calendar", null, "*"), null, new StateStore())));
        assertEquals("There may be additional results to return that were missed by the query. Specify a higher page size to get all results.", full.getMessage());
    }

    @Test
    void largeOnlineListsLeaveTheFilterToTheEngine() throws Exception {
        assertTrue(run(request(connect(), select("Archive", eq("Title", "Nope"), "Title"), null, new StateStore())).isEmpty());
        // With Edition SharePointOnline the Title = 'Nope' filter is not applied to Archive, so
        // "Old" comes back although the default edition returns nothing.
        Vector<Record> online = run(request(connect("Edition", "SharePointOnline"), select("Archive", eq("Title", "Nope"), "Title"), null, new StateStore()));
        assertEquals(List.of("Old"), column(online, "title"));
        // A list the site does not have surfaces as an ODataException with code "SharePoint
        // Exception".
        ODataException missing = assertThrows(ODataException.class, () -> run(request(connect(), select("Nowhere", null, "*"), null, new StateStore())));
        assertEquals("SharePoint Exception", missing.getCode());
    }

    /**
     * Puts the connection in the context and the table plus any name/value pairs into the input
     * item that SharePointSchemaWriter reads.
     */
    static ScriptContext schemaContext(Connection c, String table, String... parameters) {
        ScriptContext context = new ScriptContext();
        context.put("connection", c);
        context.getInputItem().set("table", table);
        for (int i = 0; i < parameters.length; i += 2) {
            context.getInputItem().set(parameters[i], parameters[i + 1]);
        }
        return context;
    }

    @Test
    void schemaFilesAreWrittenFromTheListFields(@org.junit.jupiter.api.io.TempDir java.nio.file.Path folder) throws Exception {
        ScriptContext context = schemaContext(connect("Location", folder.toString()), "Issues");
        new SharePointSchemaWriter().execute(context);
        java.nio.file.Path file = folder.resolve("Issues.rsd");
        String script = java.nio.file.Files.readString(file);
        // ID is written first, right after the editable-columns note, as a read-only integer
        // counter.
        assertTrue(script.contains("<!--You may add to or remove from the columns below.-->\n    <attr name='ID' xs:type='integer' description='An automatically generated column representing the ID field in SharePoint.' readonly='true' other='Counter' other:internalname='ID' other:datasourcedatatype='integer'/>"));
        assertTrue(script.contains("<attr name='Progress' xs:type='string'"));
        assertTrue(script.contains("<api:set attr='list' value='Issues'/>"));
        assertEquals("success", context.getOutput("result"));
        assertEquals(file.toString(), context.getOutput("schemafile"));
        assertEquals("11", context.getOutput("columns"));
        assertEquals(List.of("Schema: Issues.rsd: The schema " + file + " was created."), context.getMessages());
        // Reading the script back through RsdReader shows it parses; its fourth column is Related.
        Vector<Record> columns = new RsdReader(connect(), folder.toString()).getColumns(new RsdReader(connect(), folder.toString()).load("Issues.rsd"));
        assertEquals("Related", columns.get(3).get("info:name"));

        java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        // With WriteToFile false and a stream:FileStream entry the script goes to the stream; the
        // apostrophe in the title is escaped and TableDescription gets a closing period.
        ScriptContext toStream = schemaContext(connect(), "Bob's Projects", "WriteToFile", "false", "TableDescription", "Projects");
        toStream.put("stream:FileStream", stream);
        new SharePointSchemaWriter().execute(toStream);
        assertTrue(stream.toString(java.nio.charset.StandardCharsets.UTF_8).contains("title=\"Bob&amp;apos;s Projects\" description=\"Projects.\""));
        assertNull(toStream.getOutput("FileData"));

        // With WriteToFile false and no stream, the script comes back base64-encoded in FileData
        // and no schemafile is reported.
        ScriptContext toData = schemaContext(connect(), "Vendors", "WriteToFile", "false");
        new SharePointSchemaWriter().execute(toData);
        String data = new String(java.util.Base64.getDecoder().decode(toData.getOutput("FileData")), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(data.contains("<attr name='Title' xs:type='string'"));
        assertNull(toData.getOutput("schemafile"));
    }

    @Test
    void schemaFilesStayInsideLocation(@org.junit.jupiter.api.io.TempDir java.nio.file.Path folder) {
        ODataException noLocation = assertThrows(ODataException.class, () -> new SharePointSchemaWriter().execute(schemaContext(connect(), "Issues")));
        assertEquals("The connection property 'Location' must be specified.", noLocation.getMessage());
        // A table name that climbs out of Location with "../" is refused.
        ODataException outside = assertThrows(ODataException.class,
            () -> new SharePointSchemaWriter().execute(schemaContext(connect("Location", folder.resolve("inner").toString()), "../Issues")));
        assertEquals("The schema file for the table '../Issues' must be created inside the folder given by the connection property 'Location'.", outside.getMessage());
        ODataException denied = assertThrows(ODataException.class,
            () -> new SharePointSchemaWriter().execute(schemaContext(connect("Location", folder.toString(), "AllowDiskIO", "false"), "Issues")));
        assertEquals("Access", denied.getCode());
        // None of the failing calls left a file behind.
        assertFalse(folder.resolve("Issues.rsd").toFile().exists());
    }
}
