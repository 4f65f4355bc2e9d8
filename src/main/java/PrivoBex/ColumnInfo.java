/*
 * Declares the read-only view of a column that ColumnDescriptor implements.
 */
package PrivoBex;

/**
 * A column of a cursor: its index, where it comes from and its name.
 */
interface ColumnInfo {

   int getIndex();

   String getCatalog();

   String getSchema();

   String getTable();

   String getName();
}
