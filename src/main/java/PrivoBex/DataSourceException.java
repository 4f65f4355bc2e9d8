package PrivoBex;

/**
 * A failure while a data source discovers its tables.
 */
public class DataSourceException extends ODataException
{
    public DataSourceException(Exception cause)
    {
        // An ODataException cause keeps its code and any other cause gets 500; a missing message
        // becomes "null".
        super(cause instanceof ODataException ? ((ODataException) cause).getCode() : "500", String.valueOf(cause.getMessage()));
        initCause(cause);
    }
}
