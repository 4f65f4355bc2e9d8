package PrivoBex;

/**
 * Options a session takes.
 */
public enum Option
{
    /**
     * The value names a function that the source computes itself.
     */
    SourceResolvesFunctions
}
