/*
 * Creates a schema script (.rsd) for one list. execute runs a list-fields operation that calls
 * back into addColumn once per field, builds the script text from the collected columns, and then
 * writes it to a file under the Location folder, to a supplied stream, or to the FileData output.
 * Each column's schema type is derived lazily from its field type. Text placed in attributes
 * passes through escapeXml.
 */
package PrivoBex;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class SharePointSchemaWriter implements RowCallback, Operation
{
    /**
     * Set by execute and used again after the field callbacks, so this writer handles one call at
     * a time.
     */
    private WriterConfig context;
    private Vector columns;
    
    public SharePointSchemaWriter() {
        this.columns = new Vector();
    }
    
    @Override
    public String getName() {
        return "";
    }
    
    @Override
    public void execute(final WriterConfig context) throws ODataException {
        this.context = context;
        final DataItem item = context.createItem();
        // A fresh item copied from the input, so adding "list" below leaves the input item
        // unchanged.
        item.copyFrom(context.getInputItem());
        final ConnectionProperties connection = (ConnectionProperties)context.getObject("connection");
        ConnectionSetup.apply(context, item, connection);
        final OutputStream outputStream = (OutputStream)context.getObject("stream:FileStream");
        String location = connection.get("Location");
        // WriteToFile defaults to true when the parameter is missing or unparseable.
        final boolean writeToFile = StringUtils.toBoolean(context.getParameter("WriteToFile"), true);
        final String table = context.getParameter("table");
        if (writeToFile) {
            if (StringUtils.isNullOrEmpty(location)) {
                throw new ODataException("Connection", StringUtils.format("The connection property '{0}' must be specified.", "Location"));
            }
            // Disk access is requested only when a file is going to be written.
            connection.requestAccess("diskio", "CreateSchema");
            // A trailing separator is added so "<folder>" + table + ".rsd" lands inside the
            // folder.
            if (!location.endsWith(File.separator)) {
                location += File.separator;
            }
            final String folder = location;
            location = location + table + ".rsd";
            // Stops table names that leave the folder. For example, folder /data/s/ and table ../x
            // give /data/s/../x.rsd, which is canonically /data/x.rsd, outside /data/s, so an
            // error is thrown.
            if (!this.isInsideFolder(folder, location)) {
                throw new ODataException("Connection", "The schema file for the table '" + table + "' must be created inside the folder given by the connection property 'Location'.");
            }
        }
        item.set("list", table);
        // Columns are reset before each run so the list from an earlier call is not carried over.
        this.columns = new Vector();
        // Each column found for the list is reported back through addColumn.
        ((ScriptContext)context).runOperation(new ListFieldsOperation(), item, this);
        String description = this.context.getParameter("TableDescription");
        // A missing or empty TableDescription falls back to a generated description.
        if (description == null || description.equals("")) {
            description = "The SAP table " + table;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\">\n\n");
        sb.append("  <api:info title=\"" + this.escapeXml(table, true) + "\" description=\"" + this.escapeXml(description, true) + ".\">\n\n");
        // Acts as a once-only flag: the editing hint is written before the first non-key column
        // and never again.
        int commentAdded = 0;
        for (int i = 0; i < this.columns.size(); ++i) {
            String keyAttr = "";
            final Column column = (Column)this.columns.elementAt(i);
            if (column.key) {
                // Ends the xs:type value and adds a key attribute, so type integer becomes
                // xs:type='integer' key='true'.
                keyAttr = "' key='true";
            }
            else if (commentAdded == 0) {
                sb.append("    <!--You may add to or remove from the columns below.-->\n");
                commentAdded = 1;
            }
            // Names are normalized before escaping; an empty description falls back to the raw
            // name. The field type goes into 'other' and the field name into other:internalname.
            sb.append("    <attr name='" + this.escapeXml(StringUtils.normalizeName(column.name, false, true), true) + "' xs:type='" + column.getDataType() + keyAttr + "' description='" + this.escapeXml(column.description.equals("") ? column.name : column.description, true) + "' readonly='true' other='" + this.escapeXml(column.type, true) + "' other:internalname='" + this.escapeXml(column.internalName, true) + "' other:datasourcedatatype='" + column.getDataType() + "'/>\n");
        }
        sb.append("  </api:info>\n\n\n\n");
        sb.append("<api:script method='GET'>\n");
        sb.append("  <api:set attr='operationname' value='spsListItems'/>\n");
        sb.append("  <api:set attr='list' value='" + this.escapeXml(table, true) + "'/>\n");
        // The limit and CAML filter come from the query and input at script run time, not now.
        sb.append("  <api:set attr='maxresults' value=\"[_query.limit | def('')]\"/>\n");
        sb.append("  <api:set attr='filter' value=\"[_input.CAMLQuery | def('')]\"/>\n");
        sb.append("  <api:call op='sharepointadoExecuteSelect' output='outcol'>\n");
        sb.append("    <api:map from='outcol' to='toout' map='* = *' />");
        sb.append("    <api:push item='toout'/>\n");
        sb.append("  </api:call>\n");
        sb.append("\n</api:script>\n\n\n");
        sb.append("</api:script>");
        // Output goes to exactly one target: a file when WriteToFile holds, else the supplied
        // stream, else the FileData output.
        if (writeToFile) {
            SchemaFileWriter.write(this.context, sb.toString(), location, 2, false);
        }
        else if (outputStream != null) {
            try {
                outputStream.write(StringUtils.getBytes(sb.toString()));
            }
            catch (IOException ex) {
                // Stream failures are wrapped in SchemaWriteException.
                throw new SchemaWriteException(ex);
            }
        }
        else {
            this.context.setOutput("FileData", StringUtils.encodeFileData(sb.toString()));
        }
        this.context.setOutput("result", "success");
        // When no file is written this reports the raw Location property, which may be empty or
        // null.
        this.context.setOutput("schemafile", location);
        this.context.setOutput("columns", "" + this.columns.size());
        this.context.addMessage("Schema: " + table + ".rsd", "The schema " + location + " was created.");
    }
    
    @Override
    public void addColumn(final DataItem item) throws ODataException {
        // Called once per field by the list-fields operation; the field name serves as both name
        // and internal name, and the description is built from the display name.
        final Column column = new Column();
        column.type = item.get("type");
        column.name = item.get("name");
        column.displayName = item.get("displayname");
        column.required = StringUtils.toBoolean(item.get("isrequired"), false);
        column.internalName = item.get("name");
        column.description = "An automatically generated column representing the " + column.displayName + " field in SharePoint.";
        this.columns.add(column);
    }
    
    /**
     * Canonical paths resolve ".." and links before the prefix check. A path equal to the folder
     * itself is rejected, and an IOException is wrapped in SchemaWriteException.
     */
    private boolean isInsideFolder(final String folder, final String path) {
        try {
            final File base = new File(folder).getCanonicalFile();
            final File target = new File(path).getCanonicalFile();
            return !target.equals(base) && target.toPath().startsWith(base.toPath());
        }
        catch (IOException ex) {
            throw new SchemaWriteException(ex);
        }
    }
    
    /**
     * Null or empty input is returned unchanged. The text is XML-encoded twice. With escapeBrackets,
     * backslashes and square brackets are also escaped, since brackets delimit script expressions
     * such as "[_query.limit | def('')]".
     */
    private String escapeXml(final String text, final boolean escapeBrackets) {
        if (StringUtils.isNullOrEmpty(text)) {
            return text;
        }
        String escaped = StringUtils.encodeXml(StringUtils.encodeXml(text));
        if (escapeBrackets) {
            escaped = escaped.replace("\\", "\\\\").replace("[", "\\[").replace("]", "\\]");
        }
        return escaped;
    }
    
    /**
     * One list field as reported by addColumn, with its schema type computed on first request.
     */
    class Column
    {
        private String dataType;
        public boolean key;
        public boolean required;
        public String name;
        public String displayName;
        public String type;
        public String description;
        public String internalName;
        
        public Column() {
            this.dataType = "";
            this.key = false;
            this.required = false;
        }
        
        public String getDataType() throws ODataException {
            // "" marks a type not yet computed; since computeDataType never sets "", the mapping
            // runs once per column.
            if ("".equals(this.dataType)) {
                this.computeDataType();
            }
            return this.dataType;
        }
        
        private void computeDataType() throws ODataException {
            // Field types map by exact, case-sensitive match. For example, Counter gives integer
            // and Currency gives decimal, while an unknown or null type gives string.
            if ("AllDayEvent".equals(this.type) || "Attachments".equals(this.type) || "Boolean".equals(this.type) || "Recurrence".equals(this.type)) {
                this.dataType = "boolean";
            }
            else if ("Counter".equals(this.type) || "Integer".equals(this.type) || "WorkflowEventType".equals(this.type) || "ModStat".equals(this.type)) {
                this.dataType = "integer";
            }
            else if ("Number".equals(this.type)) {
                this.dataType = "double";
            }
            else if ("Currency".equals(this.type)) {
                this.dataType = "decimal";
            }
            else if ("DateTime".equals(this.type)) {
                this.dataType = "datetime";
            }
            else {
                this.dataType = "string";
            }
        }
    }
}
