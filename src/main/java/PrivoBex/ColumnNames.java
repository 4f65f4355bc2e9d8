/*
 * translate chooses its output by kind: CAMLQuery walks the filter tree through toCaml, and any
 * other kind builds a ViewFields element from the list's columns and the query's selection. Column
 * types come from other:datasourcedatatype and field names from other:internalcolumnname, as
 * ColumnCatalog stores them.
 */
package PrivoBex;

import java.util.Vector;

/**
 * Translates the names and options of a query into what the Lists web service takes: the CAML
 * query of the filter and the view fields of the selected columns.
 */
public class ColumnNames
{
    /**
     * Indexed by ComparisonOperator ordinal, so its order must match EQUAL, NOT_EQUAL, BIGGER,
     * BIGGER_EQUAL, SMALLER, SMALLER_EQUAL.
     */
    private static final String[] CAML = {"Eq", "Neq", "Gt", "Geq", "Lt", "Leq"};

    /**
     * The name of the field a column reads.
     */
    public String getExternalName(Attribute attr)
    {
        return attr.getValue("other:internalcolumnname");
    }

    /**
     * "CAMLQuery" gives the filter as a CAML query, "SPSelectColumns" the selected columns as
     * view fields ("*" selects every field). Both are empty when a view defines them (isViewDef
     * false), and the filter is empty when there is none or the list is large, leaving it to the
     * engine. Multi-valued lookups are left out of the view fields unless includeMultiLookup.
     */
    public String translate(String kind, QueryOptions options, ColumnList listInfo, String edition, boolean isViewDef,
            boolean largeList, boolean includeMultiLookup) throws ODataException
    {
        if (!isViewDef)
        {
            return "";
        }
        if (kind.equals("CAMLQuery"))
        {
            Condition filter = options.getFilter();
            return filter == null || largeList ? "" : "<Query><Where>" + this.toCaml(filter, listInfo) + "</Where></Query>";
        }
        Vector<String> selected = options.getSelect().getColumns();
        Vector<String> fields = new Vector<String>();
        for (Attribute attr : listInfo.getColumns())
        {
            String field = this.getExternalName(attr);
            String type = attr.getValue("other:datasourcedatatype");
            // Selected names match column names ignoring case.
            boolean wanted = selected.contains("*") || selected.stream().anyMatch(attr.getName()::equalsIgnoreCase);
            // An id column reads the same field as its lookup, so the check on fields keeps each
            // field once: selecting both Author and AuthorId gives one FieldRef for Author.
            if (wanted && !fields.contains(field) && (includeMultiLookup || !type.startsWith("LookupMulti")))
            {
                fields.add(field);
            }
        }
        StringBuilder sb = new StringBuilder("<ViewFields>");
        for (String field : fields)
        {
            sb.append("<FieldRef Name='").append(field).append("'/>");
        }
        return sb.append("</ViewFields>").toString();
    }

    private String toCaml(Condition condition, ColumnList listInfo) throws ODataException
    {
        if (condition instanceof BinaryCondition)
        {
            BinaryCondition b = (BinaryCondition) condition;
            // Every operator except And is written as Or.
            String op = b.getOperator() == LogicalOperator.And ? "And" : "Or";
            return "<" + op + ">" + this.toCaml(b.getLeft(), listInfo) + this.toCaml(b.getRight(), listInfo) + "</" + op + ">";
        }
        // Any condition that is not a BinaryCondition is taken to be a comparison.
        ComparisonCondition c = (ComparisonCondition) condition;
        // A left side that is not a FieldRef, or that names no column of the list, leaves column
        // null and is refused below.
        Attribute column = c.getLeft() instanceof FieldRef ? listInfo.find(((FieldRef) c.getLeft()).getColumnName()) : null;
        if (column == null || !(c.getRight() instanceof LiteralOperand))
        {
            throw new ODataException("400", "Only comparisons of a column of the list with a value can be sent as a CAML query.");
        }
        String type = column.getValue("other:datasourcedatatype");
        // An id column compares the lookup's numeric id: AuthorId = 5 gives <Eq><FieldRef
        // Name='Author' LookupId='TRUE'/><Value Type='Integer'>5</Value></Eq>.
        boolean id = type.endsWith("_id");
        String op = CAML[c.getOperator().ordinal()];
        return "<" + op + "><FieldRef Name='" + this.getExternalName(column) + "'" + (id ? " LookupId='TRUE'" : "") + "/><Value Type='"
            + (id ? "Integer" : type) + "'>" + StringUtils.encodeXml(String.valueOf(((LiteralOperand) c.getRight()).getValue())) + "</Value></" + op + ">";
    }
}
