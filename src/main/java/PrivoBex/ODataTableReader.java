/*
 * executeQuery builds the first URL, appends $top with the page size, then loads one Atom feed per
 * loop turn and hands each entry to writeEntry, which commits one row. The URL is built from
 * metadata only when requestUrl is null: toFilter turns the criteria into $filter, the query
 * builder adds its options to the same QueryScope, and the result is kept as resourceUrl.
 * initialize must run first, since it sets the base URL from the connection.
 */
package PrivoBex;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a table over the REST API into the writer config, a row per Atom entry, page after page
 * when following next links. The request is the request URL when one is set (relative URLs
 * are below the site), else the table's own URL (its URL template, or the list's items) with
 * the query options the query builder makes. The flags tell the engine what the request does
 * itself: the criteria become a $filter only while filterSupported.
 */
abstract class ODataTableReader
{
    protected Connection connectionProperties;
    protected Settings settings = new Settings();
    protected QueryBuilderBase queryBuilder;
    protected String baseUrl;
    protected String requestUrl;
    protected String resourceUrl;
    /**
     * The $top of the first request only; later pages use the server's next links as given.
     */
    protected int pageSize = 1000;
    /**
     * When false, only the first page is read even if the feed has a next link.
     */
    protected boolean followNextLinks = false;
    protected boolean sortSupported = true;
    protected boolean groupingSupported = true;
    protected boolean filterSupported = true;
    protected boolean skipSupported = true;
    private String dateFormat;

    protected void initialize(WriterConfig config) throws ODataException
    {
        this.connectionProperties = (Connection) config.getObject("connection");
        this.baseUrl = this.connectionProperties.getSiteUrl();
    }

    /**
     * The .NET-style pattern datetime values are written with.
     */
    protected void setDateFormat(String format)
    {
        this.dateFormat = format;
    }

    protected void executeQuery(WriterConfig config) throws ODataException
    {
        QueryRequest query = (QueryRequest) config.getObject("query");
        String url = this.requestUrl;
        if (url == null)
        {
            String table = query.getStatement().getTableName();
            TableInfo info = SharePointMetadata.getTableInfo(config, table, true);
            // tablehref is a path under the site; without it the list is reached by title through
            // the @p1 alias. Example: table Tasks gives the url setting plus
            // /Web/Lists/getbytitle(@p1)/items?@p1='Tasks', the title passed through
            // escapeLiteral.
            url = info.get("other:tablehref") != null ? this.baseUrl + info.get("other:tablehref")
                : this.settings.get("url") + "/Web/Lists/getbytitle(@p1)/items?@p1='" + StringUtils.escapeLiteral(table) + "'";
            QueryScope scope = new QueryScope();
            // With filterSupported false the criteria are left to the engine and no $filter is
            // sent.
            if (this.filterSupported && query.getStatement().getCriteria() != null)
            {
                // buildSelectColumns supplies the table info that maps column names to internal
                // names.
                scope.filter = this.toFilter(query.getStatement().getCriteria(), SharePointMetadata.buildSelectColumns(config, new Vector<String>(), new Vector<String>(), table));
            }
            if (this.queryBuilder != null)
            {
                this.queryBuilder.build(scope);
            }
            // The expandColumn setting applies only when the query builder set no $expand of its
            // own.
            if (scope.expand.isEmpty() && this.settings.get("expandColumn") != null)
            {
                scope.expand = this.settings.get("expandColumn");
            }
            String options = scope.toQueryString();
            // Options join with & when the URL already has a query, as the getbytitle form always
            // does.
            url += (options.isEmpty() ? "" : (url.contains("?") ? "&" : "?") + options);
            this.resourceUrl = url;
        }
        else if (!url.startsWith("http"))
        {
            // A relative URL is put after the base URL with no separator; any URL starting with
            // http is used as is.
            url = this.baseUrl + url;
        }
        // Example: a URL ending in ?@p1='Tasks' gets &$top=1000.
        url += (url.contains("?") ? "&" : "?") + "$top=" + this.pageSize;
        // Computed once for all pages; null when there is no query builder or no metadata, which
        // makes writeEntry copy every property.
        Vector<Attribute> columns = this.queryBuilder == null || this.queryBuilder.metadata == null ? null : this.queryBuilder.metadata.getColumns();
        while (url != null)
        {
            Element feed = FeedParser.load(url, this.settings).getDocumentElement();
            // Cleared before each page, so the loop stops unless this page gives a next link and
            // following is on; with several next links the last one wins.
            url = null;
            for (Node n = feed.getFirstChild(); n != null; n = n.getNextSibling())
            {
                // Text and other non-element children of the feed are skipped.
                if (!(n instanceof Element))
                {
                    continue;
                }
                Element e = (Element) n;
                if ("entry".equals(e.getLocalName()))
                {
                    this.writeEntry(config, e, columns);
                }
                else if ("link".equals(e.getLocalName()) && "next".equals(e.getAttribute("rel")) && this.followNextLinks)
                {
                    url = e.getAttribute("href");
                }
            }
        }
        // Put after all pages; when requestUrl was set, resourceUrl is not recomputed here.
        config.put("resourceurl", this.resourceUrl);
    }

    /**
     * One row: each column read from its internal name (every property when there are no
     * columns), datetime columns in the date format, then the element map's values.
     */
    private void writeEntry(WriterConfig config, Element entry, Vector<Attribute> columns) throws ODataException
    {
        Record properties = RecordFactory.newRecord();
        properties.setIgnoreCase(true);
        // child returns null for a null parent, so an entry without content or properties yields
        // an empty record instead of failing.
        Element props = child(child(entry, "content"), "properties");
        for (Node p = props == null ? null : props.getFirstChild(); p != null; p = p.getNextSibling())
        {
            // Properties marked null in the metadata namespace are left out, so their columns get
            // null.
            if (p instanceof Element && !"true".equals(((Element) p).getAttributeNS(FeedParser.METADATA_NS, "null")))
            {
                properties.put(p.getLocalName(), p.getTextContent());
            }
        }
        // Without columns, every property is written under its own local name.
        if (columns == null)
        {
            for (String key : properties.keys())
            {
                config.set(key, properties.get(key));
            }
        }
        for (int i = 0; columns != null && i < columns.size(); i++)
        {
            Attribute column = columns.get(i);
            String value = properties.get(column.getValue("other:internalcolumnname"));
            // Dates are reformatted only when a format is set and the column's source type is
            // Edm.DateTime; every other value is written as the feed's text.
            if (value != null && this.dateFormat != null && "Edm.DateTime".equals(column.getValue("other:datasourcedatatype")))
            {
                value = DateValue.parse(value).format(this.dateFormat);
            }
            // Written under the display name, so the row uses the names the table shows.
            config.set(column.getDisplayName(), value);
        }
        // Paths and names are paired by index, so there must be a name for each path.
        Vector<String> paths = this.settings.getAll("elementmap:path");
        Vector<String> names = this.settings.getAll("elementmap:name");
        for (int i = 0; i < paths.size(); i++)
        {
            Element at = entry;
            // Example: /feed/entry/author/name gives the steps author and name, walked from the
            // entry ignoring case; a missing step writes null.
            String[] steps = paths.get(i).replaceFirst("^/feed/entry/", "").split("/");
            for (int s = 0; at != null && s < steps.length; s++)
            {
                at = child(at, steps[s]);
            }
            config.set(names.get(i), at == null ? null : at.getTextContent());
        }
        // Committed only after all values are set, so each entry becomes exactly one row.
        config.commitRow();
    }

    /**
     * The first child element with the local name, ignoring case, or null.
     */
    private static Element child(Element parent, String localName)
    {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && localName.equalsIgnoreCase(n.getLocalName()))
            {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * The criteria as an OData $filter: comparisons of a column with a value, joined by and or
     * or. A column of the table is named by its internal name, whether it is read or not; any
     * other as written.
     */
    private String toFilter(Condition condition, TableInfo table) throws ODataException
    {
        // And/or nodes recurse on both sides and are wrapped in parentheses, so nesting keeps its
        // grouping.
        if (condition instanceof BinaryCondition)
        {
            BinaryCondition b = (BinaryCondition) condition;
            return "(" + this.toFilter(b.getLeft(), table) + " " + b.getOperator().name().toLowerCase() + " " + this.toFilter(b.getRight(), table) + ")";
        }
        ComparisonCondition c = (ComparisonCondition) condition;
        // Anything other than a column on the left and a constant on the right is refused with
        // code 400, which fails the whole query.
        if (!(c.getLeft() instanceof FieldRef) || !(c.getRight() instanceof LiteralOperand))
        {
            throw new ODataException("400", "Only comparisons of a column with a value can be sent as a filter.");
        }
        String column = ((FieldRef) c.getLeft()).getColumnName();
        // A name the table does not know is sent as written.
        String internal = table.getProperty(column);
        // Picked by the operator's ordinal, so ComparisonOperator's first six constants must stay
        // in this order.
        String[] operators = {"eq", "ne", "gt", "ge", "lt", "le"};
        Object value = ((LiteralOperand) c.getRight()).getValue();
        // Strings are quoted with inner quotes doubled, so O'Brien becomes 'O''Brien'; other
        // values go through String.valueOf, so 5 stays 5.
        String literal = value instanceof String ? "'" + ((String) value).replace("'", "''") + "'" : String.valueOf(value);
        // Example: a column Due Date with internal name DueDate, compared with gt against 5, gives
        // DueDate gt 5.
        return (internal == null ? column : internal) + " " + operators[c.getOperator().ordinal()] + " " + literal;
    }
}
