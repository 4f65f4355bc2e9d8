/*
 * Takes each parsed record in turn.
 */
package PrivoBex;

/**
 * Receives the records a parser reads, one call each.
 */
public interface RecordHandler
{
    void addField(Record record) throws ODataException;
}
