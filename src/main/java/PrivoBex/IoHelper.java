/*
 * A static helper for finally blocks: null is allowed and an IOException from close is swallowed,
 * so it cannot replace an error already being thrown.
 */
package PrivoBex;

import java.io.Closeable;
import java.io.IOException;

class IoHelper
{
    /**
     * Closes the resource, if any, ignoring a failure to close.
     */
    static void closeQuietly(Closeable resource)
    {
        try
        {
            if (resource != null)
            {
                resource.close();
            }
        }
        catch (IOException e)
        {
            // Nothing more can be done with a resource that fails to close.
        }
    }
}
