/*
 * Holds rows in memory behind the cursor interfaces. addRow fills the rows in order, next moves a
 * zero-based position starting at -1, and value getters read the current row. A listener, when
 * set, is told the one-based number of each fetched row.
 */
package PrivoBex;

import java.sql.Types;
import java.util.Vector;

/**
 * A cursor over rows held in memory.
 */
class QueryResult implements ResultCursor, Cursor {
   private ColumnInfo[] columns;
   private Vector<Object[]> rows = new Vector<Object[]>();
   /**
    * -1 means before the first row; rows.size() means past the last.
    */
   private int position = -1;
   private CursorListener listener;

   public QueryResult(ColumnInfo[] columns) {
      this.columns = columns;
   }

   public void addRow(Object[] values) {
      this.rows.add(values);
   }

   @Override
   public boolean hasRows() {
      return !this.rows.isEmpty();
   }

   @Override
   public boolean next() {
      // With 2 rows, after position 1 this sets position to 2 and returns false, and later calls
      // keep it there.
      if (this.position + 1 >= this.rows.size()) {
         this.position = this.rows.size();
         return false;
      }
      this.position++;
      if (this.listener != null) {
         // Position 0 is reported as row 1.
         this.listener.rowFetched(this.position + 1);
      }
      return true;
   }

   @Override
   public boolean isNull(int column) {
      return getObject(column) == null;
   }

   @Override
   public void reset() {
      // Back to before the first row; next must be called again before reading values.
      this.position = -1;
   }

   @Override
   public ColumnInfo[] getColumns() {
      return this.columns;
   }

   @Override
   public Object getObject(int column) {
      // Throws if next has not returned true, since position is then -1 or past the end.
      return this.rows.get(this.position)[column];
   }

   @Override
   public Object getValue(int column, int type) {
      Object value = getObject(column);
      if (value == null) {
         return null;
      }
      switch (type) {
         case Types.VARCHAR:
         case Types.NVARCHAR:
         case Types.CHAR:
            return value.toString();
         case Types.INTEGER:
            // " 42 " is trimmed to 42; text that is not a number throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
         case Types.BIGINT:
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
         case Types.BOOLEAN:
         case Types.BIT:
            return value instanceof Boolean ? value : StringUtils.parseBoolean(value.toString(), false);
         default:
            return value;
      }
   }

   @Override
   public int getColumnCount() {
      return this.columns.length;
   }

   @Override
   public int getRowCount() {
      return this.rows.size();
   }

   @Override
   public void setListener(CursorListener listener) {
      this.listener = listener;
   }
}
