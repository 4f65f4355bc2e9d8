/*
 * Holds the OData query options of one request and writes them as a URL query.
 */
package PrivoBex;

/**
 * The query options of one request: $select, $expand and $filter, each empty when not sent.
 */
public class QueryScope
{
    String select = "";
    String expand = "";
    String filter = "";

    /**
     * The options as URL parameters, each value URL-encoded, joined by '&'.
     */
    public String toQueryString()
    {
        StringBuilder sb = new StringBuilder();
        // The output order is always $select, $expand, $filter, whatever order the fields were set
        // in.
        String[][] options = {{"$select", this.select}, {"$expand", this.expand}, {"$filter", this.filter}};
        for (String[] option : options)
        {
            // Empty options are skipped; if all are empty the result is "".
            if (option[1].length() > 0)
            {
                sb.append(sb.length() > 0 ? "&" : "").append(option[0]).append('=').append(StringUtils.urlEncode(option[1]));
            }
        }
        return sb.toString();
    }
}
