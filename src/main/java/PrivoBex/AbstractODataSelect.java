/*
 * Reads column settings from a request's attribute store, builds a map from lowercase external
 * column names to each column's internal name and data type, and records which columns the
 * request's select list names. applyRequest takes the attribute store from the first request it
 * sees and keeps it for later calls. When "odata:restrictcolumns" is on, loadColumnInfo fills the
 * map from the "priv:columninfo" string or, failing that, from the outputs of the current
 * operation; the select list is then resolved through that map. formatValue and hasWildcardSelect
 * are static helpers that need no instance state.
 */
package PrivoBex;

import java.util.Hashtable;
import java.util.Vector;

abstract class AbstractODataSelect implements RequestProcessor {
   protected Hashtable columnMappings = new Hashtable();
   protected Vector columnNames = new Vector();
   protected AttributeStore context = null;
   protected boolean selectAll = false;
   protected Hashtable selectedColumns = new Hashtable();
   protected boolean restrictColumns = true;
   protected OperationInfo operation = null;

   @Override
   public void applyRequest(ODataRequest req) throws ODataException {
      if (this.context == null) {
         this.context = req.getAttributes();
      }

      this.restrictColumns = true;
      if (StringUtils.toBoolean(this.context.getValue("odata:restrictcolumns"), false)) {
         this.loadColumnInfo(req);
      } else {
         this.restrictColumns = false;
      }

      if (this.restrictColumns) {
         String odatacolumns = this.context.getString("odata:select", true);
         if (!StringChecks.isEmpty(odatacolumns)) {
            String[] selectcolumns = StringUtils.splitList(odatacolumns, true);

            for(int i = 0; i < selectcolumns.length; ++i) {
               // Lookup keys are lowercase, so the requested name is lowered first; an unmapped
               // name falls back to itself. For example, if "name" maps to internal "cust_name",
               // selecting "Name" stores "cust_name" -> "Name".
               String internalcolname = this.getColumnName(selectcolumns[i].toLowerCase());
               if (StringChecks.isEmpty(internalcolname)) {
                  internalcolname = selectcolumns[i];
               }

               this.selectedColumns.put(internalcolname.toLowerCase(), selectcolumns[i]);
            }
         }

         // operation is only set by the second branch of loadColumnInfo, so when "priv:columninfo"
         // supplied the columns, selectAll stays false unless an earlier call set operation.
         this.selectAll = this.selectedColumns.size() <= 0 && this.hasWildcardSelect(this.operation);
      }

   }

   private void loadColumnInfo(ODataRequest req) {
      String columnInfo = this.context.getString("priv:columninfo", true);
      if (!StringUtils.isNullOrEmpty(columnInfo)) {
         // Each entry must have all three '@' parts, or indexing nametypesource[1] or [2] throws.
         String[] cols = StringUtils.split(columnInfo, ',');

         // each entry has the form name@internalname@datatype
         for(int i = 0; i < cols.length; ++i) {
            String[] nametypesource = StringUtils.split(cols[i], '@');
            this.columnNames.add(nametypesource[0].toLowerCase());
            this.columnMappings.put(nametypesource[0].toLowerCase(), new ColumnInfo(nametypesource[1], nametypesource[2]));
         }
      } else {
         // A non-empty call stack takes the operation from its top frame; only with an empty stack
         // is the operation looked up by the "_opname" attribute.
         if (req.session.callStack.size() > 0) {
            CallFrame frame = (CallFrame)req.session.callStack.peek();
            if (frame != null) {
               this.operation = frame.getOperation();
            }
         } else {
            String opname = this.context.getString("_opname", false);
            if (opname != null) {
               this.operation = (OperationInfo)req.session.operations.get(opname);
            }
         }

         if (this.operation != null && this.operation.outputs.size() > 0) {
            for(int i = 0; i < this.operation.outputs.size(); ++i) {
               PropertyInfo prop = (PropertyInfo)this.operation.outputs.get(i);
               String name = prop.name;
               String internalname = prop.internalName;
               // A property with no internal name is mapped to its own name.
               if (StringUtils.isNullOrEmpty(internalname)) {
                  internalname = name;
               }

               String datatype = prop.dataType;
               this.columnNames.add(name.toLowerCase());
               this.columnMappings.put(name.toLowerCase(), new ColumnInfo(internalname, datatype));
            }
         }
      }

   }

   protected Vector getColumnNames() {
      return this.columnNames;
   }

   /**
    * Returns "" for an empty name or a name with no mapping, which applyRequest treats as
    * unmapped; callers must pass the lowercase key.
    */
   protected String getColumnName(String colName) {
      String s = "";
      if (!StringChecks.isEmpty(colName) && this.columnMappings.containsKey(colName)) {
         s = ((ColumnInfo)this.columnMappings.get(colName)).name;
      }

      return s;
   }

   protected String getColumnType(String colName) {
      String s = "";
      if (!StringChecks.isEmpty(colName) && this.columnMappings.containsKey(colName)) {
         s = ((ColumnInfo)this.columnMappings.get(colName)).type;
      }

      return s;
   }

   public static String formatValue(String s, String stype) throws ODataException {
      return formatValue(s, stype, "yyyy-MM-dd'T'HH:mm:ss.ffffzzz");
   }

   /**
    * Date or datetime values are parsed and rewritten with sFormat; Boolean values become "true"
    * or "false", with false for anything parseBoolean cannot read; any other type returns s
    * unchanged.
    */
   public static String formatValue(String s, String stype, String sFormat) throws ODataException {
      if (!StringUtils.equalsText(stype, "Date") && !StringUtils.equalsText(stype, "datetime")) {
         if (StringUtils.equalsText(stype, "Boolean")) {
            s = StringUtils.parseBoolean(s, false) ? "true" : "false";
         }
      } else {
         DateValue sDate = DateValue.parse(s);
         s = sDate.format(sFormat);
      }

      return s;
   }

   /**
    * True when any input property of the operation is named exactly "*"; a null operation gives
    * false.
    */
   public static boolean hasWildcardSelect(OperationInfo pOp) {
      if (pOp == null) {
         return false;
      } else {
         for(int i = 0; i < pOp.inputs.size(); ++i) {
            if (((PropertyInfo)pOp.inputs.get(i)).name.equals("*")) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Holds the internal name and data type stored for one external column name.
    */
   public class ColumnInfo {
      public String name;
      public String type;

      public ColumnInfo(String pname, String ptype) {
         this.name = pname;
         this.type = ptype;
      }
   }
}
