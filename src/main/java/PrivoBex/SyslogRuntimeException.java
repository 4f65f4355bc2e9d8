/*
 * Wraps a SyslogException in an unchecked exception, keeping its message and setting it as the
 * cause so its code stays reachable through getCause.
 */
package PrivoBex;

/**
 * A SyslogException passed on unchecked.
 */
public class SyslogRuntimeException extends RuntimeException
{
    public SyslogRuntimeException(SyslogException cause)
    {
        super(cause.getMessage(), cause);
    }
}
