/*
 * List-specific query builder. build skips large lists unless expansion is forced, switches list
 * entities to ExpandAll, and otherwise defers to the base builder, whose select, expand and field
 * hooks are narrowed here. hasServerRelativeUrl stores its result in a field that build reads, so
 * it must run first for the extra expand path to be added.
 */
package PrivoBex;

import java.util.Hashtable;
import java.util.List;

public class ListQueryBuilder extends QueryBuilderBase {
	private EntityInfo listInfo;
	private boolean expandAll = false;
	private String maxLengthSetting;
	private boolean serverRelative = false;

	public ListQueryBuilder() {
		listMode = true;
	}

	@Override
	public void build(QueryScope scope) throws ODataException {

		// A missing or non-numeric item count reads as 0. At 4950 or more without expandAll, the
		// method returns before super.build, so nothing is built; a count of "5000" stops here.
		if (StringUtils.toInt(listInfo.getValue("other:itemcount"), 0) >= 4950
				&& !expandAll) {
			return;
		}

		if (StringUtils.toBoolean(listInfo.getValue("other:islist"), false) || StringUtils.equalsIgnoreCase("Lists", listInfo.getTypeName())) {
			expandMode = "ExpandAll";
			
			// Only the Lists type with a server-relative URL gets one extra expand entry, and all
			// four expandState collections grow together so their positions stay aligned.
			if (StringUtils.equalsIgnoreCase(listInfo.getTypeName(), "Lists") && serverRelative == true) {
				expandState.paths.add(listInfo.getValue("other:expand"));
				expandState.selects.add(new StringBuilder());
				expandState.filters.add(new StringBuilder());
				expandState.flags.add(Boolean.valueOf(true));
			}
		}
		
		super.build(scope);
	}

	public void setListInfo(EntityInfo listInfo) {
		this.listInfo = listInfo;
	}

	public void setExpandAll(boolean expandAll) {
		this.expandAll = expandAll;
	}

	public boolean hasServerRelativeUrl() {
		try {
			// Any failure while reading the property counts as no URL.
			serverRelative = !StringUtils.isNullOrEmpty(metadata.getProperty("ServerRelativeUrl"));
		} catch (Exception e) {
			serverRelative = false;
		}
		
		return serverRelative;
	}

	@Override
	protected QueryBuilderBase.ExpandResult appendExpand(StringBuilder sbCurrent,
			StringBuilder sbCollection, Operand props, boolean allowPath,
			Hashtable<String, String> links, String prefix)
			throws ODataException {

		// Literal operands never produce an expand clause.
		if (props instanceof LiteralOperand) {
			return QueryBuilderBase.ExpandResult.NONE;
		}
		
		return super.appendExpand(sbCurrent, sbCollection, props, allowPath, links, prefix);
	}

	@Override
	protected String buildSelect(QueryScope scope) throws ODataException {
		String query = super.buildSelect(scope);
		boolean isList = StringUtils.equalsIgnoreCase(listInfo.getValue("entity"),"Lists");
		
		// An unset or unparsable limit means 1000, and a longer select is replaced by "*" followed
		// by column names.
		if (query.length() > StringUtils.toInt(maxLengthSetting, 1000)) {
			StringBuilder sb = new StringBuilder("*");
			
			for (Attribute attr : metadata.getColumns()) {
				
				if (isList && StringUtils.equalsIgnoreCase(attr.getName(), "HasCopyMoveRules")) {
					continue;
				}
				
				if (StringUtils.equalsIgnoreCase(attr.getName(), "IsSiteAssetsLibrary") || StringUtils.equalsIgnoreCase(attr.getName(), "IsEnterpriseGalleryLibrary")) {
					continue;
				}
				
				// Only key or writable columns that allow select and have an internal name
				// qualify, and only the first dot-separated part is kept, so "Author.Title" and
				// "Author.Id" add ",Author" once.
				if ((attr.isKey() || !attr.isReadOnly()) && StringUtils.toBoolean(attr.getValue("other:supportsselect"), true) && StringUtils.defaultIfEmpty(attr.getValue("other:internalcolumnname"),null) != null) {
					String parts[] = StringUtils.split(StringUtils.defaultIfEmpty(attr.getValue("other:internalcolumnname"),null),".");

					// A part is skipped when the built list already holds it as an entry.
					if (!StringUtils.contains(sb.toString() + ",", "," + parts[0] + ",", false)) {
						sb.append(",").append(parts[0]);
					}
				}
			}
			
			return sb.toString();
		} else if (isList && !StringUtils.contains(query, "*", false)) {
			query = "*," + query;
		}
		
		return query;
	}

	/**
	 * @see PrivoBex.QueryBuilderBase#addSelectField(PrivoBex.Attribute, java.lang.String, java.lang.StringBuilder, java.util.List)
	 */
	@Override
	protected void addSelectField(Attribute attr, String filterExpression, StringBuilder allowedFields, List<String> deniedFields) throws ODataException {
		// A missing flag counts as supported.
		if (StringUtils.toBoolean(attr.getValue("other:supportsselect"), true)){
			super.addSelectField(attr, filterExpression, allowedFields, deniedFields);
		}
	}
	public void setMaxLength(String maxLength) {
		maxLengthSetting = maxLength;
	}
}
