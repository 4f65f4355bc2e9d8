package PrivoBex;

/**
 * An entry of a ConnectionPool; entries can be cloned.
 */
public abstract class PoolEntry implements Cloneable
{
}
