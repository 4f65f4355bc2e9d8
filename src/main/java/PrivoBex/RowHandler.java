package PrivoBex;

/**
 * Receives the rows a script pushes, and is told which operation is running.
 */
interface RowHandler
{
    void addRow(ScriptRuntime runtime, AttributeStore row) throws ODataException;

    void selectOperation(ScriptRuntime runtime) throws ODataException;
}
