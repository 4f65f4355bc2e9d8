/*
 * getRowCount gives the number of rows the query produced.
 */
package PrivoBex;

/**
 * The rows a query gave, counted.
 */
public interface Cursor
{
    int getRowCount();
}
