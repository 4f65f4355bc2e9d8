/*
 * Base of a rewrite rule: apply checks isApplicable, runs applyTo, and only then records the
 * rule's type in the shared context. Rules report errors by adding them to the shared list rather
 * than by throwing.
 */
package PrivoBex;

import java.util.List;

/**
 * A rewrite rule of the query engine. Errors a rule meets are added to the list it was given.
 */
abstract class QueryRule
{
    protected final RuleType type;
    protected final QueryContext context;
    protected final List<Exception> errors;

    protected QueryRule(final RuleType type, final QueryContext context, final List<Exception> errors) {
        this.type = type;
        this.context = context;
        this.errors = errors;
    }

    /**
     * Applies the rule where it applies to the item, and records that in the context.
     */
    public boolean apply(final Item item) {
        if (!this.isApplicable(item)) {
            return false;
        }
        // The type is recorded only after applyTo returns, so a rule that throws is not counted as
        // applied.
        this.applyTo(item);
        this.context.applied.add(this.type);
        return true;
    }

    protected boolean isSelect(final Item item) {
        return item instanceof SelectQuery;
    }

    protected abstract void applyTo(Item item);

    protected abstract boolean isApplicable(Item item);
}
