/*
 * Serves a fixed site read once from an XML data file. handle sends POSTs to Lists.asmx through
 * listItems, which parses the SOAP call and renders the matching rows, and sends anything under
 * /_api/ through answer, which gathers Entry objects and the property names it will accept.
 * collection then decodes the query options, keeps the entries that pass a Filter, cuts one page
 * by $skiptoken and $top, rejects unknown $select names and hands the page to feed for Atom
 * output. Every request reads the same parsed site element and none changes it, and start must run
 * before stop.
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for a SharePoint site, not SharePoint itself. It serves, on 127.0.0.1, the REST
 * requests the library sends, each answer computed from a data file of entity types, lists,
 * their fields and their items (stubs/site.xml):
 * <ul>
 * <li>{site}/_api/$metadata: the entity types of the data file and one type per list, whose
 * properties follow the list's fields;</li>
 * <li>{site}/_api/Web/Lists: the lists, as an Atom feed, with RootFolder inline when
 * expanded;</li>
 * <li>{site}/_api/Web/Lists/getbytitle(@p1)/Fields?@p1='title': the fields of a list;</li>
 * <li>{site}/_api/Web/Lists/getbytitle(@p1)/items?@p1='title': the items of a list;</li>
 * <li>Web/SiteUsers, Web/SiteGroups, Web/SiteGroups/GetById(n)/Users, Web/Webs,
 * [Web/Lists/getbytitle('title')/[items(n)/]]RoleAssignments[/GetByPrincipalId(n)/Member or
 * /RoleDefinitionBindings] and Web/Lists/getbytitle('title')/items(n)/AttachmentFiles.</li>
 * </ul>
 * <p>
 * It also answers GetListItems of the Lists web service (POST {site}/_vti_bin/Lists.asmx): the
 * rows of a list by name or id, each field in the service's form (lookups and users as
 * "id;#text", calculated values as "type;#value"), filtered by the CAML query (Eq, Neq, Gt, Geq,
 * Lt, Leq, And, Or), limited to the view fields, paged by the row limit with
 * ListItemCollectionPositionNext, and with recurring events (Occurrences) expanded on request.
 * <p>
 * Collections take $select (names matched ignoring case), $filter (comparisons joined by and and
 * or, with parentheses), $expand, $top and $skiptoken; an unknown property gets 400;
 * a page of list items holds at most the site's maxPageSize entries, and a page that is not the
 * last links to the next. Any path
 * before /_api/ names the site; all sites serve the same data. Unknown requests get 404.
 * Start: java -cp target/test-classes stubs.SharePointSite PORT stubs/site.xml
 */
public class SharePointSite
{
    private static final String ATOM = "http://www.w3.org/2005/Atom";
    private static final String DATA = "http://schemas.microsoft.com/ado/2007/08/dataservices";
    private static final String META = DATA + "/metadata";

    private final Element site;
    private HttpServer server;

    public SharePointSite(String dataFile) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        this.site = factory.newDocumentBuilder().parse(new java.io.File(dataFile)).getDocumentElement();
    }

    /**
     * Starts serving on 127.0.0.1; port 0 picks a free port. Returns the port.
     */
    public int start(int port) throws IOException
    {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
        return this.server.getAddress().getPort();
    }

    public void stop()
    {
        this.server.stop(0);
    }

    public static void main(String[] args) throws Exception
    {
        int port = new SharePointSite(args[1]).start(Integer.parseInt(args[0]));
        System.out.println("SharePoint stand-in on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        int api = path.indexOf("/_api/");
        String answer = null;
        try
        {
            if (path.endsWith("/_vti_bin/Lists.asmx") && exchange.getRequestMethod().equals("POST"))
            {
                String sitePath = path.substring(0, path.length() - "/_vti_bin/Lists.asmx".length());
                answer = listItems("http://" + exchange.getRequestHeaders().getFirst("Host") + sitePath, exchange.getRequestBody().readAllBytes());
            }
            else if (api >= 0)
            {
                String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getRawPath();
                answer = answer(path.substring(0, api), path.substring(api + 6), query == null ? "" : query, self);
            }
        }
        catch (Exception e)
        {
            // Every failure, including a list or item that does not exist, becomes a 400 whose
            // body is the bare exception message as plain text, whereas SharePoint's REST service
            // sends an error document.
            send(exchange, 400, e.getMessage());
            return;
        }
        if (answer == null)
        {
            send(exchange, 404, "Not found: " + path);
        }
        else
        {
            send(exchange, 200, answer);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/xml;charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private String answer(String sitePath, String api, String query, String self)
    {
        if (api.equals("$metadata"))
        {
            return metadata();
        }
        List<Entry> entries = new ArrayList<>();
        Set<String> known = new HashSet<>();
        Matcher m;
        if (api.equalsIgnoreCase("Web/Lists"))
        {
            for (Element type : children(this.site, "entityType"))
            {
                for (Element p : type.getAttribute("set").equals("Lists") ? children(type, "property") : List.<Element>of())
                {
                    known.add(p.getAttribute("name").toLowerCase());
                }
            }
            for (Element list : children(this.site, "list"))
            {
                Entry e = new Entry(listProperties(list));
                Map<String, String> root = new LinkedHashMap<>();
                root.put("ServerRelativeUrl", sitePath + ("101".equals(list.getAttribute("BaseTemplate")) ? "/" : "/Lists/") + list.getAttribute("Title"));
                e.inline.put("RootFolder", root);
                entries.add(e);
            }
        }
        else if ((m = match("Web/Lists/getbytitle\\(@p1\\)/(Fields|items)", api)) != null)
        {
            Element list = list(alias(query, "@p1"));
            for (Element field : m.group(1).equalsIgnoreCase("items") ? children(list, "field") : List.<Element>of())
            {
                known.add(property(field)[0].toLowerCase());
                known.add(field.getAttribute("EntityPropertyName").toLowerCase());
            }
            for (Element child : children(list, m.group(1).equalsIgnoreCase("Fields") ? "field" : "item"))
            {
                entries.add(new Entry(attributes(child)));
            }
        }
        else if (api.equalsIgnoreCase("Web/SiteUsers") || (m = match("Web/SiteGroups/GetById\\((\\d+)\\)/Users", api)) != null)
        {
            for (Element user : children(this.site, "user"))
            {
                if (m == null || (" " + user.getAttribute("Groups") + " ").contains(" " + m.group(1) + " "))
                {
                    entries.add(new Entry(attributes(user)));
                }
            }
        }
        else if (api.equalsIgnoreCase("Web/SiteGroups") || api.equalsIgnoreCase("Web/Webs"))
        {
            for (Element e : children(this.site, api.equalsIgnoreCase("Web/Webs") ? "web" : "group"))
            {
                entries.add(new Entry(attributes(e)));
            }
        }
        else if ((m = match("Web/(?:Lists/getbytitle\\('(.*)'\\)/)?(?:items\\((\\d+)\\)/)?RoleAssignments(?:/GetByPrincipalId\\((\\d+)\\)/(Member|RoleDefinitionBindings))?", api)) != null)
        {
            Element scope = m.group(1) == null ? this.site : list(m.group(1).replace("''", "'"));
            scope = m.group(2) == null ? scope : item(scope, m.group(2));
            for (Element assignment : children(scope, "roleAssignment"))
            {
                String principal = assignment.getAttribute("PrincipalId");
                if (m.group(3) == null)
                {
                    entries.add(new Entry(attributes(assignment)));
                }
                else if (principal.equals(m.group(3)) && m.group(4).equals("Member"))
                {
                    entries.addAll(byId(principal, "user", "group"));
                }
                else if (principal.equals(m.group(3)))
                {
                    for (String role : assignment.getAttribute("Roles").split(" "))
                    {
                        entries.addAll(byId(role, "roleDefinition"));
                    }
                }
            }
        }
        else if ((m = match("Web/Lists/getbytitle\\('(.*)'\\)/items\\((\\d+)\\)/AttachmentFiles", api)) != null)
        {
            String title = m.group(1).replace("''", "'");
            for (Element attachment : children(item(list(title), m.group(2)), "attachment"))
            {
                Map<String, String> p = attributes(attachment);
                p.put("ServerRelativeUrl", sitePath + "/Lists/" + title + "/Attachments/" + m.group(2) + "/" + p.get("FileName"));
                entries.add(new Entry(p));
            }
        }
        else
        {
            return null;
        }
        return collection(entries, known, query, self, api.toLowerCase().endsWith("/items"));
    }

    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    private String listItems(String siteUrl, byte[] body) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element call = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body)).getDocumentElement();
        String name = text(call, "listName");
        Element list = null;
        for (Element l : children(this.site, "list"))
        {
            list = l.getAttribute("Title").equalsIgnoreCase(name) || ("{" + l.getAttribute("Id") + "}").equalsIgnoreCase(name) ? l : list;
        }
        if (list == null)
        {
            throw new IllegalArgumentException("List does not exist: " + name);
        }
        List<String> viewFields = new ArrayList<>();
        for (Element f : descendants(call, "FieldRef"))
        {
            if (((Element) f.getParentNode()).getLocalName().equals("ViewFields"))
            {
                viewFields.add(f.getAttribute("Name"));
            }
        }
        List<Element> where = descendants(call, "Where");
        boolean expand = descendants(call, "ExpandRecurrence").size() > 0;
        List<Element> paging = descendants(call, "Paging");
        String marker = paging.isEmpty() ? "" : paging.get(0).getAttribute("ListItemCollectionPositionNext");
        int skip = marker.contains("p_ID=") ? Integer.parseInt(marker.replaceAll(".*p_ID=", "")) : 0;
        String limit = text(call, "rowLimit");
        int rowLimit = limit.isEmpty() ? 100 : Integer.parseInt(limit);

        List<Map<String, String>> rows = new ArrayList<>();
        for (Element item : children(list, "item"))
        {
            // With ExpandRecurrence each occurrence is an identical copy of the item's row,
            // whereas SharePoint gives each occurrence its own dates.
            int occurrences = expand && item.hasAttribute("Occurrences") ? Integer.parseInt(item.getAttribute("Occurrences")) : 1;
            for (int o = 0; o < occurrences; o++)
            {
                Map<String, String> row = new LinkedHashMap<>();
                for (Element field : children(list, "field"))
                {
                    String value = soapValue(siteUrl, list, field, item);
                    if (value != null)
                    {
                        row.put(field.getAttribute("InternalName"), value);
                    }
                }
                if (where.isEmpty() || caml(firstElement(where.get(0)), row))
                {
                    rows.add(row);
                }
            }
        }
        int end = expand ? Math.min(rowLimit, rows.size()) : Math.min(skip + rowLimit, rows.size());
        String next = !expand && end < rows.size() ? "Paged=TRUE&p_ID=" + end : "";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>"
            + "<GetListItemsResponse xmlns=\"http://schemas.microsoft.com/sharepoint/soap/\"><GetListItemsResult>"
            + "<listitems xmlns:rs=\"urn:schemas-microsoft-com:rowset\" xmlns:z=\"#RowsetSchema\"><rs:data ItemCount=\"" + (end - Math.min(skip, end)) + "\"");
        sb.append(next.isEmpty() ? "" : " ListItemCollectionPositionNext=\"" + escape(next) + "\"").append(">");
        for (Map<String, String> row : rows.subList(expand ? 0 : Math.min(skip, end), end))
        {
            sb.append("<z:row");
            for (Map.Entry<String, String> v : row.entrySet())
            {
                if (viewFields.isEmpty() || viewFields.contains(v.getKey()))
                {
                    sb.append(" ows_").append(v.getKey()).append("=\"").append(escape(v.getValue())).append("\"");
                }
            }
            sb.append("/>");
        }
        return sb.append("</rs:data></listitems></GetListItemsResult></GetListItemsResponse></soap:Body></soap:Envelope>").toString();
    }

    /**
     * A field's value in the Lists web service's form, or null when the item has none.
     */
    private String soapValue(String siteUrl, Element list, Element field, Element item)
    {
        String type = field.getAttribute("TypeAsString");
        String property = field.getAttribute("EntityPropertyName");
        switch (type)
        {
            case "User":
            case "Lookup":
            case "LookupMulti":
                if (!item.hasAttribute(property + "Id"))
                {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (String id : item.getAttribute(property + "Id").split(" "))
                {
                    String text = type.equals("User") ? byId(id, "user").get(0).properties.get("Title")
                        : item(list(field.getAttribute("LookupList")), id).getAttribute(field.getAttribute("LookupField"));
                    sb.append(sb.length() > 0 ? ";#" : "").append(id).append(";#").append(text);
                }
                return sb.toString();
            case "Calculated":
                String result = field.getAttribute("ResultType");
                String prefix = result.equals("Number") || result.equals("Currency") ? "float" : result.equals("Text") ? "string" : result.toLowerCase();
                return item.hasAttribute(property) ? prefix + ";#" + item.getAttribute(property) : null;
            default:
                if (field.getAttribute("InternalName").equals("EncodedAbsUrl"))
                {
                    return siteUrl + "/Lists/" + list.getAttribute("Title") + "/" + item.getAttribute("Id") + "_.000";
                }
                return item.hasAttribute(property) ? item.getAttribute(property) : null;
        }
    }

    /**
     * Whether a row passes a CAML condition. A value in "id;#text" form is compared by its text,
     * or by its id with LookupId='TRUE'; numbers compare as numbers.
     */
    private static boolean caml(Element condition, Map<String, String> row)
    {
        String op = condition.getLocalName();
        if (op.equals("And") || op.equals("Or"))
        {
            List<Element> sides = new ArrayList<>();
            for (org.w3c.dom.Node n = condition.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (n instanceof Element)
                {
                    sides.add((Element) n);
                }
            }
            return op.equals("And") ? caml(sides.get(0), row) && caml(sides.get(1), row) : caml(sides.get(0), row) || caml(sides.get(1), row);
        }
        // Only And, Or and the six comparisons are understood here. Any other CAML element that
        // SharePoint accepts, such as Contains, BeginsWith or IsNull, makes the request fail,
        // either in passes or when no Value child is found.
        Element ref = descendants(condition, "FieldRef").get(0);
        String actual = row.get(ref.getAttribute("Name"));
        if (actual != null && actual.contains(";#"))
        {
            actual = ref.getAttribute("LookupId").equals("TRUE") ? actual.substring(0, actual.indexOf(";#")) : actual.substring(actual.indexOf(";#") + 2);
        }
        return passes(op, compare(actual, descendants(condition, "Value").get(0).getTextContent()));
    }

    private static List<Element> descendants(Element parent, String localName)
    {
        List<Element> found = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            found.add((Element) nodes.item(i));
        }
        return found;
    }

    private static Element firstElement(Element parent)
    {
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element)
            {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element parent, String localName)
    {
        List<Element> found = descendants(parent, localName);
        return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
    }

    private static Matcher match(String regex, String api)
    {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(api);
        return m.matches() ? m : null;
    }

    private Element item(Element list, String id)
    {
        for (Element item : children(list, "item"))
        {
            if (item.getAttribute("Id").equals(id))
            {
                return item;
            }
        }
        throw new IllegalArgumentException("Item does not exist: " + id);
    }

    /**
     * The entries of the kinds given whose Id is the one given.
     */
    private List<Entry> byId(String id, String... kinds)
    {
        List<Entry> found = new ArrayList<>();
        for (String kind : kinds)
        {
            for (Element e : children(this.site, kind))
            {
                if (e.getAttribute("Id").equals(id))
                {
                    found.add(new Entry(attributes(e)));
                }
            }
        }
        return found;
    }

    /**
     * The entries the query options ask for, one page of them, with a link to the next page.
     * List items come at most maxPageSize to a page. Like a site, it refuses a $select or
     * $filter naming what is not a property (the known names, or those of the entries).
     */
    private String collection(List<Entry> entries, Set<String> known, String query, String self, boolean items)
    {
        for (Entry e : entries)
        {
            e.properties.keySet().forEach(k -> known.add(k.toLowerCase()));
            e.inline.keySet().forEach(k -> known.add(k.toLowerCase()));
        }
        // $orderby and any other option not read below are ignored, so entries always come in
        // data-file order, whereas SharePoint sorts by $orderby.
        Map<String, String> options = new LinkedHashMap<>();
        for (String part : query.isEmpty() ? new String[0] : query.split("&"))
        {
            int eq = part.indexOf('=');
            options.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        List<Entry> kept = new ArrayList<>();
        for (Entry e : entries)
        {
            if (!options.containsKey("$filter") || new Filter(e.properties, known, options.get("$filter")).matches())
            {
                kept.add(e);
            }
        }
        if (options.containsKey("$filter"))
        {
            new Filter(Map.of(), known, options.get("$filter")).matches();
        }
        int skip = options.containsKey("$skiptoken") ? Integer.parseInt(options.get("$skiptoken").replaceAll(".*p_ID=", "")) : 0;
        int top = Integer.parseInt(options.getOrDefault("$top", String.valueOf(Integer.MAX_VALUE)));
        top = items ? Math.min(top, Integer.parseInt(this.site.getAttribute("maxPageSize"))) : top;
        int end = (int) Math.min((long) skip + top, kept.size());
        List<Entry> page = kept.subList(Math.min(skip, kept.size()), end);
        String next = null;
        if (end < kept.size())
        {
            options.put("$skiptoken", "Paged=TRUE&p_ID=" + end);
            StringBuilder q = new StringBuilder();
            for (Map.Entry<String, String> o : options.entrySet())
            {
                q.append(q.length() == 0 ? "?" : "&").append(URLEncoder.encode(o.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(o.getValue(), StandardCharsets.UTF_8));
            }
            next = self + q;
        }
        List<String> select = List.of(options.getOrDefault("$select", "*").toLowerCase().split(","));
        for (String name : select)
        {
            if (!name.equals("*") && !known.contains(name.split("/")[0]))
            {
                throw new IllegalArgumentException("The property '" + name + "' does not exist.");
            }
        }
        List<String> expand = options.containsKey("$expand") ? List.of(options.get("$expand").split(",")) : List.of();
        return feed(page, select, expand, next);
    }

    /**
     * A $filter read against one entry's properties: comparisons (Name op value, the value quoted
     * or a number) joined by and and or, with parentheses, outside quotes.
     */
    private static class Filter
    {
        private final Map<String, String> properties;
        private final Set<String> known;
        private final List<String> tokens = new ArrayList<>();
        private final String filter;
        private int at;

        Filter(Map<String, String> properties, Set<String> known, String filter)
        {
            this.properties = properties;
            this.known = known;
            this.filter = filter;
            Matcher m = Pattern.compile("'(?:[^']|'')*'|[()]|[^\\s()]+").matcher(filter);
            while (m.find())
            {
                this.tokens.add(m.group());
            }
        }

        boolean matches()
        {
            boolean result = this.or();
            if (this.at < this.tokens.size())
            {
                throw new IllegalArgumentException("Unsupported filter: " + this.filter);
            }
            return result;
        }

        private String next()
        {
            if (this.at >= this.tokens.size())
            {
                throw new IllegalArgumentException("Unsupported filter: " + this.filter);
            }
            return this.tokens.get(this.at++);
        }

        private boolean or()
        {
            boolean result = this.and();
            while (this.at < this.tokens.size() && this.tokens.get(this.at).equals("or"))
            {
                this.at++;
                result = this.and() | result;
            }
            return result;
        }

        private boolean and()
        {
            boolean result = this.comparison();
            while (this.at < this.tokens.size() && this.tokens.get(this.at).equals("and"))
            {
                this.at++;
                result = this.comparison() & result;
            }
            return result;
        }

        private boolean comparison()
        {
            String name = this.next();
            if (name.equals("("))
            {
                boolean result = this.or();
                if (!this.next().equals(")"))
                {
                    throw new IllegalArgumentException("Unsupported filter: " + this.filter);
                }
                return result;
            }
            if (!this.known.contains(name.toLowerCase()))
            {
                throw new IllegalArgumentException("The property '" + name + "' does not exist.");
            }
            // Only Name op value comparisons are read. Functions that SharePoint's $filter
            // accepts, such as startswith or substringof, are taken as a property name and
            // rejected, and not is unsupported.
            String op = this.next();
            String value = this.next();
            String actual = null;
            for (Map.Entry<String, String> p : this.properties.entrySet())
            {
                actual = p.getKey().equalsIgnoreCase(name) ? p.getValue() : actual;
            }
            String wanted = value.startsWith("'") ? value.substring(1, value.length() - 1).replace("''", "'") : value;
            return passes(op, compare(actual, wanted));
        }
    }

    /**
     * Whether a comparison's result passes the operator, in OData (eq, ne, ge) or CAML (Eq, Neq,
     * Geq) form.
     */
    private static boolean passes(String op, int cmp)
    {
        // The OData filter also takes the CAML spellings neq, geq and leq, and CAML takes ne, ge
        // and le, which neither real syntax allows.
        switch (op.toLowerCase())
        {
            case "eq": return cmp == 0;
            case "ne": case "neq": return cmp != 0;
            case "gt": return cmp > 0;
            case "ge": case "geq": return cmp >= 0;
            case "lt": return cmp < 0;
            case "le": case "leq": return cmp <= 0;
            default: throw new IllegalArgumentException("Unsupported operator: " + op);
        }
    }

    /**
     * Compares a value with a wanted one, as numbers when both are; a missing value is less.
     */
    private static int compare(String actual, String wanted)
    {
        try
        {
            return actual == null ? -1 : Double.compare(Double.parseDouble(actual), Double.parseDouble(wanted));
        }
        catch (NumberFormatException e)
        {
            return actual.compareTo(wanted);
        }
    }

    /**
     * An entry: its properties, and the entries expanded inline in it by navigation name.
     */
    private static class Entry
    {
        final Map<String, String> properties;
        final Map<String, Map<String, String>> inline = new LinkedHashMap<>();

        Entry(Map<String, String> properties)
        {
            this.properties = properties;
        }
    }

    /**
     * The value of a parameter alias such as @p1='Bob''s List', unquoted.
     */
    private static String alias(String query, String name)
    {
        for (String part : query.split("&"))
        {
            String decoded = URLDecoder.decode(part, StandardCharsets.UTF_8);
            if (decoded.startsWith(name + "='") && decoded.endsWith("'"))
            {
                return decoded.substring(name.length() + 2, decoded.length() - 1).replace("''", "'");
            }
        }
        throw new IllegalArgumentException("Missing parameter " + name);
    }

    private Element list(String title)
    {
        for (Element list : children(this.site, "list"))
        {
            if (list.getAttribute("Title").equalsIgnoreCase(title))
            {
                return list;
            }
        }
        throw new IllegalArgumentException("List '" + title + "' does not exist at site.");
    }

    private static Map<String, String> listProperties(Element list)
    {
        Map<String, String> p = attributes(list);
        p.put("ListItemEntityTypeFullName", "SP.Data." + list.getAttribute("EntityTypeName") + "Item");
        if (!p.containsKey("ItemCount"))
        {
            p.put("ItemCount", String.valueOf(children(list, "item").size()));
        }
        return p;
    }

    /**
     * The REST property of a field: lookups and users are read through their Id.
     */
    private static String[] property(Element field)
    {
        String type = field.getAttribute("TypeAsString");
        String name = field.getAttribute("EntityPropertyName");
        switch (type)
        {
            case "Counter":
            case "Integer":
                return new String[] {name, "Edm.Int32"};
            case "Lookup":
            case "User":
                return new String[] {name + "Id", "Edm.Int32"};
            case "Number":
            case "Currency":
                return new String[] {name, "Edm.Double"};
            case "DateTime":
                return new String[] {name, "Edm.DateTime"};
            case "Boolean":
                return new String[] {name, "Edm.Boolean"};
            default:
                return new String[] {name, "Edm.String"};
        }
    }

    private String metadata()
    {
        StringBuilder sp = new StringBuilder();
        StringBuilder container = new StringBuilder();
        for (Element type : children(this.site, "entityType"))
        {
            String fullName = type.getAttribute("name");
            sp.append("<EntityType Name=\"").append(fullName.substring(fullName.lastIndexOf('.') + 1)).append("\"><Key>");
            for (Element p : children(type, "property"))
            {
                if (p.getAttribute("key").equals("true"))
                {
                    sp.append("<PropertyRef Name=\"").append(p.getAttribute("name")).append("\"/>");
                }
            }
            sp.append("</Key>");
            for (Element p : children(type, "property"))
            {
                sp.append("<Property Name=\"").append(p.getAttribute("name")).append("\" Type=\"").append(p.getAttribute("type")).append("\"");
                sp.append(p.hasAttribute("nullable") ? " Nullable=\"" + p.getAttribute("nullable") + "\"" : "").append(">");
                if (p.hasAttribute("description"))
                {
                    sp.append("<Documentation><Summary>").append(escape(p.getAttribute("description"))).append("</Summary></Documentation>");
                }
                sp.append("</Property>");
            }
            sp.append("</EntityType>");
            if (type.hasAttribute("set"))
            {
                container.append("<EntitySet Name=\"").append(type.getAttribute("set")).append("\" EntityType=\"").append(fullName).append("\"/>");
            }
        }
        StringBuilder data = new StringBuilder();
        for (Element list : children(this.site, "list"))
        {
            data.append("<EntityType Name=\"").append(list.getAttribute("EntityTypeName")).append("Item\"><Key><PropertyRef Name=\"Id\"/></Key>");
            for (Element field : children(list, "field"))
            {
                String[] p = property(field);
                data.append("<Property Name=\"").append(p[0]).append("\" Type=\"").append(p[1]).append("\"/>");
            }
            data.append("</EntityType>");
        }
        String edm = " xmlns=\"http://schemas.microsoft.com/ado/2009/11/edm\"";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><edmx:Edmx Version=\"1.0\" xmlns:edmx=\"http://schemas.microsoft.com/ado/2007/06/edmx\"><edmx:DataServices>"
            + "<Schema Namespace=\"SP\"" + edm + ">" + sp + "<EntityContainer Name=\"SP\">" + container + "</EntityContainer></Schema>"
            + "<Schema Namespace=\"SP.Data\"" + edm + ">" + data + "</Schema></edmx:DataServices></edmx:Edmx>";
    }

    private static String feed(List<Entry> entries, List<String> select, List<String> expand, String next)
    {
        // The answer is always Atom XML, whatever the Accept header asks, whereas SharePoint's
        // REST service answers in JSON when the request asks for it.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><feed xmlns=\"" + ATOM + "\" xmlns:d=\"" + DATA + "\" xmlns:m=\"" + META + "\">");
        for (Entry entry : entries)
        {
            sb.append("<entry>");
            for (Map.Entry<String, Map<String, String>> inline : entry.inline.entrySet())
            {
                if (expand.contains(inline.getKey()))
                {
                    sb.append("<link rel=\"" + DATA + "/related/").append(inline.getKey()).append("\" title=\"").append(inline.getKey()).append("\"><m:inline><entry>");
                    properties(sb, inline.getValue(), List.of("*"));
                    sb.append("</entry></m:inline></link>");
                }
            }
            properties(sb, entry.properties, select);
            sb.append("</entry>");
        }
        if (next != null)
        {
            sb.append("<link rel=\"next\" href=\"").append(escape(next)).append("\"/>");
        }
        return sb.append("</feed>").toString();
    }

    private static void properties(StringBuilder sb, Map<String, String> properties, List<String> select)
    {
        sb.append("<content type=\"application/xml\"><m:properties>");
        for (Map.Entry<String, String> p : properties.entrySet())
        {
            if (select.contains("*") || select.contains(p.getKey().toLowerCase()))
            {
                sb.append("<d:").append(p.getKey()).append(">").append(escape(p.getValue())).append("</d:").append(p.getKey()).append(">");
            }
        }
        sb.append("</m:properties></content>");
    }

    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> attributes(Element e)
    {
        Map<String, String> map = new LinkedHashMap<>();
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            map.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        return map;
    }

    private static List<Element> children(Element parent, String name)
    {
        List<Element> found = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(name))
            {
                found.add((Element) nodes.item(i));
            }
        }
        return found;
    }
}
