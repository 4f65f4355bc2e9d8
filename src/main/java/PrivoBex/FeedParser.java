/*
 * parse splits the repeat path, loads the document through load, and walks down from the root
 * element, following only children whose local name equals the next step. At the last step each
 * matching element becomes one record handed to the handler, so a feed with three entries gives
 * three calls. load serves both the GET used here and a SOAP POST.
 */
package PrivoBex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an Atom feed: GETs the settings' "url" and hands the children of every element on the
 * "repeatpath" (such as /feed/entry/content/properties) to the handler as one record, by local
 * name, ignoring case. Properties marked m:null are left out.
 */
public class FeedParser
{
    public void parse(Hashtable<String, String> settings, RecordHandler handler) throws ODataException
    {
        // The leading slash is stripped before splitting, so /feed/entry gives feed and entry;
        // otherwise split would yield an empty first step that matches no element.
        String[] path = settings.get("repeatpath").replaceFirst("^/", "").split("/");
        walk(load(settings.get("url"), settings).getDocumentElement(), path, 0, handler);
    }

    private void walk(Element element, String[] path, int depth, RecordHandler handler) throws ODataException
    {
        // The root is compared to the first step too, so the path must begin with the document
        // element's own name.
        if (!path[depth].equals(element.getLocalName()))
        {
            return;
        }
        if (depth == path.length - 1)
        {
            Record record = RecordFactory.newRecord();
            record.setIgnoreCase(true);
            for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            {
                // Only direct element children count, and the null check compares with the exact
                // string true.
                if (n instanceof Element && !"true".equals(((Element) n).getAttributeNS(METADATA_NS, "null")))
                {
                    // getTextContent joins the text of any nested elements.
                    record.put(n.getLocalName(), n.getTextContent());
                }
            }
            handler.addField(record);
            return;
        }
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element)
            {
                walk((Element) n, path, depth + 1, handler);
            }
        }
    }

    static final String METADATA_NS = "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata";

    static org.w3c.dom.Document load(String url, Hashtable<String, String> settings) throws ODataException
    {
        return load(url, settings, null);
    }

    /**
     * GETs the URL, or POSTs the SOAP body with the settings' "soapaction", and reads the answer
     * as XML. The settings may give a "timeout" in seconds. An HTTP error is raised with its
     * status as the code.
     */
    static org.w3c.dom.Document load(String url, Hashtable<String, String> settings, String body) throws ODataException
    {
        try
        {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            // Seconds to milliseconds for both connecting and reading: the default 60 gives 60000.
            // A non-numeric value throws NumberFormatException, which the catches below do not
            // cover.
            int timeout = Integer.parseInt(settings.getOrDefault("timeout", "60")) * 1000;
            http.setConnectTimeout(timeout);
            http.setReadTimeout(timeout);
            http.setRequestProperty("Accept", "application/atom+xml, application/xml");
            if (body != null)
            {
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                http.setRequestProperty("SOAPAction", settings.get("soapaction"));
                http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = http.getResponseCode();
            if (status >= 400)
            {
                // The error stream may be null when there is no body, so empty text is used.
                InputStream err = http.getErrorStream();
                String text = err == null ? "" : new String(err.readAllBytes(), StandardCharsets.UTF_8);
                throw new ODataException(String.valueOf(status), "HTTP " + status + " for " + url + ": " + text);
            }
            byte[] answer;
            try (InputStream in = http.getInputStream())
            {
                answer = in.readAllBytes();
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Needed for getLocalName: without namespace awareness it returns null and walk would
            // match nothing.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer));
        }
        catch (ODataException e)
        {
            // Rethrown as is so the HTTP status stays the code instead of becoming 500.
            throw e;
        }
        catch (IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e)
        {
            throw new ODataException("500", "Cannot read " + url + ": " + e.getMessage());
        }
    }
}
