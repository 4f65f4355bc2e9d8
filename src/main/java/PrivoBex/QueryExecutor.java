/*
 * Runs query actions and streams their rows to a handler.
 */
package PrivoBex;

/**
 * Runs a query action with its parameters, handing each row to the handler.
 */
public interface QueryExecutor
{
    void execute(QueryAction action, Settings params, RowHandler handler) throws ODataException;
}
