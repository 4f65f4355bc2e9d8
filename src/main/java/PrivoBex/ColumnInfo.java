package PrivoBex;

/**
 * A column of a cursor: its index, where it comes from, its name and its java.sql.Types type.
 */
interface ColumnInfo {

   int getIndex();

   String getCatalog();

   String getSchema();

   String getTable();

   String getName();

   int getType();
}
