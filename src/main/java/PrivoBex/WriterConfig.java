/*
 * Keeps one operation's state in plain collections: case-insensitive named inputs, a row under
 * construction, pending key and value lists, finished rows, a parameter item, outputs and
 * messages. A caller fills the row with set or by adding lists to currentRow. commitRow then
 * merges the pending pairs into the row, stores it and starts a fresh one, so this class never
 * writes to a committed Record again. The input, output and message collections are returned live,
 * not copied.
 */
package PrivoBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What an operation is given and where its results go. Inputs are named objects (the
 * connection, the table name, the query) and the input item of parameters. Rows are built with
 * set, or with pairs of key and value lists added to currentRow, and kept by commitRow; outputs
 * and messages are kept by name.
 */
public class WriterConfig
{
    private Hashtable<String, Object> inputs = new Hashtable<String, Object>();
    private Record row = newRow();
    private Vector<Vector<String>> pending = new Vector<Vector<String>>();
    private Vector<Record> rows = new Vector<Record>();
    private DataItem input = new DataItem();
    private Hashtable<String, String> outputs = new Hashtable<String, String>();
    private Vector<String> messages = new Vector<String>();

    /**
     * Rows match column names ignoring case.
     */
    private static Record newRow()
    {
        Record r = RecordFactory.newRecord();
        r.setIgnoreCase(true);
        return r;
    }

    /**
     * Names are lowercased, so "Table" and "TABLE" reach the same entry. Hashtable rejects nulls,
     * so a null name or value throws NullPointerException.
     */
    public void put(String name, Object value)
    {
        this.inputs.put(name.toLowerCase(), value);
    }

    public Object getObject(String name)
    {
        return this.inputs.get(name.toLowerCase());
    }

    /**
     * The input as text, or null.
     */
    public String get(String name)
    {
        Object value = getObject(name);
        return value == null ? null : value.toString();
    }

    public void set(String name, String value)
    {
        this.row.put(name, value);
    }

    /**
     * The row being built: each key list added is followed by its value list.
     */
    public Vector<Vector<String>> currentRow()
    {
        return this.pending;
    }

    /**
     * Lists are taken in pairs (0,1), (2,3) and so on. A trailing key list with no value list is
     * ignored, and a value list shorter than its key list throws ArrayIndexOutOfBoundsException.
     */
    public void commitRow()
    {
        for (int i = 0; i + 1 < this.pending.size(); i += 2)
        {
            Vector<String> keys = this.pending.get(i);
            Vector<String> values = this.pending.get(i + 1);
            for (int k = 0; k < keys.size(); k++)
            {
                this.row.put(keys.get(k), values.get(k));
            }
        }
        // The committed Record is replaced rather than cleared, so the stored row keeps its
        // values; pending is then emptied for the next row.
        this.rows.add(this.row);
        this.row = newRow();
        this.pending.clear();
    }

    public Vector<Record> getRows()
    {
        return this.rows;
    }

    /**
     * Runs the parser over the request the settings describe, handing each record to the
     * handler.
     */
    public void execute(FeedParser parser, Hashtable<String, String> settings, RecordHandler handler) throws ODataException
    {
        parser.parse(settings, handler);
    }

    public DataItem createItem()
    {
        return new DataItem();
    }

    public DataItem getInputItem()
    {
        return this.input;
    }

    public String getParameter(String name)
    {
        return this.input.get(name);
    }

    /**
     * Sets an output; a null value leaves it unset.
     */
    public void setOutput(String name, String value)
    {
        // Removing on null keeps the Hashtable from receiving a null value, which it would reject
        // with NullPointerException.
        if (value == null)
        {
            this.outputs.remove(name);
        }
        else
        {
            this.outputs.put(name, value);
        }
    }

    public String getOutput(String name)
    {
        return this.outputs.get(name);
    }

    public void addMessage(String title, String text)
    {
        // Stored as "title: text"; a null title or text becomes "null" through string
        // concatenation.
        this.messages.add(title + ": " + text);
    }

    public Vector<String> getMessages()
    {
        return this.messages;
    }
}
