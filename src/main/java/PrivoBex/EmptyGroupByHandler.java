/*
 * For a select query whose GROUP BY list has exactly one entry, this EmptyGroupBy rule runs a
 * GroupByRemover on the item with the rule's context and collects errors into the rule's list.
 */
package PrivoBex;

import java.util.List;

final class EmptyGroupByHandler extends QueryRule
{
    public EmptyGroupByHandler(final QueryContext context, final List<Exception> list) {
        super(RuleType.EmptyGroupBy, context, list);
    }
    
    @Override
    protected void applyTo(final Item item) {
        new GroupByRemover(null, this.context).apply(item, this.errors);
    }
    
    @Override
    protected boolean isApplicable(final Item item) {
        return this.isSelect(item) && ((SelectQuery)item).getGroupBy() != null && ((SelectQuery)item).getGroupBy().size() == 1;
    }
}
