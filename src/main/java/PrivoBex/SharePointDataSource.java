/*
 * Builds column metadata for a list-based REST data source and adjusts query options per table and
 * column. initialize prepares the base, reads the connection flags, then, with no table name,
 * writes the columns of five built-in RSD files and registers every table and view; with a table
 * name it registers only that entity and derives its entity name and namespace. A named list then
 * has its fields fetched from the service, each arriving in addField because this object is passed
 * as the RecordHandler; every other case falls back to the base loadSchema. entityMap links short
 * entity names to definitions for buildColumns, and the usersAdded, groupsAdded and listsAdded
 * flags keep each set of added columns to one write per instance.
 */
package PrivoBex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class SharePointDataSource extends ODataSourceBase implements DataSource, RecordHandler {
	private Hashtable<String, EntityInfo> entityMap = new Hashtable<String, EntityInfo>();
	private boolean usersAdded = false;
	private boolean groupsAdded = false;
	private boolean listsAdded = false;
	private boolean useDisplayNames;
	private boolean useSimpleNames = false;
	private ArrayList<String> columnNamesSeen = new ArrayList<String>();
	private String entityName = "";
	private String schemaNamespace = "";
	private String[] systemColumnNames = { "AccessPolicy", "ContentVersion", "FolderChildCount", "ItemChildCount",
			"MetaInfo", "NoExecute", "OData__CommentCount", "OData__CommentFlags", "OData__ComplianceFlags",
			"OData__ComplianceTag", "OData__ComplianceTagUserId", "OData__ComplianceTagWrittenTime", "OData__VirusInfo",
			"OData__VirusStatus", "OData__VirusVendorID", "OriginatorId", "ParentUniqueId", "ProgId", "Restricted",
			"ScopeId", "SMLastModifiedDate", "SMTotalFileCount", "SMTotalFileStreamSize", "SMTotalSize", "SortBehavior",
			"SyncClientId" };

	@Override
	public void initialize(WriterConfig pConfig) throws ODataException {
		// Base preparation comes first; the lines below read this.connection and write
		// this.requestSettings.
		super.prepare(pConfig);
		this.loadDefaultSchema = false;
		this.loadNavigationColumns = false;
		this.useSimpleNames = this.connection.getBoolean("usesimplenames", false);
		ConnectionSetup.configure(this.connection, pConfig, this.requestSettings);
		this.useDisplayNames = this.connection.getBoolean("usedisplaynames", true);
		// loadFieldMetadata later replaces this url with the list's Fields endpoint.
		this.requestSettings.put("url", this.siteUrl + "_api");
		String sEntity = pConfig.get("tablename");
		Hashtable hBuiltInFiles = this.getBuiltInFiles();

		try {
			// With no table name, sEntity stays empty, so the schema is loaded by loadSchema at
			// the end.
			if (StringUtils.isNullOrEmpty(sEntity)) {
				Enumeration eKeys = hBuiltInFiles.keys();

				while (eKeys.hasMoreElements()) {
					String sKey = (String) eKeys.nextElement();
					this.addDataColumns(sKey, (String) hBuiltInFiles.get(sKey));
				}

				EntityInfo[] lEntities = this.connection.getTables(null, null, null);

				for (EntityInfo entity : lEntities) {
					this.registerEntity(entity);
				}

				lEntities = this.connection.getViews(null, null, null);

				for (EntityInfo entity : lEntities) {
					this.registerEntity(entity);
				}
			} else {
				// Built-in keys are lowercase, so the lookup lowers the name, while the columns
				// are written under the name as given.
				if (hBuiltInFiles.containsKey(StringUtils.lowerCase(sEntity))) {
					this.addDataColumns(sEntity, (String) hBuiltInFiles.get(StringUtils.lowerCase(sEntity)));
				}

				EntityInfo pEntity = EntityLookup.find(pConfig, sEntity, true);
				this.registerEntity(pEntity);
				this.entityName = pEntity.get("entity");
				if (!StringUtils.isNullOrEmpty(pEntity.get("fullentityname"))) {
					// The namespace is the full name with the entity name removed and a trailing
					// dot dropped, e.g. "Model.Tasks" with entity "Tasks" gives "Model." and then
					// "Model".
					this.schemaNamespace = StringUtils.replaceOnce(pEntity.get("fullentityname"), this.entityName, "");
					if (StringUtils.endsWith(this.schemaNamespace, ".", false))
						this.schemaNamespace = this.schemaNamespace.substring(0, this.schemaNamespace.length() - 1);
				}

				// only lists have their fields loaded from the service
				if (!StringUtils.parseBoolean(pEntity.get("other:islist"), false)) {
					// Clearing sEntity sends entities that are not lists to loadSchema instead of
					// the Fields request.
					sEntity = null;
				}
			}
		} catch (Exception e) {
			// Any failure while finding or registering entities reaches the caller as a
			// DataSourceException.
			throw new DataSourceException(e);
		}

		if (StringUtils.isNullOrEmpty(sEntity)) {
			super.loadSchema(pConfig);
		} else {
			this.loadFieldMetadata(sEntity);
		}
	}

	/**
	 * An entity is indexed by its short name and its definition by its full name; a blank name
	 * skips that index, and a later entity with the same name replaces the earlier one, so views
	 * registered after tables win a name clash.
	 */
	private void registerEntity(EntityInfo pEntity) {
		String sEntityName = pEntity.get("entity");
		if (!StringUtils.isNullOrEmpty(sEntityName)) {
			this.entityMap.put(sEntityName, pEntity);
		}

		String sFullEntityName = pEntity.get("fullentityname");
		if (!StringUtils.isNullOrEmpty(sFullEntityName)) {
			this.entityDefinitions.put(sFullEntityName, pEntity.getDefinition());
		}

	}

	/**
	 * Maps lowercase built-in table names to the RSD files that describe their columns.
	 */
	private Hashtable getBuiltInFiles() {
		Hashtable h = new Hashtable();
		h.put("attachments", "AttachmentsInternal.rsd");
		h.put("subsites", "SubSitesInternal.rsd");
		h.put("roleassignments", "RoleAssignmentsInternal.rsd");
		h.put("roleassignmentmember", "RoleAssignmentMemberInternal.rsd");
		h.put("roledefinitionbindings", "RoleDefinitionBindingsInternal.rsd");
		return h;
	}

	@Override
	protected String normalizeName(String pColumnName) {
		return super.normalizeName(StringUtils.replace(NameCleaner.clean(pColumnName), " ", ""));
	}

	@Override
	protected void configureQuery(ColumnQuery pQueryInfo) throws ODataException {
		// Top-level Files queries turn off ordering, and filtering for every column except id;
		// Documents.LinkFilename and any LastModified column turn off filtering only.
		if (StringUtils.equalsIgnoreCase("Files", pQueryInfo.tableName) && !pQueryInfo.isExpanded) {
			this.writer.set("other:supportsorderby", "false");
			if (!StringUtils.equalsIgnoreCase(pQueryInfo.columnName, "id")) {
				this.writer.set("other:supportsfilter", "false");
			}
		} else if (StringUtils.equalsIgnoreCase("Documents", pQueryInfo.tableName)
				&& StringUtils.equalsIgnoreCase(pQueryInfo.columnName, "LinkFilename")) {
			this.writer.set("other:supportsfilter", "false");
		} else if (StringUtils.equalsIgnoreCase(pQueryInfo.columnName, "LastModified")) {
			this.writer.set("other:supportsfilter", "false");
		}

		// Columns of the built-in tables keep their names; all others are rewritten to simple or
		// qualified form by the usesimplenames setting.
		if (!StringUtils.arrayContains(new String[] { "Attachments", "Subsites", "RoleAssignments", "RoleAssignmentMember",
				"RoleDefinitionBindings" }, pQueryInfo.tableName, true)) {
			if (this.useSimpleNames) {
				pQueryInfo.columnName = StringUtils.toSimpleName(pQueryInfo.columnName);
			} else {
				pQueryInfo.columnName = StringUtils.toQualifiedName(pQueryInfo.columnName);
			}
		}

		// Runs last so the base sees the changed column name and flags.
		super.configureQuery(pQueryInfo);
	}

	@Override
	protected void buildColumns(SchemaBuilder pCaller, WriterConfig pConfig, String pMainEntityName, ComplexColumn pParentColumn,
			PropertyDescriptors pPropertyDescriptors, PropertyDetails pPropertyInfo, String pColumnPrefix) throws ODataException {
		// Any child named Id, ignoring case, becomes a key, and Boolean children are forced to
		// non-key; other children keep their key setting.
		for (ColumnDef c : pParentColumn.children) {
			if (StringUtils.equalsIgnoreCase(c.name, "Id")) {
				c.isKey = true;
			} else if (StringUtils.equalsIgnoreCase(c.type, "Edm.Boolean")) {
				c.isKey = false;
			}
		}

		// The main entity's definition is tried first, then the parent column's entity type; the
		// fixed Users or Groups columns are written only when neither is registered, and once per
		// instance.
		if (this.entityMap.containsKey(pMainEntityName)) {
			super.buildColumns(pCaller, pConfig, this.entityMap.get(pMainEntityName).getDefinition(), pParentColumn,
					pPropertyDescriptors, pPropertyInfo, pColumnPrefix);
		} else if (this.entityMap.containsKey(pParentColumn.entityType)) {
			super.buildColumns(pCaller, pConfig, this.entityMap.get(pParentColumn.entityType).getDefinition(), pParentColumn,
					pPropertyDescriptors, pPropertyInfo, pColumnPrefix);
		} else if (StringUtils.equalsIgnoreCase(pMainEntityName, "Users") && !this.usersAdded) {
			// Arguments are table, column, type, iskey, internal name, description and reflect
			// value; only GroupId sets the reflect value to "true".
			this.addColumnMetadata(this.writer, "Users", "Id", "Edm.Int", "true", "Id", "The User Id", "false");
			this.addColumnMetadata(this.writer, "Users", "LoginName", "Edm.String", "false", "LoginName",
					"The login name of the user.", "false");
			this.addColumnMetadata(this.writer, "Users", "Title", "Edm.String", "false", "Title",
					"The Title of the user.", "false");
			this.addColumnMetadata(this.writer, "Users", "IsHiddenInUI", "Edm.Boolean", "false", "IsHiddenInUI",
					"A boolean indicating if the user is hidden in UI.", "false");
			this.addColumnMetadata(this.writer, "Users", "GroupId", "Edm.Int", "false", "GroupId",
					"The group id the user is added to.", "true");
			this.usersAdded = true;
		} else if (StringUtils.equalsIgnoreCase(pMainEntityName, "Groups") && !this.groupsAdded) {
			this.addColumnMetadata(this.writer, "Groups", "Id", "Edm.Int", "false", "Id", "The Group Id", "false");
			this.groupsAdded = true;
		}

		// The Lists column is added only when the connection url splits into more than one part
		// and the last part is neither empty nor "/".
		String[] sUrl = StringUtils.splitBy(this.connection.getProperty("url"),
				StringUtils.urlSeparator(this.connection.getProperty("url"), true));
		// a site below the root also exposes the server relative url of its lists
		if (StringUtils.equalsIgnoreCase(pMainEntityName, "Lists") && !this.listsAdded && sUrl.length > 1
				&& !StringUtils.isNullOrEmpty(sUrl[sUrl.length - 1]) && !StringUtils.equalsIgnoreCase(sUrl[sUrl.length - 1], "/")) {
			// read through the expanded RootFolder by its element map, so it is never selected
			this.writer.set("other:supportsselect", "false");
			this.addColumnMetadata(this.writer, "Lists", "ServerRelativeUrl", "Edm.String", "false",
					"link/inline/entry/content/properties/serverrelativeurl", "The Server Relative Url", "false");
			this.listsAdded = true;
		}

	}

	@Override
	public String getDefaultNamespace() {
		return "";
	}

	/**
	 * Writes, under the given entity name, every column from the RSD file whose info:type is
	 * "data" or "input"; columns of any other type or with no type are skipped.
	 */
	private void addDataColumns(String sEntityName, String sFilename) {
		try {
			RsdReader reader = new RsdReader(this.connection, null);

			for (Record column : reader.getColumns(reader.load(sFilename))) {
				String sttype = column.get("info:type");
				if (sttype != null
						&& (sttype.equalsIgnoreCase("data") || sttype.equalsIgnoreCase("input"))) {
					this.addColumnMetadata(this.writer, sEntityName, column.get("info:name"),
							column.get("info:datatype"), column.get("info:iskey"), column.get("other:internalcolumnname"),
							column.get("info:description"), column.get("other:reflectvalue"));
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Each call writes exactly one metadata row: the fields are set on the config and commitRow
	 * closes the row. DataTypeName comes from mapping the EDM type through TypeMapper.fromEdmType
	 * and then mapDataType.
	 */
	protected void addColumnMetadata(WriterConfig pConfig, String pEntityName, String pColumnName, String pDataType,
			String pIsKey, String pInternalColumnName, String pDescription, String pReflectValue) throws ODataException {
		pConfig.set("columnname", pColumnName);
		pConfig.set("other:datasourcedatatype", pDataType);
		pConfig.set("iskey", pIsKey);
		pConfig.set("other:reflectvalue", pReflectValue);
		pConfig.set("other:internalcolumnname", pInternalColumnName);
		pConfig.set("TableName", pEntityName);
		pConfig.set("DataTypeName", this.mapDataType(TypeMapper.fromEdmType(pDataType)));
		pConfig.set("BaseCatalogName", this.connection.getCatalog());
		pConfig.set("BaseSchemaName", this.connection.getSchema());
		pConfig.set("Description", pDescription);
		pConfig.commitRow();
	}

	private void loadFieldMetadata(String pListName) throws ODataException {
		// A fresh list makes duplicate detection in addField apply to this list's fields only.
		this.columnNamesSeen = new ArrayList<String>();
		// The list title is passed as the escaped literal parameter @p1 rather than in the path,
		// and repeatpath selects each entry's properties as one record.
		String sUrl = StringUtils.format("{0}_api/Web/Lists/getbytitle(@p1)/Fields?@p1='{1}'",
				new String[] { this.siteUrl, StringUtils.escapeLiteral(pListName) });
		this.requestSettings.put("url", sUrl);
		this.requestSettings.put("urltype", "fields");
		this.requestSettings.put("repeatpath", "/feed/entry/content/properties");
		this.writer.execute(new FeedParser(), this.requestSettings, this);
	}

	@Override
	public void addField(Record hField) throws ODataException {
		Record config = RecordFactory.newRecord();
		config.setIgnoreCase(true);
		// The column name is the normalized Title when usedisplaynames is on (its default is
		// true), otherwise the normalized EntityPropertyName; a field whose normalized name was
		// already seen is dropped, so the first field with a name wins.
		String sCol = this.normalizeName(this.useDisplayNames ? hField.get("Title")
				: hField.get("EntityPropertyName"));
		if (!this.columnNamesSeen.contains(sCol)) {
			this.columnNamesSeen.add(sCol);
			// An InternalName that starts with "_" is replaced by the EntityPropertyName.
			String sInternalName = StringUtils.startsWith(hField.get("InternalName"), "_", false)
					? hField.get("EntityPropertyName")
					: hField.get("InternalName");
			// user lookup fields are exposed through their Id columns
			if (StringUtils.equalsIgnoreCase(sInternalName, "AppAuthor") || StringUtils.equalsIgnoreCase(sInternalName, "AppEditor")
					|| StringUtils.equalsIgnoreCase(sInternalName, "Author") || StringUtils.equalsIgnoreCase(sInternalName, "Editor")) {
				// For example, "Author" becomes "AuthorId".
				sInternalName = sInternalName + "Id";
			}

			// A field counts as a key when its schema XML contains PrimaryKey="TRUE".
			boolean isKey = StringUtils.contains(hField.get("schemaxml"),
					"PrimaryKey=\"TRUE\"", true);
			String dataType = this.resolveDataType(hField.get("TypeAsString"),
					hField.get("LookupField"));
			config.put("ColumnName", sCol);
			config.put("IsKey", "" + isKey);
			config.put("other:internalkey", "" + isKey);
			config.put("IsReadOnly", hField.get("ReadOnlyField"));
			config.put("DataTypeName", dataType);
			config.put("other:datasourcedatatype", TypeMapper.toEdmType(dataType));
			config.put("other:internaldatatype", TypeMapper.toEdmType(dataType));
			config.put("other:entityname", this.entityName);
			config.put("other:schemanamespace", this.schemaNamespace);
			// Columns listed in systemColumnNames are marked as not selectable.
			config.put("other:supportsselect", "" + !StringUtils.arrayContains(this.systemColumnNames, sInternalName,
							true));
			config.put("other:internalcolumnname", sInternalName);
			// An empty description falls back to the column name.
			config.put("Description", StringUtils.ifEmpty(hField.get("Description"), sCol));
			// The row is written as all keys and then all values, in the config's own order,
			// before it is committed.
			this.writer.currentRow().add(config.keys());
			this.writer.currentRow().add(config.values());
			this.writer.commitRow();
		}
	}

	/**
	 * A lookup field whose name contains "date" forces "datetime" whatever the declared type, e.g.
	 * lookup "DueDate" gives "datetime"; an empty lookup keeps pDataType.
	 */
	private String resolveDataType(String pDataType, String pLookup) {
		if (!StringUtils.isNullOrEmpty(pLookup) && StringUtils.contains(pLookup, "date", true)) {
			return "datetime";
		}

		return pDataType;
	}
}
