/*
 * Rewrites HAVING expressions so that an unqualified field whose name matches, case-insensitively,
 * the alias of an aggregate select item becomes a column built on that aggregate. The constructor
 * gathers the aggregate items once. rewrite then checks each relation, and anything that is not a
 * field reference goes to the base rewriter.
 */
package PrivoBex;

final class HavingAliasRewriter extends ExpressionRewriter
{
    private NodeList<Relation> aggregates;
    private final NodeList<Relation> sourceItems;
    
    public HavingAliasRewriter(final NodeList<Relation> sourceItems) {
        this.sourceItems = sourceItems;
        for (final Relation relation : this.sourceItems) {
            if (relation.isAggregate()) {
                // aggregates stays null when no select item is an aggregate, and rewrite then
                // returns every relation unchanged.
                if (this.aggregates == null) {
                    this.aggregates = new NodeList<Relation>();
                }
                this.aggregates.add(relation);
            }
        }
    }
    
    @Override
    protected Relation rewrite(Relation relation) throws Exception {
        if (this.aggregates == null) {
            return relation;
        }
        // Only the top level of HAVING is rewritten; a relation inside a nested clause whose type
        // is not NONE is left alone.
        if (!this.clauseStack.empty() && this.clauseStack.peek().clause != ClauseType.NONE) {
            return relation;
        }
        if (this.currentClause != ClauseType.HAVING) {
            return relation;
        }
        if (relation instanceof FieldRef) {
            if (relation.getTable() != null) {
                return relation;
            }
            // An unqualified field in HAVING may name the alias of an aggregate.
            Relation match = null;
            for (final Relation aggregate : this.aggregates) {
                if (StringUtils.equalsIgnoreCase(aggregate.getAlias(), relation.getName())) {
                    match = aggregate;
                    // With duplicate aliases the first aggregate in select order wins.
                    break;
                }
            }
            if (match != null) {
                relation = (Relation)new ColumnBuilder().withSource(match).build();
            }
            return relation;
        }
        else {
            return super.rewrite(relation);
        }
    }
}
