/*
 * Both vectors start empty and are public, so callers fill them directly.
 */
package PrivoBex;

import java.util.Vector;

/**
 * An operation's declared inputs and outputs, each a PropertyInfo.
 */
public class OperationInfo
{
    public Vector inputs = new Vector();
    public Vector outputs = new Vector();
}
