/*
 * Finds an .rsd script's text and turns its attr and input elements into column records. load
 * prefers a file in the configured folder and falls back to the script catalog of the connection's
 * provider; the caller then hands the returned text to getColumns. Elements and attributes are
 * found with regular expressions over the raw text, not with an XML parser, so only the shapes the
 * two patterns match are understood.
 */
package PrivoBex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the columns of an .rsd script: its attr elements (data columns) and input elements
 * (inputs). A script is read from the given folder when it holds one of that name, else from
 * the script catalog of the connection's provider.
 */
class RsdReader
{
    /**
     * Matches <attr or <input followed by whitespace, then the attribute text up to the first >,
     * with an optional / before it; an element with no attributes, such as <attr/>, is not
     * matched.
     */
    private static final Pattern ELEMENT = Pattern.compile("<(attr|input)\\s([^>]*?)/?>");
    /**
     * A name of word characters and colons, then = and a value in double or single quotes; group 2
     * or group 3 holds the value, and unquoted values are not picked up.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    private Connection connection;
    private String location;

    public RsdReader(Connection connection, String location)
    {
        this.connection = connection;
        this.location = location;
    }

    public String load(String fileName) throws ODataException
    {
        // With no folder set, the catalog is the only source; a name that is not a regular file in
        // the folder also falls through to the catalog.
        File file = this.location == null ? null : new File(this.location, fileName);
        try
        {
            if (file != null && file.isFile())
            {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        catch (IOException e)
        {
            // A read failure of a file that exists becomes a 500 and does not fall back to the
            // catalog.
            throw new ODataException("500", "Cannot read the script " + file + ": " + e.getMessage());
        }
        String script = ScriptCatalog.forProvider(this.connection.getSchema()).getScript(fileName);
        if (script == null)
        {
            throw new ODataException("404", "The script " + fileName + " does not exist.");
        }
        return script;
    }

    /**
     * One record per column: info:type (data or input), info:name, info:datatype (string unless
     * xs:type says otherwise), info:iskey, info:description, other:internalcolumnname and
     * other:reflectvalue.
     */
    public Vector<Record> getColumns(String script)
    {
        Vector<Record> columns = new Vector<Record>();
        Matcher element = ELEMENT.matcher(script);
        while (element.find())
        {
            Record attrs = RecordFactory.newRecord();
            Matcher a = ATTRIBUTE.matcher(element.group(2));
            while (a.find())
            {
                // &amp; is replaced last so an escaped entity is undone only once: "&amp;lt;"
                // becomes "&lt;", not "<".
                attrs.put(a.group(1), (a.group(2) != null ? a.group(2) : a.group(3)).replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            }
            Record column = RecordFactory.newRecord();
            // An attr element makes a data column and an input element an input column.
            column.put("info:type", element.group(1).equals("attr") ? "data" : "input");
            column.put("info:name", attrs.get("name"));
            column.put("info:datatype", StringUtils.ifEmpty(attrs.get("xs:type"), "string"));
            column.put("info:iskey", StringUtils.ifEmpty(attrs.get("key"), "false"));
            // desc is preferred over description when both are given.
            column.put("info:description", StringUtils.ifEmpty(attrs.get("desc"), attrs.get("description")));
            // The internal column name defaults to the column's name.
            column.put("other:internalcolumnname", StringUtils.ifEmpty(attrs.get("other:internalcolumnname"), attrs.get("name")));
            column.put("other:reflectvalue", StringUtils.ifEmpty(attrs.get("other:reflectvalue"), "false"));
            columns.add(column);
        }
        return columns;
    }
}
