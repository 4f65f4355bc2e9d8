/*
 * Wraps a checked SshException, keeping its message and the exception itself as cause.
 */
package PrivoBex;

/**
 * An SshException passed on unchecked.
 */
public class SshRuntimeException extends RuntimeException
{
    public SshRuntimeException(SshException cause)
    {
        super(cause.getMessage(), cause);
    }
}
