/*
 * Contract for collecting columns one DataItem at a time under a named receiver; addColumn may
 * fail with ODataException.
 */
package PrivoBex;

/**
 * Receives the columns an operation finds, one call each.
 */
public interface RowCallback
{
    String getName();

    void addColumn(DataItem item) throws ODataException;
}
