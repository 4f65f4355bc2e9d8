/*
 * Carries one column through description as mutable fields, so one step can change columnName in
 * place and later steps see the new name.
 */
package PrivoBex;

/**
 * A column being described: its table, its name (which configureQuery may change) and whether
 * it comes from an expanded navigation property.
 */
class ColumnQuery
{
    String tableName;
    String columnName;
    boolean isExpanded;

    ColumnQuery(String tableName, String columnName, boolean isExpanded)
    {
        this.tableName = tableName;
        this.columnName = columnName;
        this.isExpanded = isExpanded;
    }
}
