/*
 * Walks an expression tree and records column-to-column equalities that involve the given table.
 * Only EQUAL comparisons between two field references are used; each one maps the table's column
 * name to the field on the other side. All other visit callbacks do nothing.
 */
package PrivoBex;

import java.util.Hashtable;

final class ColumnEqualityCollector implements ExpressionVisitor  {
    /**
     * The key is a column name of the collected table. A later equality on the same column
     * overwrites the earlier entry.
     */
    private Hashtable<String, FieldRef> map = new Hashtable();
    private TableRef table;
    
    public ColumnEqualityCollector(TableRef table) {
        this.table = table;
    }
    
    public Hashtable<String, FieldRef> getColumns() {
        return map;
    }

    @Override
    public void visitTableRef(TableRef op) throws ODataException {
    }

    @Override
    public void visitItem(Item item) throws ODataException {
    }

    @Override
    public void visitVisitable(Visitable op) throws ODataException {
    }

    @Override
    public void visitCondition(Condition condition) throws ODataException {
        if (condition instanceof ComparisonCondition) {
            ComparisonCondition cc = (ComparisonCondition) condition;
            // Note: != or <> comparison does not imply constant equality
            if (cc.getOperator() == ComparisonOperator.EQUAL) {
                addEquality(cc.getLeft(), cc.getRight());
            }
        }
    }

    @Override
    public void visitRelation(Relation rel) throws ODataException {
    }

    private void addEquality(Operand op1, Operand op2) {
        if (op1 instanceof FieldRef && op2 instanceof FieldRef) {
            FieldRef fr1 = (FieldRef) op1;
            FieldRef fr2 = (FieldRef) op2;
            // When both fields belong to the table, only the left side's column is recorded.
            // Comparisons against non-field operands are ignored.
            if (StringUtils.isEqual(fr1.getTableName(), this.table.getName())) {
                this.map.put(fr1.getColumnName(), fr2);
            } else if (StringUtils.isEqual(fr2.getTableName(), this.table.getName())) {
                this.map.put(fr2.getColumnName(), fr1);
            }
        }
    }

}
