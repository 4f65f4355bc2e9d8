/*
 * Records which operation a call is running; it is fixed at construction and read back through
 * getOperation.
 */
package PrivoBex;

/**
 * One operation call in progress.
 */
public class CallFrame
{
    private OperationInfo operation;

    public CallFrame(final OperationInfo operation) {
        this.operation = operation;
    }

    public OperationInfo getOperation() {
        return this.operation;
    }
}
