package PrivoBex;

/**
 * Identifies one pooled connection; two entries are equal when they hold the same handle.
 */
public class ConnectionHandle
{
}
