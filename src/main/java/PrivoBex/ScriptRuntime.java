/*
 * Pairs a script run's root attribute store with a RuntimeState that each runtime creates fresh
 * and exposes as a public field.
 */
package PrivoBex;

/**
 * A script run: its root node, the item that holds the script's own attributes such as
 * _opname, and its state.
 */
public class ScriptRuntime
{
    public RuntimeState state = new RuntimeState();
    private AttributeStore rootNode;

    public ScriptRuntime(final AttributeStore rootNode) {
        this.rootNode = rootNode;
    }

    public AttributeStore getRootNode() {
        return this.rootNode;
    }
}
