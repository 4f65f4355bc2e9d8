/*
 * Contract for walking a result row by row: next advances and reports whether a row exists, reset
 * starts over, and a listener can be attached.
 */
package PrivoBex;

/**
 * A cursor over the rows of a result. Columns are addressed from 0; next moves to the next row
 * and tells whether there is one.
 */
interface ResultCursor {

   boolean hasRows() throws Exception;

   boolean next() throws Exception;

   boolean isNull(int column) throws Exception;

   void reset() throws Exception;

   ColumnInfo[] getColumns() throws Exception;

   Object getObject(int column) throws Exception;

   /**
    * The value converted to the java.sql.Types type given.
    */
   Object getValue(int column, int type) throws Exception;

   /**
    * Unlike the other reads, this declares no checked exception.
    */
   int getColumnCount();

   int getRowCount() throws Exception;

   void setListener(CursorListener listener);
}
