/*
 * Streams a JSON page token by token, keeping a stack of the field names of open containers, and
 * turns each object found directly in the result array into a row. Scalar values go to handleKey,
 * which maps their dotted name to a column index shared by all pages and stores the value in the
 * current row. finishPage hands each row to WriterConfig by column name and commits it, then
 * clears the rows but keeps the column map, so indexes stay stable across pages.
 */
package PrivoBex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

/**
 * Reads a JSON page of an OData answer (Jackson does the reading) and collects its rows: the
 * objects of the array at d.results or value. For every value read, currentPath is its path
 * ("/json/d/results/Title") and handleKey gets its key; for every closing brace handleKey gets
 * "}", with topLevel set when it closes the whole answer. A row's values, nested ones under
 * dotted names, become its columns; names starting with "__", "odata." or "@odata." are
 * annotations and are not, nor is anything nested in one. finishPage writes the page's rows to
 * the writer config.
 */
public class BaseWriter
{
    /**
     * One vector per row, indexed by the positions in columns; a row can be shorter than the
     * column count when later columns were first seen after it.
     */
    protected Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
    /**
     * Maps each dotted column name to its index; indexes are given in order of first appearance
     * and kept across pages.
     */
    protected Hashtable<String, Integer> columns = new Hashtable<String, Integer>();
    protected StringBuilder currentPath = new StringBuilder();
    protected Object currentValue;
    protected boolean topLevel = false;
    private WriterConfig config;
    private List<String> segments = new ArrayList<String>();
    /**
     * -1 outside a row; inside one, it is the stack size right after the row object's own segment
     * was pushed, which marks where column names start.
     */
    private int rowDepth = -1;

    public BaseWriter(WriterConfig config) throws ODataException
    {
        this.config = config;
    }

    public void write(String json) throws ODataException
    {
        try (JsonParser parser = new JsonFactory().createParser(json))
        {
            String field = null;
            for (JsonToken token = parser.nextToken(); token != null; token = parser.nextToken())
            {
                if (token == JsonToken.FIELD_NAME)
                {
                    field = parser.getCurrentName();
                }
                else if (token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY)
                {
                    // The check runs before the push, so it tests the path of the container that
                    // holds the object; rowDepth >= 0 stops objects nested inside a row from
                    // starting rows of their own.
                    boolean rowStart = token == JsonToken.START_OBJECT && this.rowDepth < 0 && this.inRowArray();
                    // Array elements and the root have no field name and push null, which path
                    // skips.
                    this.segments.add(field);
                    if (rowStart)
                    {
                        this.rows.add(new Vector<Object>());
                        this.rowDepth = this.segments.size();
                    }
                    field = null;
                }
                else if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY)
                {
                    // Closing the row object itself ends the row; nested containers close at a
                    // greater depth.
                    if (this.segments.size() == this.rowDepth)
                    {
                        this.rowDepth = -1;
                    }
                    this.segments.remove(this.segments.size() - 1);
                    // topLevel is true only while handleKey sees the brace that empties the stack,
                    // and it is reset right after.
                    this.topLevel = this.segments.isEmpty();
                    if (token == JsonToken.END_OBJECT)
                    {
                        this.handleKey("}");
                    }
                    this.topLevel = false;
                }
                else
                {
                    this.currentPath.setLength(0);
                    this.currentPath.append(this.path()).append('/').append(field);
                    // getText gives the textual form, so numbers and booleans are kept as strings
                    // such as "12" or "true"; a JSON null becomes Java null.
                    this.currentValue = token == JsonToken.VALUE_NULL ? null : parser.getText();
                    this.handleKey(field);
                }
            }
        }
        catch (IOException e)
        {
            // Jackson's parse errors are IOExceptions too, so malformed JSON also ends here.
            throw new ODataException("500", "Cannot read the JSON page: " + e.getMessage());
        }
    }

    /**
     * The path of the current container: "/json" and the names of the containers it is in.
     */
    private String path()
    {
        StringBuilder sb = new StringBuilder("/json");
        for (String s : this.segments)
        {
            if (s != null)
            {
                sb.append('/').append(s);
            }
        }
        return sb.toString();
    }

    private boolean inRowArray()
    {
        String p = this.path();
        return p.equals("/json/d/results") || p.equals("/json/value");
    }

    public void handleKey(String key)
    {
        if (this.rowDepth < 0 || "}".equals(key) || isAnnotation(key))
        {
            return;
        }
        StringBuilder name = new StringBuilder();
        // Example: in {"d":{"results":[{"Author":{"Name":"a"}}]}} the row starts at depth 4, so
        // the segment from index 4 on is Author and the column is Author.Name.
        for (String s : this.segments.subList(this.rowDepth, this.segments.size()))
        {
            if (isAnnotation(s))
            {
                // A value anywhere under an annotation container, such as a __metadata object,
                // gets no column.
                return;
            }
            if (s != null)
            {
                name.append(s).append('.');
            }
        }
        name.append(key);
        Integer index = this.columns.get(name.toString());
        if (index == null)
        {
            index = this.columns.size();
            this.columns.put(name.toString(), index);
        }
        Vector<Object> row = this.rows.lastElement();
        // Pads the row with nulls up to the index, so that set stays in range.
        while (row.size() <= index)
        {
            row.add(null);
        }
        row.set(index, this.currentValue);
    }

    private static boolean isAnnotation(String name)
    {
        return name != null && (name.startsWith("__") || name.startsWith("odata.") || name.startsWith("@odata."));
    }

    /**
     * Writes the page's rows, a column per name, then starts a new page.
     */
    public void finishPage() throws ODataException
    {
        for (Vector<Object> row : this.rows)
        {
            for (String name : this.columns.keySet())
            {
                int index = this.columns.get(name);
                // A column that this row never reached is written as null.
                Object value = index < row.size() ? row.get(index) : null;
                this.config.set(name, value == null ? null : value.toString());
            }
            this.config.commitRow();
        }
        this.rows.clear();
    }
}
