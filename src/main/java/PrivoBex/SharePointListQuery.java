/*
 * Runs a paged SharePoint list query and writes its rows. prepare resolves the internal list name
 * and list traits from metadata, maps external column names to internal names and data types,
 * translates the filter and field list, trims the page size to the remaining $top, and then
 * executes the query. Each returned row reaches addRow, which collects its attribute store, and
 * buildRows turns those stores into output rows. A counter kept in the request's state store
 * carries the number of rows written across pages, so $top holds over successive calls.
 */
package PrivoBex;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class SharePointListQuery extends QueryHandlerBase implements RequestHandler, RowHandler {

	/**
	 * -1 means no $top was given.
	 */
	private int maxRows = -1;
	RowState rowState;
	/**
	 * Keyed by lower-cased external name; each value is a Vector of internal names, and dataTypes
	 * holds the matching data types at the same positions.
	 */
	private Hashtable internalNames = new Hashtable();
	private Hashtable dataTypes = new Hashtable();
	boolean expandRecurrence = false;
	boolean largeList = false;

	@Override
	public void prepare(RequestContext rc) throws ODataException {
		initialize(rc);

		TableRef tableRef = owner.getResource().getTableRef();
		String edition = StringUtils.defaultIfEmpty(params.get("edition"), "");
		String list = tableRef.getTableName();

		StateStore stateStore = (StateStore) rc.getProperty("statestore");
		// The counter is created once per state store and reused, so later pages see the rows
		// already written.
		rowState = stateStore.get("rowspushed");
		if (rowState == null) {
			rowState = new RowCounter();
			stateStore.put("rowspushed", rowState);
		}

		int cnt = ((RowCounter) rowState).getCount();

		params.set("tablename", list);
		Boolean externalList = false;
		try {
			// *** Get the internal list name
		    
			ListMetadata metadata = dataSource.getListMetadata(tableRef.getCatalog(), tableRef.getSchema(), list);
		    // Events lists turn on recurrence expansion, and external lists are flagged for
		    // paging. Online editions with an item count of 4950 or more are marked large, and
		    // that flag is passed to the filter translation.
		    if (metadata.hasList(list)) {
				params.set("list", metadata.getProperty(list, "internaltablename"));
				params.set("query:table", metadata.getProperty(list, "internaltablename"));

				String baseTemplate = StringUtils.defaultIfEmpty(metadata.getProperty(list, "basetemplate"), "");
				if (baseTemplate.equals("Events")) {
					params.set("expandrecurrence", "True");
					expandRecurrence = true;
				} else if (baseTemplate.equals("ExternalList")) {
                    externalList = true;
				}
				
				if ((edition.equals("sharepointonline") || edition.equals("online"))
						&& StringUtils.toInt(metadata.getProperty(list, "itemcount"), 0) >= 4950) {
					largeList = true;
				}
			}
		} catch (Exception e) {
			throw Errors.create("SharePoint Exception", ErrorText.describe(e), new Object[0]);
		}
		// Without an internal name, the table name itself is used.
		if (StringUtils.isNullOrEmpty(params.get("list"))) {
			params.set("list", list);
			params.set("query:table", list);
		}

		if (!StringUtils.isNullOrEmpty(rc.getParameter("id"))) {
			params.set("rec:id", rc.getParameter("id"));
		}

		if (owner != null && owner.getQueryOptions().getTop() != null) {
			maxRows = owner.getQueryOptions().getTopCount();
		}

		// A continuation marker from an earlier page wins; otherwise an external list starts with
		// "Paged=TRUE".
		if (!StringUtils.isNullOrEmpty(params.get("rows@next"))) {
			params.set("itemmarker", params.get("rows@next"));
		} else if (externalList) {
            params.set("itemmarker", "Paged=TRUE");
		}

		// Once the counter has reached $top, no query runs and no rows are written.
		if (maxRows > -1 && cnt >= maxRows) {
			return;
		}
		try {
		    //***Build the internalNames HashTable 
			for (Attribute attr : ColumnCatalog.getColumns(dataSource, tableRef.getCatalog(),
					tableRef.getSchema(), tableRef.getTableName())) {
				String externalName = columnNames.getExternalName(attr);
				// Several attributes can share one external name, so each name holds a list rather
				// than a single value.
				if (internalNames.containsKey(externalName.toLowerCase())) {
					Vector intList = (Vector) internalNames
							.get(externalName.toLowerCase());
					Vector dataTypeList = (Vector) dataTypes
					.get(externalName.toLowerCase());
					intList.add(attr.getName());
					dataTypeList.add(attr.getValue("other:datasourcedatatype"));

				} else {
					Vector intList = new Vector();
					Vector dataTypeList = new Vector();
					intList.add(attr.getName());
					dataTypeList.add(attr.getValue("other:datasourcedatatype"));
					internalNames.put(externalName.toLowerCase(), intList);
					dataTypes.put(externalName.toLowerCase(), dataTypeList);
				}

				params.set("internalname#", externalName);
			}
		} catch (Exception e) {
			throw Errors.create("SharePoint Exception", ErrorText.describe(e), new Object[0]);
		}
		boolean includeMultiLookup = StringUtils.toBoolean(
				dataSource.getSetting("IncludeLookupColumns"), true);
		try {
                //*** The columnNames.translate calls translate the columns in the select lists and the filters   
			ColumnList listInfo = new ColumnList(ColumnCatalog.getColumns(dataSource,
					tableRef.getCatalog(), tableRef.getSchema(),
					owner.getResource().resolveTableName(tableRef.getTableName())));

			// A given view id turns off the view-definition flag passed to translation.
			boolean isViewDef = true ;
			if (!StringUtils.isNullOrEmpty(params.get("viewid"))) {
				isViewDef = false ;
				
			}


			// An explicit CAMLQuery parameter is used as the filter unchanged; in the same way,
			// SPSelectColumns below replaces the translated field list.
			if (!StringUtils.isNullOrEmpty(params.get("CAMLQuery"))) {
				params.set("filter", params.get("CAMLQuery"));
			} else {
				params.set(
						"filter",
						columnNames.translate("CAMLQuery", owner.getQueryOptions(), listInfo,
								params.get("edition"), isViewDef,
								largeList, includeMultiLookup));
			}
			if (!StringUtils.isNullOrEmpty(rc.getParameter("SPSelectColumns"))) {
				params.set("fields", rc.getParameter("SPSelectColumns"));
			} else {
			    params.set("fields",
						columnNames.translate("SPSelectColumns", owner.getQueryOptions(), listInfo,
							params.get("edition"), isViewDef,
								largeList, includeMultiLookup));
			}
		} catch (Exception e) {
			throw Errors.create("SharePoint Exception", ErrorText.describe(e), new Object[0]);
		}
		if (!StringUtils.isNullOrEmpty(rc.getParameter("QueryOptions"))) {
			params.set("queryoptions", rc.getParameter("QueryOptions"));
		}


		if (!StringUtils.isNullOrEmpty(dataSource.getSetting("pagesize"))) {

			int ps = StringUtils.toInt(dataSource.getSetting("pagesize"), -1);

			// The page is cut to the rows still allowed; with 90 rows written, a page size of 25
			// and $top 100, maxresults becomes 10.
			if (maxRows > -1 && (cnt + ps) > maxRows) {
				ps = maxRows - cnt;
			}
			params.set("maxresults", ps + "");
		}

		// Stores from any earlier run are cleared, execute fills them through addRow, and
		// buildRows then consumes them.
		stores.clear();
		rc.execute(new QueryAction(), params, this);
		buildRows();
	}

	/*
	 * Build rows. Will loop around passed attribute store and build actual rows
	 */
	public void buildRows() throws ODataException {
		Vector rowValues;

		// Used only for the recurrence check below; a pagesize setting overrides the default of
		// 1000.
		int maxResultCount = 1000;
		boolean stop = false;
		boolean addAttIds = StringUtils.toBoolean(dataSource.getSetting("createidcolumns"),
				true);

		if (!StringUtils.isNullOrEmpty(dataSource.getSetting("pagesize"))) {
			maxResultCount = StringUtils.parseInt(dataSource.getSetting("pagesize"));
		}

		// Each internal name takes the next index in hashtable order, followed by rows@next and
		// then any missing system columns. With three names that are not system columns, the names
		// take 0 to 2, rows@next takes 3 and the five system columns take 4 to 8.
		HashMap indexesInt = new HashMap();
		int counter = 0;
		String key;
		Vector arr;
		Enumeration keys = internalNames.keys();
		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			arr = (Vector) internalNames.get(key);

			for (int i = 0; i < arr.size(); i++) {
				indexesInt.put(StringUtils.normalizeName((String) arr.get(i)),
						counter++);
			}
		}
		indexesInt.put("rows@next", counter++);

		indexesInt = addSystemColumns(indexesInt);
		for (int i = 0; i < stores.size() && stop == false; i++) {

			AttributeStore attrs = (AttributeStore) stores.get(i);
			Vector columns = attrs.getNames("*");
			rowValues = new Vector();
			// Pre-sizing fills every slot with null, so columns absent from a store stay empty.
			rowValues.setSize(indexesInt.size());

			//***Set all the output columns using the index column
			writer.getRowBuilder().setColumnIndexes(indexesInt);

			for (int j = 0; j < columns.size(); j++) {

				String colName = (String) columns.elementAt(j);
				// Store names are looked up as they are against the lower-cased keys.
				if (internalNames.containsKey(colName)) {
					Vector intNames = (Vector) internalNames.get(colName);
					Vector dataTypeList = (Vector) dataTypes.get(colName);
					String datasourceValue = attrs.getValue(colName);
					if (datasourceValue != null) {
						// Each internal name that shares this external name gets the same raw
						// value, converted by its own data type.
						for (int h = 0; h < dataTypeList.size(); h++) {

							String currentName = (String) intNames.get(h);

							String currentType = ((String) dataTypeList.get(h))
									.toLowerCase();
							String resultValue = datasourceValue;

							// Type prefixes are removed, so "float;#3.5" becomes "3.5". An
							// "error;#" value ends the loop for this column, so neither it nor any
							// later internal name of the column is written.
							if (currentType.startsWith("calculated") || currentType.startsWith("computed")) {
							    resultValue = resultValue.replace("datetime;#", "")
												  .replace("boolean;#", "")
												  .replace("float;#", "")
												  .replace("string;#", "");
							    
							    if (resultValue.startsWith("error;#")){
							    	break;
							    }
							} else if ((addAttIds == true && currentType
									.equals("lookupmulti"))
									|| currentType.equals("lookup")
									|| currentType.equals("user")
									|| currentType.equals("taxonomyfieldtype")) 
							{
								// Values are alternating id and text pairs, and the text parts are
								// joined, so "1;#Ann;#2;#Bob" becomes "Ann,Bob". A value that
								// starts with the separator or lacks it stays as it is.
								// Multi-lookups are converted only when ID columns are enabled.
								if (resultValue.indexOf(";#") > 0) {
									String[] vals = resultValue.split(";#");
									StringBuilder newValue = new StringBuilder();
									for (int k = 0; k < vals.length; k++) {
										if (k % 2 != 0) {
											newValue.append(vals[k]).append(",");
										}
									}

									// Remove last comma
									if (StringUtils.endsWith(newValue.toString(),",", true)) {
										resultValue = newValue.substring(0,
												newValue.length() - 1);
									}
								}

							} else if (addAttIds == true && (currentType.equals("user_id")
											|| currentType.equals("lookup_id")
											|| currentType.equals("taxonomyfieldtype_id") 
											|| currentType.equals("lookupmulti_id"))) {																	
								// The id before the first separator is kept if it is an integer,
								// so "7;#Ann" gives "7". A non-integer id, or no separator at all,
								// gives null.
								if (resultValue.indexOf(";#") > 0) {
									resultValue = resultValue.substring(0,resultValue.indexOf(";#"));
									if (!StringUtils.isInteger(resultValue)) {
										resultValue = null;
									}
								} else {
									resultValue = null;
								}
							} else if (StringUtils.equalsIgnoreCase("file", currentType) && resultValue.indexOf(";#") > 0) {
								resultValue = resultValue.substring(resultValue.indexOf(";#") + 2);
							}

							rowValues.set(
									(Integer) indexesInt
											.get(StringUtils
													.normalizeName(currentName)),
									resultValue);
							rowValues = addSpecialColumn(indexesInt, rowValues, currentName, resultValue);
						}
					}
				}
			}
			// The row that brings the shared count to $top is the last: it gets no next-page
			// marker and no further stores are processed.
			((RowCounter) rowState).increment();
			if  (maxRows > -1 && ((RowCounter) rowState).getCount() >= maxRows) {
				stop = true;
			}

			if (stop == false) {
				// Normal lists carry the store's item marker in rows@next. With recurrence
				// expansion there is no marker, and a page filled exactly to the page size while
				// $top is not yet reached raises an error before that row is written, as with the
				// 1000th row under the default.
				if (!expandRecurrence) {
					rowValues.set(
							(Integer) indexesInt.get("rows@next"),
							attrs.getValue("itemmarker"));
				} else if ((maxRows <= 0 || i + 1 < maxRows) && maxResultCount == i + 1) {
					throw Errors.create("SharePoint Exception",
							"There may be additional results to return that were missed by the query. Specify a higher page size to get all results.",
							new Object[0]);
				}
			}
			writer.getRowBuilder().setValues(rowValues);
			writer.writeRow();
		}
	}

	//***Add special columns SharePoint does not translate.
	private Vector addSpecialColumn(HashMap indexesInt, Vector rowValues, String currentName, String resultValue) throws ODataException {

		// Names are matched in lower case. author fills createdby both in the row and directly on
		// the writer. Moderation codes 0, 1 and 2 become text, and any other code leaves the
		// column unchanged.
		String cName = currentName.toLowerCase();

		if (cName.equals("editor")) {
			rowValues.set((Integer) indexesInt.get("modifiedby"), formatUser(resultValue));
		} else if (cName.equals("author")) {
			rowValues.set((Integer) indexesInt.get("createdby"), formatUser(resultValue));
			writer.setValue("createdby", formatUser(resultValue));
		} else if (cName.equals("_uiversionstring")) {
			rowValues.set((Integer) indexesInt.get("version"), resultValue);
		} else if (cName.equals("encodedabsurl")) {
			rowValues.set((Integer) indexesInt.get("absurl"), resultValue);
		} else if (cName.equals("_moderationstatus")) {
			if (resultValue.equals("0")) {
				rowValues.set((Integer) indexesInt.get("moderationstatus"), "Approved");
			} else if (resultValue.equals("1")) {
				rowValues.set((Integer) indexesInt.get("moderationstatus"), "Rejected");
			} else if (resultValue.equals("2")) {
				rowValues.set((Integer) indexesInt.get("moderationstatus"), "Pending");
			}
		}

		return rowValues;
	}

	/*
	 * Add any system columns that are not already present
	 */
	private HashMap addSystemColumns(HashMap indexesInt) {
		// Missing columns are appended at the next free index, in a fixed order.
		int counter = indexesInt.size();

		if (!indexesInt.containsKey("modifiedby")) {
			indexesInt.put("modifiedby", counter++);
		}

		if (!indexesInt.containsKey("createdby")) {
			indexesInt.put("createdby", counter++);
		}

		if (!indexesInt.containsKey("version")) {
			indexesInt.put("version", counter++);
		}

		if (!indexesInt.containsKey("absurl")) {
			indexesInt.put("absurl", counter++);
		}
		if (!indexesInt.containsKey("moderationstatus")) {
			indexesInt.put("moderationstatus", counter++);
		}

		return indexesInt;
	}

	@Override
	public String getPrefix() {
		return "";
	}

	//***Add row to the attribute store
	@Override
	public void addRow(RowSource row) throws ODataException {
		// Called for each row during execute; the row must be a RowView.
		AttributeStore attrs = ((RowView) row).getStore();
		stores.add(attrs);
	}

}
