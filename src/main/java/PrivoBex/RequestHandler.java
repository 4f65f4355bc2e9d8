/*
 * Contract for a request handler, which receives a RequestContext in prepare and may fail with an
 * ODataException.
 */
package PrivoBex;

/**
 * Handles one request: prepare runs it and writes its rows to the request's output.
 */
public interface RequestHandler
{
    void prepare(RequestContext rc) throws ODataException;

    /**
     * The prefix of the handler's own parameters.
     */
    String getPrefix();
}
