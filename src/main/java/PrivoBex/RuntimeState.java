/*
 * Holds the mutable state a script run shares, as public raw collections: a stack of CallFrame
 * objects and a table of OperationInfo by name.
 */
package PrivoBex;

import java.util.Hashtable;
import java.util.Stack;

/**
 * What a script run shares with the requests it serves: the stack of operation calls in
 * progress and the operations known by name.
 */
public class RuntimeState
{
    public Stack callStack = new Stack(); // of CallFrame
    /**
     * Hashtable rejects null keys and values, so every entry needs a name and an info object.
     */
    public Hashtable operations = new Hashtable(); // name to OperationInfo
}
