/*
 * Keeps the wrapped exception's message; its code stays on the cause.
 */
package PrivoBex;

/**
 * A ComponentException passed on as an error of the wrapper.
 */
public class ComponentRuntimeException extends RuntimeException
{
    public ComponentRuntimeException(ComponentException cause)
    {
        super(cause.getMessage(), cause);
    }
}
