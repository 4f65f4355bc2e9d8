/*
 * Wraps a ResultCursor and appends one extra INTEGER column holding the number of next() calls
 * made so far. Every other call goes straight to the wrapped cursor, and getColumns builds and
 * caches the extended column list that getObject and getValue index against.
 */
package PrivoBex;

import java.sql.Types;

class RowNumberWrapper implements ResultCursor {

   public RowNumberWrapper(ResultCursor delegate, String rowNumberColumn) {
      this.columns = null;
      this.rowsFetched = 0;
      this.delegate = delegate;
      this.rowNumberColumn = rowNumberColumn;
   }

   @Override
   public boolean hasRows() throws Exception {
      return this.delegate.hasRows();
   }

   @Override
   public boolean next() throws Exception {
      // The count rises before delegating, so the first row reports 1. It also rises on the final
      // call that returns false.
      ++this.rowsFetched;
      return this.delegate.next();
   }

   @Override
   public boolean isNull(int column) throws Exception {
      return this.delegate.isNull(column);
   }

   @Override
   public void reset() throws Exception {
      this.delegate.reset();
   }

   @Override
   public ColumnInfo[] getColumns() throws Exception {
      // Built once and cached. getColumns must run before getObject or getValue, because those
      // read columns.length.
      if(this.columns == null) {
         ColumnInfo[] source = this.delegate.getColumns();
         ColumnInfo[] extended = new ColumnDescriptor[source.length + 1];
         // This reads source[0], so the wrapped cursor needs at least one column. The new column's
         // index is one above the highest source index: indexes 1, 2 and 5 give 6.
         int maxIndex = source[0].getIndex();

         for(int index = 0; index < source.length; ++index) {
            extended[index] = source[index];
            maxIndex = source[index].getIndex() > maxIndex?source[index].getIndex():maxIndex;
         }

         // Extra integer column that carries the running row number.
         extended[source.length] = new ColumnDescriptor(maxIndex + 1, source[0].getCatalog(), source[0].getSchema(), source[0].getTable(), source[0].getTable(), this.rowNumberColumn, this.rowNumberColumn, Types.INTEGER, 0, 10, 0, 0, false, false, false, false, true, true, true, "", null, null);
         this.columns = extended;
      }

      return this.columns;
   }

   @Override
   public Object getObject(int column) throws Exception {
      // The column is compared by array position. With three source columns, column 3 returns
      // rowsFetched and columns 0 to 2 go to the delegate.
      return column == this.columns.length - 1?this.rowsFetched:this.delegate.getObject(column);
   }

   @Override
   public Object getValue(int column, int type) throws Exception {
      return column == this.columns.length - 1?this.rowsFetched:this.delegate.getValue(column, type);
   }

   @Override
   public int getColumnCount() {
      // Counts the extra column without needing getColumns to have run.
      return this.delegate.getColumnCount() + 1;
   }

   @Override
   public int getRowCount() throws Exception {
      return this.delegate.getRowCount();
   }

   @Override
   public void setListener(CursorListener listener) {
      this.delegate.setListener(listener);
   }

   private ResultCursor delegate;
   private ColumnInfo[] columns;
   private int rowsFetched;
   private String rowNumberColumn;
}
