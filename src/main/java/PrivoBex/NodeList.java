package PrivoBex;

import java.util.ArrayList;

/**
 * A list of syntax tree nodes.
 */
class NodeList<T> extends ArrayList<T>
{
}
