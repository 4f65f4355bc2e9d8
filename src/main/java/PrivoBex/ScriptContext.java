/*
 * Runs a nested operation in a fresh context that shares only the connection object with this one
 * and gets a copy of the given item as its input.
 */
package PrivoBex;

/**
 * A writer config that runs other operations: each runs in a context of its own, on the same
 * connection, with the given item as its input, and reports to the given callback.
 */
public class ScriptContext extends WriterConfig
{
    private RowCallback callback;

    /**
     * Null unless this context was made by runOperation, the only place the field is set.
     */
    public RowCallback getCallback()
    {
        return this.callback;
    }

    public void runOperation(Operation operation, DataItem item, RowCallback callback) throws ODataException
    {
        // Nothing else of this context reaches the inner one, and this context's own callback
        // stays as it was.
        ScriptContext inner = new ScriptContext();
        inner.put("connection", getObject("connection"));
        inner.getInputItem().copyFrom(item);
        inner.callback = callback;
        operation.execute(inner);
    }
}
