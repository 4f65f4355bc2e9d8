package PrivoBex;

import java.util.Stack;

/**
 * The nodes a collector has entered and not yet left.
 */
class NodeStack extends Stack
{
}
