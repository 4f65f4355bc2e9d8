/*
 * Implementations take all input and give all output through the one WriterConfig.
 */
package PrivoBex;

/**
 * An operation of the driver: it reads its inputs from the writer config and writes its rows
 * there.
 */
public interface Operation
{
    void execute(WriterConfig writerConfig) throws ODataException;
}
