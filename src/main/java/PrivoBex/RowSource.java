package PrivoBex;

/**
 * A row as a query action hands it to a row handler.
 */
public interface RowSource
{
}
