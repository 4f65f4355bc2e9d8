/*
 * Runs SharePointDataSource.initialize against the site and checks the column-metadata rows it
 * adds to a WriterConfig, one row per column tagged with TableName and ColumnName. describe builds
 * the connection from a URL plus setting pairs and names a table only when one is given; without
 * it every table of the site is described in one flat list. row and columns then pick entries out
 * of that list by table and column name.
 */
package PrivoBex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SharePointMetadataTest extends SiteTestBase
{
    /**
     * Settings are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
     */
    static Vector<Record> describe(String url, String table, String... settings) throws Exception {
        Map<String, String> props = new HashMap<>();
        props.put("URL", url);
        for (int i = 0; i < settings.length; i += 2) {
            props.put(settings[i], settings[i + 1]);
        }
        WriterConfig config = new WriterConfig();
        config.put("connection", new Connection(props));
        if (table != null) {
            config.put("tablename", table);
        }
        new SharePointDataSource().initialize(config);
        return config.getRows();
    }

    /**
     * Returns the first match in row order; a null table matches any table, and null comes back
     * when nothing matches.
     */
    static Record row(Vector<Record> rows, String table, String column) {
        for (Record r : rows) {
            if ((table == null || table.equals(r.get("TableName"))) && column.equals(r.get("ColumnName"))) {
                return r;
            }
        }
        return null;
    }

    static List<String> columns(Vector<Record> rows, String table) {
        return rows.stream().filter(r -> table.equals(r.get("TableName"))).map(r -> r.get("ColumnName")).collect(Collectors.toList());
    }

    @Test
    void listFieldsBecomeColumnRows() throws Exception {
        // With display names, the default, Tasks yields ten columns in field order and LinkTitle
        // is not among them.
        Vector<Record> rows = describe(root + "/sites/team/", "Tasks");
        assertEquals(List.of("ID", "Title", "DueDate", "_Complete", "TeamLead", "ProjectStart", "CreatedBy", "ModifiedBy", "ScopeId", "Version"),
            rows.stream().map(r -> r.get("ColumnName")).collect(Collectors.toList()));
        Record id = row(rows, null, "ID");
        assertEquals("true", id.get("IsKey"));
        assertEquals("Edm.Int32", id.get("other:datasourcedatatype"));
        assertEquals("TasksListItem", id.get("other:entityname"));
        assertEquals("SP.Data", id.get("other:schemanamespace"));
        // Only ID is marked as key; Title reports "false".
        assertEquals("false", row(rows, null, "Title").get("iskey"));
        assertEquals("What is to be done.", row(rows, null, "Title").get("Description"));
        assertEquals("DueDate", row(rows, null, "DueDate").get("Description"));
        // CreatedBy and ModifiedBy keep the AuthorId and EditorId fields as their internal names.
        assertEquals("AuthorId", row(rows, null, "CreatedBy").get("other:internalcolumnname"));
        assertEquals("EditorId", row(rows, null, "ModifiedBy").get("other:internalcolumnname"));
        assertEquals("datetime", row(rows, null, "ProjectStart").get("DataTypeName"));
        assertEquals("Edm.DateTime", row(rows, null, "ProjectStart").get("other:internaldatatype"));
        // ScopeId is listed but flagged as not selectable.
        assertEquals("false", row(rows, null, "ScopeId").get("other:supportsselect"));
        assertEquals("true", row(rows, null, "Title").get("other:supportsselect"));
        assertEquals("OData__UIVersionString", row(rows, null, "Version").get("other:internalcolumnname"));
    }

    @Test
    void entityNamesKeepEveryFieldAndQuotedTitlesAreEscaped() throws Exception {
        // UseDisplayNames false lists entity names instead, adding LinkTitle for eleven columns.
        Vector<Record> rows = describe(root + "/", "Tasks", "UseDisplayNames", "false");
        assertEquals(List.of("Id", "Title", "LinkTitle", "DueDate", "PercentComplete", "TeamLead", "ProjectStart", "Author", "Editor", "ScopeId", "OData__UIVersionString"),
            rows.stream().map(r -> r.get("ColumnName")).collect(Collectors.toList()));

        // The lower-case name still finds "Bob's Projects" despite the apostrophe.
        Vector<Record> projects = describe(root + "/", "bob's projects");
        assertEquals(List.of("ID", "Title", "StartDate"), projects.stream().map(r -> r.get("ColumnName")).collect(Collectors.toList()));

        // An unknown list fails with DataSourceException code "404".
        DataSourceException missing = assertThrows(DataSourceException.class, () -> describe(root + "/", "Nowhere"));
        assertEquals("404", missing.getCode());
    }

    @Test
    void withoutTableNameEveryTableIsDescribed() throws Exception {
        // With no table name, site tables such as attachments, roleassignments and subsites come
        // out alongside the lists.
        Vector<Record> rows = describe(root + "/sites/team", null);
        assertEquals(List.of("Id", "Updated", "FileName", "ServerRelativePath_DecodedUrl", "FileNameAsPath_DecodedUrl", "ServerRelativeUrl", "List", "ItemID"),
            columns(rows, "attachments"));
        assertEquals("true", row(rows, "attachments", "List").get("other:reflectvalue"));
        assertEquals("long", row(rows, "roleassignments", "PrincipalId").get("DataTypeName"));
        // Those site tables report REST as their BaseSchemaName.
        assertEquals("REST", row(rows, "subsites", "Title").get("BaseSchemaName"));

        assertEquals(List.of("Id", "Title", "ItemCount", "BaseTemplate", "Created", "ServerRelativeUrl"), columns(rows, "Lists"));
        assertEquals("The title of the list.", row(rows, "Lists", "Title").get("Description"));
        assertEquals("false", row(rows, "Lists", "Id").get("IsNullable"));
        assertEquals(List.of("Id", "LoginName", "Title", "IsHiddenInUI", "GroupId"), columns(rows, "Users"));
        assertEquals("true", row(rows, "Users", "Id").get("iskey"));
        assertEquals(List.of("Id"), columns(rows, "Groups"));
        assertEquals(List.of("Id", "Title", "StartDate"), columns(rows, "Bob's Projects"));
        assertEquals("true", row(rows, "Tasks", "Id").get("IsKey"));
        // In the all-tables run the eighth Tasks column is AuthorId.
        assertEquals("AuthorId", columns(rows, "Tasks").get(7));

        // At the site root, with or without a trailing slash, the Lists table has no
        // ServerRelativeUrl column.
        assertFalse(columns(describe(root + "/", null), "Lists").contains("ServerRelativeUrl"));
        assertFalse(columns(describe(root, null), "Lists").contains("ServerRelativeUrl"));
    }
}
