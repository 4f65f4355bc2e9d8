/*
 * Contract for reading what is needed from an ODataRequest before it runs; failures surface as
 * ODataException.
 */
package PrivoBex;

/**
 * Takes what it needs from a request before the request runs.
 */
interface RequestProcessor {

   void applyRequest(ODataRequest req) throws ODataException;
}
