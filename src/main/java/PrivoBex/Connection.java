/*
 * Reads site metadata through the SharePoint REST feed: getTables and getFields fill request
 * settings through ConnectionSetup, point them at an _api URL below getSiteUrl, and let FeedParser
 * hand back one record per entry under the repeat path. getListMetadata and ColumnCatalog build on
 * these, and getSetting answers the settings ColumnCatalog asks for. getViews instead reads the
 * packaged tables.txt resource line by line.
 */
package PrivoBex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A connection to a SharePoint site, whose URL setting names the site. Its tables are the
 * site's lists; its views are the driver's built-in tables, read from the library's own table
 * data (tables.txt). Queries run through its sources.
 */
public class Connection extends ConnectionBase implements MetadataProvider
{
    public Connection(Map<String, String> properties)
    {
        super(properties);
    }

    /**
     * The site URL, ending with a separator.
     */
    public String getSiteUrl()
    {
        // The URL setting must be present; adding the separator lets callers append paths such as
        // _api/Web/Lists directly.
        String url = getProperty("url");
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The site's lists, or the one whose title is given, ignoring case.
     */
    public EntityInfo[] getTables(String catalog, String schema, String table) throws ODataException
    {
        Hashtable<String, String> settings = new Hashtable<String, String>();
        // The settings start with the request timeout, and url and repeatpath then point the
        // parser at the list feed.
        ConnectionSetup.configure(this, null, settings);
        settings.put("url", getSiteUrl() + "_api/Web/Lists");
        settings.put("repeatpath", "/feed/entry/content/properties");
        Vector<EntityInfo> lists = new Vector<EntityInfo>();
        new FeedParser().parse(settings, list -> {
            // Each list entry arrives as one record; a null table keeps every list.
            if (table == null || table.equalsIgnoreCase(list.get("Title"))) {
                String fullName = list.get("ListItemEntityTypeFullName");
                EntityInfo info = new EntityInfo();
                info.put("tablename", list.get("Title"));
                // The entity is the part of the full type name after its last dot, so
                // A.B.TasksListItem gives TasksListItem.
                info.put("entity", fullName.substring(fullName.lastIndexOf('.') + 1));
                info.put("fullentityname", fullName);
                info.put("other:islist", "true");
                info.put("other:itemcount", list.get("ItemCount"));
                info.put("other:basetemplate", list.get("BaseTemplate"));
                info.put("other:listid", list.get("Id"));
                lists.add(info);
            }
        });
        return lists.toArray(new EntityInfo[0]);
    }

    /**
     * The built-in tables, or the one named, ignoring case. Each line of tables.txt holds a
     * table's name, entity, full entity name, URL template and expand path, separated by tabs;
     * "-" stands for none.
     */
    public EntityInfo[] getViews(String catalog, String schema, String table) throws ODataException
    {
        Vector<EntityInfo> views = new Vector<EntityInfo>();
        String[] keys = {"tablename", "entity", "fullentityname", "other:tablehref", "other:expand"};
        try (BufferedReader in = new BufferedReader(new InputStreamReader(Connection.class.getResourceAsStream("tables.txt"), StandardCharsets.UTF_8)))
        {
            for (String line; (line = in.readLine()) != null; )
            {
                String[] parts = line.split("\t");
                // Comment lines, lines with fewer than five tab-separated parts and lines that
                // name another table are skipped; parts beyond the fifth are ignored.
                if (line.startsWith("#") || parts.length < keys.length || (table != null && !table.equalsIgnoreCase(parts[0])))
                {
                    continue;
                }
                EntityInfo info = new EntityInfo();
                for (int i = 0; i < keys.length; i++)
                {
                    // A "-" part becomes null, so an absent expand path reads as null and not as
                    // the text "-".
                    info.put(keys[i], parts[i].equals("-") ? null : parts[i]);
                }
                views.add(info);
            }
        }
        catch (IOException e)
        {
            throw new ODataException("500", "Cannot read the built-in tables: " + e.getMessage());
        }
        return views.toArray(new EntityInfo[0]);
    }

    public String getCatalog()
    {
        return StringUtils.ifEmpty(getProperty("catalog"), "SharePoint");
    }

    /**
     * The schema is the provider whose scripts describe the built-in tables: REST or SOAP.
     */
    public String getSchema()
    {
        return StringUtils.ifEmpty(getProperty("schema"), "REST");
    }

    /**
     * The source that reads the item's table; for no item, the default source, which reads the
     * table each query names.
     */
    public SourceQuery getSource(Item item)
    {
        return new SourceQuery(this, item == null || item.getTable() == null ? null : item.getTable().getName());
    }

    /**
     * The settings queries run with: the connection's own.
     */
    public Settings getEnvironment()
    {
        Settings environment = new Settings();
        // ConnectionProperties has already lowercased the keys, so the environment sees lowercase
        // names.
        environment.putAll(properties());
        return environment;
    }

    /**
     * The site's lists, each with its id as internal name, its template's name and its item
     * count.
     */
    @Override
    public ListMetadata getListMetadata(String catalog, String schema, String list) throws ODataException
    {
        ListMetadata metadata = new ListMetadata();
        // Known template codes are replaced by their names; any other code stays as its number
        // text.
        String[][] templates = {{"100", "GenericList"}, {"101", "DocumentLibrary"}, {"106", "Events"}, {"600", "ExternalList"}};
        for (EntityInfo info : getTables(catalog, schema, list))
        {
            Record properties = RecordFactory.newRecord();
            // The list id is wrapped in braces, so an id X becomes {X}.
            properties.put("internaltablename", "{" + info.get("other:listid") + "}");
            String template = info.get("other:basetemplate");
            for (String[] t : templates)
            {
                // After a match, template holds a name that no later code equals, so at most one
                // replacement happens.
                template = t[0].equals(template) ? t[1] : template;
            }
            properties.put("basetemplate", template);
            properties.put("itemcount", info.get("other:itemcount"));
            metadata.add(info.get("tablename"), properties);
        }
        return metadata;
    }

    /**
     * The fields of a list, each a record of its properties.
     */
    @Override
    public Vector<Record> getFields(String catalog, String schema, String list) throws ODataException
    {
        Hashtable<String, String> settings = new Hashtable<String, String>();
        ConnectionSetup.configure(this, null, settings);
        settings.put("url", fieldsUrl(getSiteUrl(), list));
        settings.put("repeatpath", "/feed/entry/content/properties");
        Vector<Record> fields = new Vector<Record>();
        // Each field entry is kept as its raw property record; ColumnCatalog reads InternalName,
        // TypeAsString, Title, SchemaXml and ReadOnlyField from these records.
        new FeedParser().parse(settings, fields::add);
        return fields;
    }

    /**
     * The URL of a list's fields below a site URL.
     */
    static String fieldsUrl(String siteUrl, String list)
    {
        // The title goes through escapeLiteral into the @p1 alias: for Tasks, the URL ends with
        // _api/Web/Lists/getbytitle(@p1)/Fields?@p1='Tasks'. The separator check lets callers pass
        // a site URL with or without the trailing slash.
        return StringUtils.format("{0}_api/Web/Lists/getbytitle(@p1)/Fields?@p1='{1}'", siteUrl.endsWith("/") ? siteUrl : siteUrl + "/", StringUtils.escapeLiteral(list));
    }

    @Override
    public String getSetting(String name)
    {
        // The lookup ignores case, so ColumnCatalog's createidcolumns matches a CreateIdColumns
        // setting.
        return get(name);
    }
}
