/*
 * Drives SharePointItemsReader, ListQueryBuilder, PagedResultWriter and SharePointSession against
 * the site that SiteTestBase's connect provides, checking both the request URL each read builds
 * and the rows it yields. Each read puts a connection and a QueryRequest into a WriterConfig and
 * executes the reader. The reader leaves in that same config its rows, the last resourceurl, and
 * flags saying which query parts it pushes to the server. Special tables such as Users,
 * RoleAssignments and Attachments are scoped by the criteria in the WHERE condition, and missing
 * required criteria surface as ODataException messages.
 */
package PrivoBex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SharePointItemsTest extends SiteTestBase
{
    /**
     * Joins two conditions with AND, which builds the combined criteria the special tables need.
     */
    static Condition and(Condition a, Condition b) {
        return new BinaryCondition(a, LogicalOperator.And, b);
    }

    /**
     * Pairs a fresh reader with the config it reads from and writes to, so a test can inspect both
     * after one execute.
     */
    static class Run {
        SharePointItemsReader reader = new SharePointItemsReader();
        WriterConfig config = new WriterConfig();
    }

    /**
     * The connection and query keys must be set before execute, which then fills the config with
     * rows and resourceurl.
     */
    static Run read(Connection connection, SelectQuery query) throws Exception {
        Run run = new Run();
        run.config.put("connection", connection);
        run.config.put("query", new QueryRequest(query));
        run.reader.execute(run.config);
        return run;
    }

    /**
     * Collects one named column across all rows, in row order.
     */
    static List<String> column(Run run, String name) {
        return run.config.getRows().stream().map(r -> r.get(name)).collect(Collectors.toList());
    }

    @Test
    void listItemsArePagedSelectedAndFiltered() throws Exception {
        // Display names map to internal names in row keys and in $select: Due Date becomes DueDate
        // and CreatedBy is read from AuthorId, so CreatedBy holds author ids.
        Run run = read(connect(), select("Tasks", null, "Title", "Due Date", "CreatedBy", "ID"));
        assertEquals(List.of("Write spec", "Review spec", "Ship", "Retrospective", "Party"), column(run, "Title"));
        assertEquals("2026-01-10T09:30:00.000+00:00", column(run, "DueDate").get(0));
        assertEquals(List.of("1", "1", "2", "2", "5"), column(run, "CreatedBy"));
        assertEquals(List.of("1", "2", "3", "4", "5"), column(run, "ID"));
        // The list title is passed through the @p1 alias, and ID leads the $select even though it
        // was listed last.
        assertTrue(run.config.get("resourceurl").endsWith("/sites/team/_api/Web/Lists/getbytitle(@p1)/items?@p1='Tasks'&$select=ID%2CTitle%2CDueDate%2CAuthorId"));
        // Both flags are true, so this list lets the server filter and skip.
        assertTrue(run.reader.filterSupported && run.reader.skipSupported);

        // Filter columns go by their internal names, selected or not.
        Condition where = new BinaryCondition(and(eq("_Complete", 0), eq("CreatedBy", 2)), LogicalOperator.Or, eq("ID", 5));
        Run filtered = read(connect(), select("Tasks", where, "Title"));
        assertEquals(List.of("Ship", "Retrospective", "Party"), column(filtered, "Title"));
        // The filter uses internal names, PercentComplete for _Complete and AuthorId for
        // CreatedBy, with lowercase operators and full parentheses, and is then form-encoded.
        assertTrue(filtered.config.get("resourceurl").contains("$filter=%28%28PercentComplete+eq+0+and+AuthorId+eq+2%29+or+ID+eq+5%29"));

        // A title containing an apostrophe still reads, and * returns columns that were not named,
        // such as StartDate.
        Run quoted = read(connect(), select("Bob's Projects", eq("Title", "Apollo"), "*"));
        assertEquals(List.of("2025-11-03T08:00:00.000+00:00"), column(quoted, "StartDate"));
    }

    @Test
    void listsAreReadWithTheirServerRelativeUrl() throws Exception {
        // Every list reports its ServerRelativeUrl, including Documents outside the Lists path,
        // and the request expands RootFolder.
        Run lists = read(connect(), select("Lists", null, "Title", "ServerRelativeUrl"));
        assertEquals(List.of("/sites/team/Lists/Tasks", "/sites/team/Lists/Bob's Projects", "/sites/team/Lists/Archive", "/sites/team/Documents",
            "/sites/team/Lists/Issues", "/sites/team/Lists/Calendar", "/sites/team/Lists/Vendors"), column(lists, "ServerRelativeUrl"));
        assertTrue(lists.config.get("resourceurl").contains("$expand=RootFolder"));
    }

    @Test
    void longSelectsAreReplacedByKeysAndWritableColumns() throws Exception {
        Connection c = connect();
        WriterConfig config = new WriterConfig();
        config.put("connection", c);
        ListQueryBuilder builder = new ListQueryBuilder();
        // With no selected or filter columns, every list column is taken: the select puts ID
        // first, then the writable columns, then AuthorId, EditorId and the version string.
        builder.setListInfo(SharePointMetadata.buildListInfo(c, null, null, "Tasks", true, false));
        builder.setColumns(SharePointMetadata.buildSelectColumns(config, new Vector<>(), new Vector<>(), "Tasks"));
        QueryScope scope = new QueryScope();
        builder.build(scope);
        assertEquals("ID,Title,DueDate,PercentComplete,Team_x0020_Lead,ProjectStart,AuthorId,EditorId,OData__UIVersionString", scope.select);
        // Once a maximum length of 40 is set, the select becomes * plus the key and writable
        // columns, dropping AuthorId, EditorId and the version string.
        builder.setMaxLength("40");
        builder.build(scope);
        assertEquals("*,ID,Title,DueDate,PercentComplete,Team_x0020_Lead,ProjectStart", scope.select);

        ListQueryBuilder lists = new ListQueryBuilder();
        lists.setListInfo(SharePointMetadata.buildListInfo(c, null, null, "Lists", true, false));
        lists.setColumns(SharePointMetadata.buildSelectColumns(config, new Vector<>(List.of("Title")), new Vector<>(List.of("Title")), "Lists"));
        // Selecting only Title leaves ServerRelativeUrl unrequested, so the build uses *,Title and
        // sets no RootFolder expand.
        assertFalse(lists.hasServerRelativeUrl());
        lists.build(scope);
        assertEquals("*,Title", scope.select);
        assertEquals("", scope.expand);
    }

    @Test
    void specialTablesUseTheirUrlTemplates() throws Exception {
        Connection c = connect();
        // Users lists all site users, and a GroupId criterion narrows them to one group's members.
        assertEquals(List.of("Ann Lee", "Bo Chen", "Cy Park"), column(read(c, select("Users", null, "*")), "Title"));
        assertEquals(List.of("Bo Chen", "Cy Park"), column(read(c, select("Users", eq("GroupId", 4), "*")), "Title"));
        // RoleAssignments is scoped by its criteria: none for the site, List for a list, and List
        // plus ItemId for one item, each giving a different set of principals.
        assertEquals(List.of("3", "4"), column(read(c, select("RoleAssignments", null, "*")), "PrincipalId"));
        assertEquals(List.of("4"), column(read(c, select("RoleAssignments", eq("List", "Tasks"), "*")), "PrincipalId"));
        assertEquals(List.of("2"), column(read(c, select("RoleAssignments", and(eq("List", "Tasks"), eq("ItemId", 1)), "*")), "PrincipalId"));
        // Attachments takes both List and ItemId and returns file names.
        assertEquals(List.of("spec.docx", "notes.txt"), column(read(c, select("Attachments", and(eq("List", "Tasks"), eq("ItemId", 1)), "*")), "FileName"));
        // RoleAssignmentMember and RoleDefinitionBindings take a PrincipalId; adding List and
        // ItemId scopes the member lookup to that item.
        assertEquals(List.of("Team Owners"), column(read(c, select("RoleAssignmentMember", eq("PrincipalId", 3), "*")), "Title"));
        assertEquals(List.of("Contribute", "Full Control"), column(read(c, select("RoleDefinitionBindings", eq("PrincipalId", 4), "*")), "Name"));
        assertEquals(List.of("Bo Chen"), column(read(c, select("RoleAssignmentMember", and(and(eq("List", "Tasks"), eq("ItemId", 1)), eq("PrincipalId", 2)), "*")), "Title"));
        assertEquals(List.of("/sites/team/archive"), column(read(c, select("Subsites", null, "*")), "ServerRelativeUrl"));
        // Subsites does not support server-side skip.
        assertFalse(read(c, select("Subsites", null, "*")).reader.skipSupported);
    }

    @Test
    void specialTablesRefuseMissingCriteria() {
        Connection c = connect();
        // LinkedHashMap keeps the cases in insertion order, so they always run in the same
        // sequence.
        Map<SelectQuery, String> cases = new java.util.LinkedHashMap<>();
        // Each case leaves out a criterion the table needs, or gives ItemId without List, and the
        // read must fail with exactly the message paired with it.
        cases.put(select("Attachments", eq("List", "Tasks"), "*"), "Both a List and an ItemId must be specified to return Attachments.");
        cases.put(select("RoleAssignmentMember", null, "*"), "PrincipalId must be specified to return RoleAssignmentMember");
        cases.put(select("RoleDefinitionBindings", eq("List", "Tasks"), "*"), "PrincipalId must be specified to return RoleDefinitionBindings");
        cases.put(select("RoleAssignments", eq("ItemId", 1), "*"), "ListName must be specified along with the Item id to return RoleAssignments");
        cases.put(select("RoleDefinitionBindings", and(eq("ItemId", 1), eq("PrincipalId", 2)), "*"), "ListName must be specified along with the Item id to return RoleDefinitionBindings");
        for (Map.Entry<SelectQuery, String> e : cases.entrySet()) {
            ODataException error = assertThrows(ODataException.class, () -> read(c, e.getKey()));
            assertEquals(e.getValue(), error.getMessage());
        }
    }

    @Test
    void largeListsLeaveWorkToTheEngine() throws Exception {
        // Archive is filtered on Title, but the reader marks filter, sort and grouping as
        // unsupported, leaving them to the engine, while still letting the server skip.
        SharePointItemsReader large = read(connect(), select("Archive", eq("Title", "Old"), "Title")).reader;
        assertFalse(large.filterSupported || large.sortSupported || large.groupingSupported);
        assertTrue(large.skipSupported);
        // DisableFilterLimit flips every flag: the filter goes into the URL, and skip is no longer
        // done by the server.
        Run unlimited = read(connect("DisableFilterLimit", "true"), select("Archive", eq("Title", "Old"), "Title"));
        assertTrue(unlimited.reader.filterSupported && unlimited.reader.sortSupported && unlimited.reader.groupingSupported);
        assertFalse(unlimited.reader.skipSupported);
        assertTrue(unlimited.config.get("resourceurl").contains("$filter=Title+eq+%27Old%27"));
        assertEquals(List.of("Old"), column(unlimited, "Title"));
    }

    /**
     * Produces one string per row as Id:Title:nextpage; a null value prints as null.
     */
    static List<String> rows(WriterConfig config) {
        return config.getRows().stream().map(r -> r.get("Id") + ":" + r.get("Title") + ":" + r.get("meta:nextpage")).collect(Collectors.toList());
    }

    @Test
    void jsonPagesCarryTheirNextLinks() throws Exception {
        WriterConfig config = new WriterConfig();
        PagedResultWriter writer = new PagedResultWriter(config);
        // A verbose-form page: rows under d.results, the page link under d.__next, and on row 1 a
        // nested AttachmentFiles collection with its own __next.
        writer.write("{\"d\":{\"results\":[{\"__metadata\":{\"uri\":\"u1\"},\"Id\":1,\"Title\":\"A\",\"Author\":{\"Title\":\"Ann\"},"
            + "\"AttachmentFiles\":{\"results\":[],\"__next\":\"att?p=2\"}},{\"Id\":2,\"Title\":\"B\"}],\"__next\":\"items?$skiptoken=2\"}}");
        // The whole document arrived, so the page is complete and nextLink holds the page's link.
        assertTrue(writer.isEndOfPage());
        assertEquals("items?$skiptoken=2", writer.nextLink);
        writer.finishPage();
        // finishPage emits both rows, and pageCount is 2 for this single page of two rows.
        assertEquals(2, writer.pageCount);
        // Only the last row carries meta:nextpage; the nested link from row 1 is folded in as
        // rabbithole=att?p=2, joined to the page link by |.
        assertEquals(List.of("1:A:null", "2:B:rabbithole=att?p=2|items?$skiptoken=2"), rows(config));
        // Nested objects flatten to dotted keys such as Author.Title, while __metadata is left
        // out.
        assertEquals("Ann", config.getRows().get(0).get("Author.Title"));
        assertNull(config.getRows().get(0).get("__metadata.uri"));

        WriterConfig value = new WriterConfig();
        PagedResultWriter odata = new PagedResultWriter(value);
        // The value form takes its link from @odata.nextLink.
        odata.write("{\"value\":[{\"Id\":7,\"Title\":\"G\"}],\"@odata.nextLink\":\"next-page\"}");
        odata.finishPage();
        assertEquals(List.of("7:G:next-page"), rows(value));

        WriterConfig last = new WriterConfig();
        PagedResultWriter lastPage = new PagedResultWriter(last);
        // With no next link expected and an empty odata.nextLink, the last row gets no
        // meta:nextpage.
        lastPage.setExpectingNextLink(false);
        lastPage.write("{\"value\":[{\"Id\":8,\"Title\":\"H\"}],\"odata.nextLink\":\"\"}");
        lastPage.finishPage();
        assertEquals(List.of("8:H:null"), rows(last));

        WriterConfig truncated = new WriterConfig();
        PagedResultWriter partial = new PagedResultWriter(truncated);
        // A document cut off mid-row raises ODataException, and the page is not marked complete.
        assertThrows(ODataException.class, () -> partial.write("{\"value\":[{\"Id\":9}"));
        assertFalse(partial.isEndOfPage());
    }

    @Test
    void sessionFindsColumnsRunsQueriesAndCloses() throws Exception {
        // The UTC time zone lets CURRENT_DATE be compared with today's UTC date below, and the
        // second option is what isAcceptDateTimeString reports.
        Connection c = connect("TimeZone", "UTC", "AcceptDateTimeStringFromSource", "true");
        WriterConfig config = new WriterConfig();
        config.put("connection", c);
        // Columns of a library and of a list are merged, so findColumn searches both sets.
        Vector<Attribute> columns = new Vector<>(SharePointMetadata.buildSelectColumns(config, new Vector<>(), new Vector<>(), "Documents").getColumns());
        columns.addAll(SharePointMetadata.buildSelectColumns(config, new Vector<>(), new Vector<>(), "Tasks").getColumns());
        SelectQuery item = select("Tasks", null, "Title");
        SharePointSession session = new SharePointSession(c, item, columns.toArray(new Attribute[0]));

        // Name resolves to a library column, FileLeafRef to nothing, and DueDate to the Tasks
        // column whose internal name is DueDate; a session given null columns finds nothing.
        assertInstanceOf(LibraryAttribute.class, session.findColumn(new FieldRef(null, "Name")));
        assertNull(session.findColumn(new FieldRef(null, "FileLeafRef")));
        assertEquals("DueDate", session.findColumn(new FieldRef(null, "DueDate")).getValue("other:internalcolumnname"));
        assertNull(new SharePointSession(c, item, null).findColumn(new FieldRef(null, "Title")));
        assertTrue(session.isAcceptDateTimeString());
        assertSame(c, session.getConnection());

        // The function table has seven entries and is returned as the same object on later calls;
        // the timestamp functions must lie within a minute of now.
        java.util.Hashtable<String, Object> functions = session.getFunctions();
        assertEquals(7, functions.size());
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(((java.sql.Timestamp) functions.get("GETUTCDATE")).toInstant().toEpochMilli() - now) < 60000);
        assertTrue(Math.abs(((java.sql.Timestamp) functions.get("CURRENT_TIMESTAMP")).toInstant().toEpochMilli() - now) < 60000);
        assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString(), functions.get("CURRENT_DATE").toString());
        assertSame(functions, session.getFunctions());

        // Count is -1 until a cursor is set; after the result has been read through, setCursor
        // reports its 2 rows.
        assertEquals(-1, session.getCount());
        QueryResult authored = session.execute(new QueryRequest(select("Tasks", eq("CreatedBy", 2), "Title", "CreatedBy")));
        List<Object> titles = new java.util.ArrayList<>();
        // Title's position is found by name among the result columns before the rows are read.
        int title = List.of(authored.getColumns()).stream().map(ColumnInfo::getName).collect(Collectors.toList()).indexOf("Title");
        while (authored.next()) {
            titles.add(authored.getObject(title));
        }
        assertEquals(List.of("Ship", "Retrospective"), titles);
        session.setCursor(authored);
        assertEquals(2, session.getCount());

        // With COUNT resolved by the source, querying Bob's Projects returns a single row whose
        // first value is the item count, 5.
        session.setOption(Option.SourceResolvesFunctions, "COUNT");
        QueryResult count = session.execute(new QueryRequest(select("Bob's Projects", null, "*")));
        assertTrue(count.next());
        assertEquals(5, count.getObject(0));

        List<String> closed = new java.util.ArrayList<>();
        // One resource throws on close and one records its closing; close must still close the
        // second, let no exception escape, and empty openResources.
        session.openResources.put("broken", (Resource) () -> { throw new Exception("fails"); });
        session.openResources.put("reader", (Resource) () -> closed.add("reader"));
        session.close();
        assertEquals(List.of("reader"), closed);
        assertTrue(session.openResources.isEmpty());
    }
}
