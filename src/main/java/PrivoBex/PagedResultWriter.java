package PrivoBex;

import java.util.Vector;

/**
 * Class holds the information and writing algorithm for processing a single
 * page of data.
 */
public class PagedResultWriter extends BaseWriter implements PagedOutput
{
    private StringBuilder nextPageParams = new StringBuilder();
    public String nextLink = null;
    public int pageCount = 0;
    private boolean endOfPage = false;
    private boolean expectingNextLink = true;

    public PagedResultWriter(WriterConfig config) throws ODataException
    {
        super(config);
    }

    @Override
    public void finishPage() throws ODataException
    {
        // While a next link is expected, an empty link still counts. Otherwise an empty link
        // counts as absent.
        boolean hasNextLink = this.expectingNextLink ? this.nextLink != null : !StringUtils.isNullOrEmpty(this.nextLink);

        // must be very careful; this will corrupt the output if the key
        // "meta:nextpage" is used for some other purpose in REST.
        // add empty columns to the current row which is to the right of
        // existing columns.
        if ((nextPageParams.length() > 0 || hasNextLink) && rows.size() > 0) // check that there are records to write
        {
            // Write out the
            // rabbithole parameter
            nextPageParams.append((nextPageParams.length() > 0 && hasNextLink) ? "|" + nextLink : (hasNextLink) ? nextLink : "");
            // Pads the last row with nulls up to the column count, so the new value lands at the
            // new column's index.
            for (int i = ((Vector) rows.lastElement()).size(); i < columns.size(); ++i)
            {
                ((Vector) rows.lastElement()).add(null);
            }
            // The new column takes the next free index. Only the last row carries the value, for
            // example "rabbithole=a|b|link".
            columns.put("meta:nextpage", columns.size());
            ((Vector) rows.lastElement()).add(nextPageParams.toString());
        }
        // Set before super.finishPage so that it counts the rows of this page.
        pageCount = rows.size();
        super.finishPage();
    }

    @Override
    public void handleKey(String key)
    {
        if (key.equals("__next") || key.equals("odata.nextLink") || key.equals("@odata.nextLink") || key.equals("NextPageLink"))
        {
            String path = currentPath.toString();
            // Only these top-level paths set nextLink. The same keys found anywhere else are
            // gathered into the page parameters, separated by "|".
            if (path.equals("/json/d/__next") || path.equals("/json/odata.nextLink") || path.equals("/json/@odata.nextLink")
                    || path.equals("/json/NextPageLink"))
            {
                this.nextLink = currentValue.toString();
            }
            else
            {
                nextPageParams.append(nextPageParams.length() > 0 ? "|" : "rabbithole=").append(currentValue.toString());
            }
        }
        // A closing brace at the top level marks the end of the page.
        if (topLevel && "}".equals(key))
        {
            this.endOfPage = true;
        }
        super.handleKey(key);
    }

    public boolean isEndOfPage()
    {
        return this.endOfPage;
    }

    public void setExpectingNextLink(boolean value)
    {
        this.expectingNextLink = value;
    }
}
