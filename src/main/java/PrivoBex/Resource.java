/*
 * Contract for anything a session must release; close may throw any exception.
 */
package PrivoBex;

/**
 * Something a session holds open until it closes.
 */
public interface Resource
{
    void close() throws Exception;
}
