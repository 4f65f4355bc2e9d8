/*
 * Unchecked wrapper for an IOException that keeps it as the cause and reuses its message.
 */
package PrivoBex;

/**
 * A schema file that could not be written or placed.
 */
public class SchemaWriteException extends RuntimeException
{
    public SchemaWriteException(java.io.IOException cause)
    {
        super(cause.getMessage(), cause);
    }
}
