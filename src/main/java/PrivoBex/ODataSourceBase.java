/*
 * prepare stores the writer config and the connection's site URL. loadSchema then fetches the
 * service metadata and calls buildColumns once per entity type it describes, and buildColumns
 * calls configureQuery for each property before filling and committing one metadata row. prepare
 * must run first, since configureQuery writes through the stored writer. requestSettings holds the
 * service URL under "url" and also serves as the settings of the metadata request.
 */
package PrivoBex;

import java.util.Hashtable;

/**
 * The base of an OData data source: it describes tables from the service metadata, writing one
 * row per column to the writer. Subclasses choose names and flags per column in configureQuery
 * and which columns a table gets in buildColumns.
 */
abstract class ODataSourceBase
{
    protected Connection connection;
    protected WriterConfig writer;
    protected String siteUrl;
    protected Hashtable<String, String> requestSettings = new Hashtable<String, String>();
    /**
     * The table each registered entity type defines, by full type name.
     */
    protected Hashtable<String, String> entityDefinitions = new Hashtable<String, String>();
    /**
     * Whether entity types served by no entity set and not registered are described too.
     */
    protected boolean loadDefaultSchema = true;
    /**
     * Whether navigation properties become columns.
     */
    protected boolean loadNavigationColumns = true;

    protected void prepare(WriterConfig config)
    {
        this.writer = config;
        this.connection = (Connection) config.getObject("connection");
        this.siteUrl = this.connection.getSiteUrl();
    }

    /**
     * Describes the entity types of the service metadata, found at the request URL plus
     * /$metadata. A type served by an entity set is named after the set, any other after its
     * short name.
     */
    protected void loadSchema(WriterConfig config) throws ODataException
    {
        SchemaBuilder builder = new SchemaBuilder(FeedParser.load(this.requestSettings.get("url") + "/$metadata", this.requestSettings), this.loadNavigationColumns);
        for (ComplexColumn type : builder.getEntityTypes())
        {
            String set = builder.getEntitySet(type.fullName);
            // A type is skipped only when all three hold: it has no entity set, the default schema
            // is off, and it is not registered in entityDefinitions.
            if (set == null && !this.loadDefaultSchema && !this.entityDefinitions.containsKey(type.fullName))
            {
                continue;
            }
            // The descriptors and details come from the same builder, and the column prefix is
            // empty at the top level.
            this.buildColumns(builder, config, set != null ? set : type.entityType, type, builder.getDescriptors(), builder.getDetails(), "");
        }
    }

    /**
     * Writes a row for each property of the type as a column of the named table.
     */
    protected void buildColumns(SchemaBuilder pCaller, WriterConfig pConfig, String pTableName, ComplexColumn pParentColumn,
            PropertyDescriptors pPropertyDescriptors, PropertyDetails pPropertyInfo, String pColumnPrefix) throws ODataException
    {
        for (ColumnDef c : pParentColumn.children)
        {
            // configureQuery runs before the row's other values are set, so a subclass can set the
            // column name and flags for this row.
            this.configureQuery(new ColumnQuery(pTableName, pColumnPrefix + c.name, c.isExpanded));
            // Example: a property Name of type NS.Product gives the key NS.Product.Name, used for
            // both the Nullable and the description lookups.
            String key = pParentColumn.fullName + "." + c.name;
            pConfig.set("TableName", pTableName);
            pConfig.set("IsKey", "" + c.isKey);
            pConfig.set("DataTypeName", this.mapDataType(TypeMapper.fromEdmType(c.type)));
            pConfig.set("other:datasourcedatatype", c.type);
            pConfig.set("other:internalcolumnname", c.name);
            // A property with no Nullable facet is reported as nullable.
            pConfig.set("IsNullable", pPropertyInfo.getOrDefault(key, "true"));
            pConfig.set("Description", pPropertyDescriptors.getOrDefault(key, ""));
            // Each commit ends one row, so a type with five properties yields five rows.
            pConfig.commitRow();
        }
    }

    /**
     * Writes the column's name as configured.
     */
    protected void configureQuery(ColumnQuery pQueryInfo) throws ODataException
    {
        this.writer.set("ColumnName", pQueryInfo.columnName);
    }

    /**
     * Letters, digits and underscores stay; any other character becomes an underscore.
     */
    protected String normalizeName(String pColumnName)
    {
        // Trimmed first, so surrounding blanks never become underscores.
        return pColumnName == null ? null : StringUtils.toSimpleName(pColumnName.trim());
    }

    /**
     * The driver's type name, lowercase; null is string.
     */
    protected String mapDataType(String pType)
    {
        return pType == null ? "string" : pType.toLowerCase();
    }
}
