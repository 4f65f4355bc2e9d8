/*
 * Row handler that gathers rows from a script runtime and records which operation is running.
 * addRow keeps a copy of each attribute store in a vector. selectOperation takes the operation
 * from the top call frame, or, when the call stack is empty, looks it up in the runtime's
 * operations by the root node's _opname value.
 */
package PrivoBex;

import java.util.Hashtable;
import java.util.Vector;

class ResultCollector implements RowHandler
{
    private Vector rows;
    private StringBuffer buffer;
    private NodeStack stack;
    private Hashtable operations;
    private OperationInfo currentOperation;
    public AttributeStore rootNode;
    
    public ResultCollector() {
        this.rows = new Vector();
        this.buffer = new StringBuffer();
        this.stack = new NodeStack();
        this.operations = new Hashtable();
        this.currentOperation = null;
        this.rootNode = null;
    }
    
    @Override
    public void addRow(final ScriptRuntime runtime, final AttributeStore attributeStore) throws ODataException {
        final AttributeStore row = AttributeStore.copy(attributeStore, false);
        this.rows.add(row);
    }
    
    @Override
    public void selectOperation(final ScriptRuntime runtime) throws ODataException {
        // The root node is captured on the first call and reused on later calls.
        if (this.rootNode == null) {
            this.rootNode = runtime.getRootNode();
        }
        if (runtime.state.callStack.size() > 0) {
            final CallFrame frame = (CallFrame)runtime.state.callStack.peek();
            // A null top frame leaves currentOperation as it was.
            if (frame != null) {
                this.currentOperation = frame.getOperation();
            }
        }
        else {
            final String opName = this.rootNode.getValue("_opname", false);
            // With no _opname value currentOperation keeps its previous value; an unknown name
            // sets it to whatever the operations lookup yields.
            if (opName != null) {
                this.currentOperation = (OperationInfo)runtime.state.operations.get(opName);
            }
        }
    }

    public Vector getRows() {
        return this.rows;
    }

    public OperationInfo getCurrentOperation() {
        return this.currentOperation;
    }
}
