/*
 * Implementations fill the given writer in initialize and report their default namespace.
 */
package PrivoBex;

/**
 * A source of table metadata: initialize writes one row per column to the writer it is given.
 */
public interface DataSource
{
    void initialize(WriterConfig config) throws ODataException;

    String getDefaultNamespace();
}
