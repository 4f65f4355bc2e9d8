/*
 * Implements ColumnInfo for a column that cursors report: the constructor accepts the full
 * JDBC-style description but stores only index, catalog, schema, table and name, and the getters
 * return these as given.
 */
package PrivoBex;

/**
 * A column described the way JDBC metadata describes one. Of the descriptive values, those the
 * cursors read are kept.
 */
class ColumnDescriptor implements ColumnInfo {
   private int index;
   private String catalog;
   private String schema;
   private String table;
   private String name;

   /**
    * Base table, label, type, sizes and flags are accepted and then dropped, so getName gives the
    * name and never the label.
    */
   public ColumnDescriptor(int index, String catalog, String schema, String table, String baseTable, String name, String label,
         int type, int scale, int precision, int displaySize, int nullable, boolean autoIncrement, boolean caseSensitive,
         boolean currency, boolean writable, boolean readOnly, boolean searchable, boolean signed, String typeName,
         String className, Object defaultValue) {
      this.index = index;
      this.catalog = catalog;
      this.schema = schema;
      this.table = table;
      this.name = name;
   }

   @Override
   public int getIndex() {
      return this.index;
   }

   @Override
   public String getCatalog() {
      return this.catalog;
   }

   @Override
   public String getSchema() {
      return this.schema;
   }

   @Override
   public String getTable() {
      return this.table;
   }

   @Override
   public String getName() {
      return this.name;
   }
}
