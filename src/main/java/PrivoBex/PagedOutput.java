/*
 * Implementations may fail with ODataException while handing a page on.
 */
package PrivoBex;

/**
 * Output written a page at a time; finishPage hands the page's rows on.
 */
public interface PagedOutput
{
    void finishPage() throws ODataException;
}
