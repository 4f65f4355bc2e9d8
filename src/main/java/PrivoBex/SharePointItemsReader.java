/*
 * Reads list items from a SharePoint site over OData. It configures the base table reader (paging,
 * next-link following, supported query features) from the list's metadata and connection
 * properties. For the tables Attachments, RoleAssignments, RoleAssignmentMember,
 * RoleDefinitionBindings, Subsites and Users it builds the request URL from URL templates in the
 * table metadata, filled with values from the query criteria. It then sets the shared API settings
 * and runs the query, turning one kind of failure into a clearer error.
 */
package PrivoBex;

public class SharePointItemsReader extends ODataTableReader implements Operation
{
    @Override
    public void execute(final WriterConfig writerConfig) throws ODataException {
        // Base initialization runs first; the date format, a page size of 5000 and next-link
        // following are set on top of it.
        super.initialize(writerConfig);
        this.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.fffzzz");
        this.pageSize = 5000;
        this.followNextLinks = true;
        String tableName = "";
        RequestSetup.configure(this.connectionProperties, writerConfig, this.settings);
        final QueryRequest query = (QueryRequest)writerConfig.getObject("query");
        // Without a query or statement all table-specific setup is skipped and tableName stays "".
        if (query != null && query.getStatement() != null) {
            tableName = query.getStatement().getTableName();
            final TableInfo tableInfo = SharePointMetadata.getTableInfo(writerConfig, tableName, true);
            // Large lists cannot be filtered or sorted on the server unless the limit is disabled.
            if (StringUtils.toInt(tableInfo.get("other:itemcount"), 0) >= 4950) {
                // With DisableFilterLimit false, sorting, grouping and filtering are turned off;
                // with it true only skipping is. For example, an item count of 5000 reaches the
                // 4950 threshold, while a missing count reads as 0 and changes nothing.
                if (!StringUtils.toBoolean(this.connectionProperties.get("DisableFilterLimit"), false)) {
                    this.sortSupported = false;
                    this.groupingSupported = false;
                    this.filterSupported = false;
                }
                else {
                    this.skipSupported = false;
                }
            }
            // The list query builder gets expand-all from DisableFilterLimit, the list's info, and
            // a maximum length of 1250 with UseDisplayNames or 1500 without.
            this.queryBuilder = new ListQueryBuilder();
            ((ListQueryBuilder)this.queryBuilder).setExpandAll(StringUtils.toBoolean(this.connectionProperties.get("DisableFilterLimit"), false));
            ((ListQueryBuilder)this.queryBuilder).setListInfo(SharePointMetadata.buildListInfo(this.connectionProperties, null, null, tableName, true, false));
            ((ListQueryBuilder)this.queryBuilder).setMaxLength(this.connectionProperties.getBoolean("UseDisplayNames", false) ? "1250" : "1500");
            // Select columns are built from the statement's selection, resolved against the
            // connection properties and settings.
            this.queryBuilder.setColumns(SharePointMetadata.buildSelectColumns(writerConfig, query.getStatement().getSelection().getColumns(), ColumnResolver.resolve(this.connectionProperties, this.settings, query.getStatement().getSelection()), tableName));
            // These six tables don't support skipping and take their URL parameters from the WHERE
            // criteria instead of the query builder.
            if (StringUtils.equalsIgnoreCase(tableName, "Attachments") || StringUtils.equalsIgnoreCase(tableName, "RoleAssignments") || StringUtils.equalsIgnoreCase(tableName, "RoleAssignmentMember") || StringUtils.equalsIgnoreCase(tableName, "RoleDefinitionBindings") || StringUtils.equalsIgnoreCase(tableName, "Subsites") || StringUtils.equalsIgnoreCase(tableName, "Users")) {
                this.skipSupported = false;
                final String list = SharePointMetadata.findValue(query.getStatement().getCriteria(), "list");
                final String itemId = SharePointMetadata.findValue(query.getStatement().getCriteria(), "itemid");
                final String groupId = SharePointMetadata.findValue(query.getStatement().getCriteria(), "groupid");
                final String principalId = SharePointMetadata.findValue(query.getStatement().getCriteria(), "PrincipalId");
                // Null or empty list names pass through as they are. Otherwise single quotes are
                // doubled, so O'Neil becomes O''Neil, the result is URL-encoded, and every '+' in
                // the encoded text becomes %20.
                final String encodedList = StringUtils.isNullOrEmpty(list) ? list : StringUtils.replace(StringUtils.urlEncode(StringUtils.replace(list, "'", "''")), "+", "%20");
                // Attachments needs both a list and an item id; a missing one gives a 500 error
                // before any URL is built.
                if ((StringUtils.isNullOrEmpty(encodedList) || StringUtils.isNullOrEmpty(itemId)) && StringUtils.equalsIgnoreCase(tableName, "Attachments")) {
                    throw new ODataException("500", "Both a List and an ItemId must be specified to return Attachments.");
                }
                // RoleAssignmentMember and RoleDefinitionBindings cannot be built without a
                // PrincipalId.
                if ((StringUtils.equalsIgnoreCase(tableName, "RoleAssignmentMember") || StringUtils.equalsIgnoreCase(tableName, "RoleDefinitionBindings")) && StringUtils.isNullOrEmpty(principalId)) {
                    throw new ODataException("500", "PrincipalId must be specified to return " + tableName);
                }
                // Attachments and Subsites use the table href directly (below); the other four
                // pick one of the ';'-separated templates.
                if (!StringUtils.equalsIgnoreCase(tableName, "Attachments") && !StringUtils.equalsIgnoreCase(tableName, "Subsites")) {
                    if (StringUtils.equalsIgnoreCase(tableName, "RoleAssignments") || StringUtils.equalsIgnoreCase(tableName, "RoleAssignmentMember") || StringUtils.equalsIgnoreCase(tableName, "RoleDefinitionBindings") || StringUtils.equalsIgnoreCase(tableName, "Users")) {
                        // The table href holds the URL templates, separated by ';'.
                        final String[] hrefs = StringUtils.split(tableInfo.get("other:tablehref"), ";");
                        if (StringUtils.equalsIgnoreCase(tableName, "RoleAssignments")) {
                            if (StringUtils.isNullOrEmpty(itemId)) {
                                // With no item id: template 0 for the whole site, or template 1
                                // with {List} filled in when a list is given.
                                final String url = this.baseUrl + (StringUtils.isNullOrEmpty(encodedList) ? hrefs[0] : StringUtils.replace(hrefs[1], "{List}", encodedList));
                                this.requestUrl = url;
                                this.resourceUrl = url;
                            }
                            else {
                                if (StringUtils.isNullOrEmpty(encodedList)) {
                                    // An item id alone is rejected with a 400 error, because the
                                    // item template also needs {List}.
                                    throw new ODataException("400", "ListName must be specified along with the Item id to return " + tableName);
                                }
                                // Template 2 fills {PrincipalId}, {List} and {ItemId}.
                                final String url = this.baseUrl + StringUtils.replace(StringUtils.replace(StringUtils.replace(hrefs[2], "{PrincipalId}", principalId), "{List}", encodedList), "{ItemId}", itemId);
                                this.requestUrl = url;
                                this.resourceUrl = url;
                            }
                        }
                        else if (!StringUtils.equalsIgnoreCase(tableName, "RoleAssignmentMember") && !StringUtils.equalsIgnoreCase(tableName, "RoleDefinitionBindings")) {
                            // This branch covers Users: template 0 without a group id, template 1
                            // with {GroupId} filled in.
                            final String url = this.baseUrl + (StringUtils.isNullOrEmpty(groupId) ? hrefs[0] : StringUtils.replace(hrefs[1], "{GroupId}", groupId));
                            this.requestUrl = url;
                            this.resourceUrl = url;
                        }
                        else if (StringUtils.isNullOrEmpty(itemId)) {
                            // For RoleAssignmentMember and RoleDefinitionBindings without an item
                            // id, {PrincipalId} is always filled in, and {List} as well when a
                            // list is given.
                            final String url = this.baseUrl + (StringUtils.isNullOrEmpty(encodedList) ? StringUtils.replace(hrefs[0], "{PrincipalId}", principalId) : StringUtils.replace(StringUtils.replace(hrefs[1], "{PrincipalId}", principalId), "{List}", encodedList));
                            this.requestUrl = url;
                            this.resourceUrl = url;
                        }
                        else {
                            if (StringUtils.isNullOrEmpty(encodedList)) {
                                // As for RoleAssignments, an item id without a list is rejected
                                // with a 400 error.
                                throw new ODataException("400", "ListName must be specified along with the Item id to return " + tableName);
                            }
                            final String url = this.baseUrl + StringUtils.replace(StringUtils.replace(StringUtils.replace(hrefs[2], "{PrincipalId}", principalId), "{List}", encodedList), "{ItemId}", itemId);
                            this.requestUrl = url;
                            this.resourceUrl = url;
                        }
                    }
                }
                else {
                    // For Attachments the {List} and {ItemID} placeholders are filled in; Subsites
                    // uses the href as stored.
                    final String url = StringUtils.equalsIgnoreCase(tableName, "Attachments") ? tableInfo.get("other:tablehref").replace("{List}", encodedList).replace("{ItemID}", itemId) : tableInfo.get("other:tablehref");
                    this.requestUrl = url;
                    this.resourceUrl = url;
                }
            }
            // When the Lists query asks for ServerRelativeUrl, the expand column and element
            // mappings are set so that value is read from each entry's inline expanded entry.
            if (StringUtils.equalsIgnoreCase(tableName, "Lists") && ((ListQueryBuilder)this.queryBuilder).hasServerRelativeUrl()) {
                this.settings.set("expandColumn", tableInfo.get("other:expand"));
                this.settings.add("elementmap:path", "/feed/entry/link/inline/entry/content/properties/serverrelativeurl");
                this.settings.add("elementmap:name", "ServerRelativeUrl");
                this.settings.add("subrepeatXPath", "/feed/entry/link/inline/entry");
            }
        }
        // These settings are applied even with no query, in which case tableName stays empty.
        this.settings.set("url", this.baseUrl + "_api");
        // The same limit of 1500 is used as the builder's maximum length when UseDisplayNames is
        // off.
        this.settings.set("maxselectlength", "1500");
        this.settings.set("setIndexParentNodes", "true");
        try {
            // The base reader sends the request using the URL and settings set up above.
            super.executeQuery(writerConfig);
        }
        catch (ODataException ex) {
            // A Files query fails with "Unknown error" when the base URL is exactly the site root
            // plus "/", with no site path. That case is reported as a 400 error naming the missing
            // site.
            if (StringUtils.equalsIgnoreCase("Files", tableName) && StringUtils.equalsIgnoreCase(this.baseUrl, StringUtils.getRootUrl(this.baseUrl, true) + "/") && StringUtils.contains(StringUtils.getMessage(ex), "Unknown error", true)) {
                throw new ODataException("400", "Site must be specified in the URL connection property to return Files");
            }
            // Every other failure is rethrown unchanged.
            throw ex;
        }
    }
}
