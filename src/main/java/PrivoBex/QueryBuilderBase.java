/*
 * Turns each column's internal name into a $select entry and, for dotted names, into a navigation
 * path to expand. build calls buildSelect, which passes every column of metadata through
 * addSelectField into appendExpand. appendExpand writes into one shared select buffer and records
 * new paths in expandState. expandState lives as long as the builder, so paths found in one build
 * are still there in the next. setColumns must be called before build.
 */
package PrivoBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Builds the $select and $expand of a request from the columns to read (metadata). A column
 * whose internal name has a path, such as Author.Title, is read through its navigation
 * property: Author/Title is selected and Author expanded. Expansion happens only in
 * ExpandAll mode; list mode marks builders of list items.
 */
public class QueryBuilderBase
{
    public enum ExpandResult
    {
        NONE, SELECTED, EXPANDED
    }

    /**
     * The navigation properties to expand, each with the fields selected and filtered in it and
     * whether it is expanded whole.
     */
    public static class ExpandState
    {
        /**
         * The four lists run in parallel: index i of selects, filters and flags belongs to
         * paths[i], so entries must always be added to all four together.
         */
        List<String> paths = new ArrayList<String>();
        List<StringBuilder> selects = new ArrayList<StringBuilder>();
        List<StringBuilder> filters = new ArrayList<StringBuilder>();
        List<Boolean> flags = new ArrayList<Boolean>();
    }

    protected boolean listMode = false;
    /**
     * Compared case-sensitively in build; only the exact string "ExpandAll" fills $expand.
     */
    protected String expandMode = "None";
    /**
     * Never reset here, so a second build on the same builder still holds the paths of the first.
     */
    protected ExpandState expandState = new ExpandState();
    protected TableInfo metadata;

    public void setColumns(TableInfo metadata)
    {
        this.metadata = metadata;
    }

    /**
     * Fills the scope's $select and, in ExpandAll mode, its $expand. The scope's $filter is
     * already set.
     */
    public void build(QueryScope scope) throws ODataException
    {
        scope.select = this.buildSelect(scope);
        if ("ExpandAll".equals(this.expandMode))
        {
            // Paths keep the order they were first met, for example "Author,Editor".
            scope.expand = String.join(",", this.expandState.paths);
        }
    }

    protected String buildSelect(QueryScope scope) throws ODataException
    {
        // One buffer for all columns, so appendExpand can find duplicates across columns as well
        // as within one.
        StringBuilder allowed = new StringBuilder();
        List<String> denied = new ArrayList<String>();
        // metadata is null until setColumns is called, and then this line throws
        // NullPointerException.
        for (Attribute attr : this.metadata.getColumns())
        {
            this.addSelectField(attr, scope.filter, allowed, denied);
        }
        return allowed.toString();
    }

    /**
     * Adds the column's internal name to the select, unless it is already there or was denied.
     */
    protected void addSelectField(Attribute attr, String filterExpression, StringBuilder allowedFields, List<String> deniedFields) throws ODataException
    {
        // Columns without this attribute are skipped and add nothing to the select.
        String name = attr.getValue("other:internalcolumnname");
        if (name != null && !deniedFields.contains(name))
        {
            // A fresh links table on each call means paths are deduplicated across columns only
            // through expandState.paths.
            this.appendExpand(allowedFields, null, new FieldRef(null, name), true, new Hashtable<String, String>(), "");
        }
    }

    /**
     * Selects the field props names, after the prefix; a path (Author.Title) selects
     * Author/Title and, where paths are allowed, records Author as an expanded path once.
     */
    protected ExpandResult appendExpand(StringBuilder sbCurrent, StringBuilder sbCollection, Operand props, boolean allowPath,
            Hashtable<String, String> links, String prefix) throws ODataException
    {
        // props must be a FieldRef or the cast throws; prefix "" with column "Author.Title" gives
        // "Author.Title".
        String name = prefix + ((FieldRef) props).getColumnName();
        // Only the first dot splits the path: "A.B.C" gives path "A" and select "A/B/C".
        int dot = name.indexOf('.');
        String selected = name.replace('.', '/');
        // Both sides are wrapped in commas so whole entries are matched: "Title" is not taken as
        // already in "Author/Title".
        if (("," + sbCurrent + ",").contains("," + selected + ","))
        {
            return ExpandResult.NONE;
        }
        sbCurrent.append(sbCurrent.length() > 0 ? "," : "").append(selected);
        // Names without a dot, or calls that disallow paths, stop here and leave expandState
        // unchanged.
        if (dot < 0 || !allowPath)
        {
            return ExpandResult.SELECTED;
        }
        String path = name.substring(0, dot);
        // links is checked case-insensitively and paths case-sensitively, so "author" after
        // "Author" is still skipped if it already sits in links.
        if (!links.containsKey(path.toLowerCase()) && !this.expandState.paths.contains(path))
        {
            links.put(path.toLowerCase(), path);
            this.expandState.paths.add(path);
            // Only the first field that introduces a path is stored; "Author/Name" after
            // "Author/Title" goes into the main select alone.
            this.expandState.selects.add(new StringBuilder(selected));
            this.expandState.filters.add(new StringBuilder());
            this.expandState.flags.add(Boolean.FALSE);
        }
        // EXPANDED is returned even when the path was already recorded.
        return ExpandResult.EXPANDED;
    }
}
