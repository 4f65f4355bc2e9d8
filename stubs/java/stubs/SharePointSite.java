package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
 * <li>{site}/_api/Web/Lists: the lists, as an Atom feed;</li>
 * <li>{site}/_api/Web/Lists/getbytitle(@p1)/Fields?@p1='title': the fields of a list.</li>
 * </ul>
 * Any path before /_api/ names the site; all sites serve the same data. Unknown requests get 404.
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
            if (api >= 0)
            {
                answer = answer(path.substring(api + 6), query == null ? "" : query);
            }
        }
        catch (RuntimeException e)
        {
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

    private String answer(String api, String query)
    {
        if (api.equals("$metadata"))
        {
            return metadata();
        }
        if (api.equalsIgnoreCase("Web/Lists"))
        {
            List<Map<String, String>> entries = new ArrayList<>();
            for (Element list : children(this.site, "list"))
            {
                entries.add(listProperties(list));
            }
            return feed(entries);
        }
        Matcher fields = Pattern.compile("Web/Lists/getbytitle\\(@p1\\)/Fields", Pattern.CASE_INSENSITIVE).matcher(api);
        if (fields.matches())
        {
            Element list = list(alias(query, "@p1"));
            List<Map<String, String>> entries = new ArrayList<>();
            for (Element field : children(list, "field"))
            {
                entries.add(attributes(field));
            }
            return feed(entries);
        }
        return null;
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

    private static String feed(List<Map<String, String>> entries)
    {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><feed xmlns=\"" + ATOM + "\" xmlns:d=\"" + DATA + "\" xmlns:m=\"" + META + "\">");
        for (Map<String, String> entry : entries)
        {
            sb.append("<entry><content type=\"application/xml\"><m:properties>");
            for (Map.Entry<String, String> p : entry.entrySet())
            {
                sb.append("<d:").append(p.getKey()).append(">").append(escape(p.getValue())).append("</d:").append(p.getKey()).append(">");
            }
            sb.append("</m:properties></content></entry>");
        }
        return sb.append("</feed>").toString();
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
