/*
 * Contract for a row receiver with two entry points that forward to each other, plus an optional
 * hook that announces the running operation.
 */
package PrivoBex;

/**
 * Receives the rows a script pushes or a query action reads, and is told which operation is
 * running. A handler overrides the addRow it takes; each addRow hands on to the other.
 */
interface RowHandler
{
    default void addRow(ScriptRuntime runtime, AttributeStore row) throws ODataException
    {
        // Wraps the store so a handler that overrides only the RowSource form still gets script
        // rows; a handler must override at least one form, or the two defaults call each other
        // until the stack overflows.
        addRow(new RowView(row));
    }

    default void addRow(RowSource row) throws ODataException
    {
        // Only a RowView can be unwrapped here; any other RowSource fails the cast, and the
        // runtime handed on is null.
        addRow(null, ((RowView) row).getStore());
    }

    /**
     * A handler that does not follow operations ignores this.
     */
    default void selectOperation(ScriptRuntime runtime) throws ODataException
    {
    }
}
