/*
 * apply returns untouched at the first GROUP BY operand that is neither a literal nor a field with
 * a known value. It then adds one error and stops at the first target that is not an aggregate.
 * Only when both checks pass is groupBy cleared, so GROUP BY 'x' with SELECT COUNT(*) loses its
 * grouping, while GROUP BY 'x' with SELECT name records an error.
 */
package PrivoBex;

import java.util.List;

/**
 * Removes the GROUP BY of a SELECT that groups by nothing but constants: the whole result is
 * then one group. A plain column in the target list would then be outside any group, so that is
 * reported as an error and the grouping stays.
 */
final class GroupByRemover
{
    private final Context known;

    /**
     * known holds the values of fields that are fixed while the query runs, such as those of an
     * outer query's current row; a field with a value there counts as a constant. It may be null.
     */
    public GroupByRemover(final Context known, final QueryContext context) {
        this.known = known;
    }

    public void apply(final Item item, final List<Exception> errors) {
        final SelectQuery query = (SelectQuery)item;
        for (final Operand operand : query.getGroupBy()) {
            if (!this.isConstant(operand)) {
                return;
            }
        }
        for (final Relation relation : query.targetList()) {
            if (!relation.isAggregate()) {
                errors.add(new Exception("Column '" + relation.getName() + "' must be used in an aggregate function when the query groups by a constant"));
                return;
            }
        }
        query.groupBy = null;
    }

    private boolean isConstant(final Operand operand) {
        if (operand instanceof LiteralOperand) {
            return true;
        }
        // A field counts only when known exists and has its value.
        return operand instanceof FieldRef && this.known != null && this.known.hasValue((FieldRef)operand);
    }
}
