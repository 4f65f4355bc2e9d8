/*
 * run builds a SOAP envelope from the parameters, loads the response with the connection's
 * settings plus a soapaction, and hands each returned row to the handler in document order. Paging
 * works by feeding a row's itemmarker back as the itemmarker parameter of the next call, and rows
 * carry no marker once the response gives none.
 */
package PrivoBex;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The GetListItems call of the Lists web service (_vti_bin/Lists.asmx). Its parameters: list
 * (name or id), viewid, filter (a CAML query), rec:id (one item by ID instead), fields (view
 * fields), maxresults (row limit), queryoptions, itemmarker (the paging position) and
 * expandrecurrence. Each returned row becomes an attribute store of its ows_ attributes, named
 * in lower case without the prefix, with the next paging position as "itemmarker".
 */
public class QueryAction
{
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String LISTS = "http://schemas.microsoft.com/sharepoint/soap/";

    public void run(Connection connection, Settings params, RowHandler handler) throws ODataException
    {
        // rec:id takes precedence: the filter parameter is then ignored and a CAML Eq on ID is
        // built, with the id XML-encoded.
        String filter = params.containsKey("rec:id")
            ? "<Query><Where><Eq><FieldRef Name='ID'/><Value Type='Counter'>" + StringUtils.encodeXml(params.get("rec:id")) + "</Value></Eq></Where></Query>"
            : params.getOrDefault("filter", "");
        // The outer QueryOptions tags are stripped so that paging and recurrence options can go
        // inside the single wrapper the body adds back.
        String options = params.getOrDefault("queryoptions", "").replace("<QueryOptions>", "").replace("</QueryOptions>", "");
        if (!StringUtils.isNullOrEmpty(params.get("itemmarker")))
        {
            // The marker is encoded because it sits inside an attribute value.
            options += "<Paging ListItemCollectionPositionNext=\"" + StringUtils.encodeXml(params.get("itemmarker")) + "\"/>";
        }
        if (StringUtils.toBoolean(params.get("expandrecurrence"), false))
        {
            options += "<ExpandRecurrence>TRUE</ExpandRecurrence>";
        }
        // filter and fields are inserted as markup without encoding, while list, viewid and
        // maxresults are encoded as text.
        String body = "<soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body><GetListItems xmlns=\"" + LISTS + "\">"
            + "<listName>" + StringUtils.encodeXml(params.get("list")) + "</listName>"
            + "<viewName>" + StringUtils.encodeXml(params.getOrDefault("viewid", "")) + "</viewName>"
            + "<query>" + filter + "</query><viewFields>" + params.getOrDefault("fields", "") + "</viewFields>"
            + "<rowLimit>" + StringUtils.encodeXml(params.getOrDefault("maxresults", "")) + "</rowLimit>"
            + "<queryOptions><QueryOptions>" + options + "</QueryOptions></queryOptions>"
            + "</GetListItems></soap:Body></soap:Envelope>";
        Hashtable<String, String> settings = new Hashtable<String, String>();
        ConnectionSetup.configure(connection, null, settings);
        // Put after configure, so it replaces any soapaction that configure set.
        settings.put("soapaction", LISTS + "GetListItems");
        // The site URL is joined without a separator, so it must end in /.
        Element response = FeedParser.load(connection.getSiteUrl() + "_vti_bin/Lists.asmx", settings, body).getDocumentElement();
        NodeList data = response.getElementsByTagNameNS("*", "data");
        // getAttribute returns an empty string for an absent attribute, so next is empty both
        // without a data element and without a position.
        String next = data.getLength() == 0 ? "" : ((Element) data.item(0)).getAttribute("ListItemCollectionPositionNext");
        // Rows are matched by local name in any namespace, wherever they sit in the response.
        NodeList rows = response.getElementsByTagNameNS("*", "row");
        for (int i = 0; i < rows.getLength(); i++)
        {
            Document row = new Document(params.get("list"));
            NamedNodeMap attrs = rows.item(i).getAttributes();
            for (int a = 0; a < attrs.getLength(); a++)
            {
                String name = attrs.item(a).getNodeName();
                if (name.startsWith("ows_"))
                {
                    // ows_Title becomes title; attributes without the prefix are dropped.
                    row.addValue(name.substring(4).toLowerCase(), attrs.item(a).getNodeValue());
                }
            }
            // Every row of the page carries the same marker, so any row can start the next
            // request.
            if (!next.isEmpty())
            {
                row.addValue("itemmarker", next);
            }
            handler.addRow(new RowView(new AttributeMap(row)));
        }
    }
}
