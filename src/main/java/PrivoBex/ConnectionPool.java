package PrivoBex;

/**
 * The pool that owns ConnectionState entries.
 */
public class ConnectionPool
{
}
