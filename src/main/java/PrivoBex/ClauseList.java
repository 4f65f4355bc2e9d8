/*
 * Holds alternative clauses for one column, read as an OR of clauses that are each an AND of
 * literals. Every operation first filters each clause through forPhase for an execution phase. A
 * null from forPhase makes the whole result null, meaning the list cannot be used in that phase.
 * union concatenates two lists, intersect merges every pair of clauses, propagate applies value
 * propagation to a single list, and restrictTo removes this column's own comparisons. toCondition
 * renders the surviving literals as condition text on the column's field.
 */
package PrivoBex;

import java.util.ArrayList;

/**
 * Collection of clauses belonging to the same column
 */
class ClauseList extends ArrayList<Clause>
{
    public Column column;
    
    /**
     * Creates an empty list; propagate and intersect use it to build results one clause at a time.
     */
    private ClauseList(Column column) {
        this.column = column;
    }
    
    public ClauseList(Column column, Clause clause) {
        this.column = column;
        this.add(clause);
    }
    
    public Column getColumn() {
        return this.column;
    }
    
    /**
     * True only for literals on this same column whose operator is equality or an ordering
     * comparison; literals with any other operator are kept by restrictTo.
     */
    private boolean matchesColumn(Literal literal) {
        if (!this.column.equals(literal.getColumn())) {
            return false;
        }

        switch (literal.getOperator()) {
            case EQUAL :
            case BIGGER_EQUAL :
            case BIGGER :
            case SMALLER_EQUAL :
            case SMALLER : return true;
        }
        return false;
    }

    /**
     * Only the ValuePropagation stage calls propagateValues, which may drop a clause by returning
     * null. Clauses that propagate to zero literals are not added, so the result can be an empty
     * but non-null list.
     */
    private ClauseList propagate(ExecutionPhase stage, Context context, Settings settings) throws Exception {
        ClauseList result = null;

        for (Clause clause : this) {
            Clause nc = clause.forPhase(stage);

            if (nc == null) {
                return null;
            } 
            if (nc != null) {
                if (stage == ExecutionPhase.ValuePropagation) {
                    nc = nc.propagateValues(this.getColumn(), context, settings);
                }
                if (nc != null) {
                    if (result == null) {
                        result = new ClauseList(this.getColumn());
                    }
                    if (nc.size() > 0) {
                        result.add(nc);
                    }
                }
            }
            // The order of clauses matters here. If clause A propagates to an empty clause, result
            // becomes an empty list. If clause B then propagates to null, result is reset to null
            // and stays null unless a later clause adds to it.
            if (nc == null && result != null && result.size() == 0) {
                result = null;
            }
        }

        return result;
    }
    
    /**
     * A disjunction keeps every clause from both lists after forPhase, without value propagation.
     * A null list means there is nothing to combine, so only this list is propagated.
     */
    public ClauseList union(ClauseList list, ExecutionPhase stage, Context context, Settings settings) throws Exception {
        if (list == null) {
            return this.propagate(stage, context, settings);
        }
        ClauseList result = null;
        for (Clause clause : this) {
            Clause nc = clause.forPhase(stage);
            if (nc == null) {
                return null;
            }
            if (result == null) {
                result = new ClauseList(this.getColumn(), nc);
            } else {
                result.add(nc);
            }
        }
        for (Clause clause : list) {
            Clause nc = clause.forPhase(stage);
            if (nc == null) {
                return null;
            }
            if (result == null) {
                result = new ClauseList(this.getColumn(), nc);
            } else {
                result.add(nc);
            }
        }
        // result stays null only when both lists have no clauses.
        Preconditions.check(result != null, "wrong disjunction");
        return result;
    }


    
    /**
     * A conjunction distributes over the clauses: m clauses here and n in list give up to m×n
     * merged clauses, each holding the literals of both. For example, 2 and 3 clauses give 6. When
     * one side of a pair is null for the phase, the other side is used alone.
     */
    public ClauseList intersect(ClauseList list, ExecutionPhase stage, Context context, Settings settings) throws Exception {
        if (list == null) {
            return this.propagate(stage, context, settings);
        }
        ClauseList result = null;

        for (Clause clause : this) {
            for (Clause other : list) {
                Clause nc1 = clause.forPhase(stage);
                Clause nc2 = other.forPhase(stage);
                Clause merged;

                if (nc1 == null) {
                    merged = nc2;
                } else if (nc2 == null) {
                    merged = nc1;
                } else {
                    // nc2's literals are appended to the clause returned for nc1, rather than to a
                    // newly created clause.
                    merged = nc1;
                    for (Literal literal : nc2) {
                        merged.add(literal);
                    }
                }
                if (merged != null) {
                    if (stage == ExecutionPhase.ValuePropagation) {
                        merged = merged.propagateValues(this.getColumn(), context, settings);
                    }
                    if (merged != null) {
                        if (result == null) {
                            result = new ClauseList(this.getColumn());
                        }
                        if (merged.size() > 0) {
                            result.add(merged);
                        }
                    }
                }
                // This uses the same reset rule as propagate: a dropped pair clears a result that
                // is still empty.
                if (merged == null && result != null && result.size() == 0) {
                    result = null;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Columns are compared with compareTo here, whereas matchesColumn uses equals.
     */
    public boolean sameColumnAs(ClauseList list) {
        return this.column.compareTo(list.column) == 0;
    }
    
    public ClauseList restrictTo(ExecutionPhase stage) {
        ClauseList result = null;
        
        for (Clause clause : this) {
            Clause nc = null;
            // drop comparisons on this list's own column
            for (Literal literal : clause) {
                if (!this.matchesColumn(literal)) {
                    if (nc == null) {
                        nc = new Clause();
                    }
                    nc.add(literal);
                }
            }
            if (nc == null) {
                return null;
            }
            if (nc.forPhase(stage) == null) {
                return null;
            }
            if (result == null) {
                result = new ClauseList(this.getColumn(), nc);
            } else {
                result.add(nc);
            }
        }
        
        return result;
    }
    
    /**
     * Builds an OR of ANDs on the column's operand. The clauses [{> 1, < 5}, {= 9}] become (col >
     * 1 AND col < 5) OR col = 9. A list with no clauses returns null.
     */
    public String toCondition() throws Exception {
        Condition condition = null, orExpr = null;
        Operand column = this.getColumn().getField().toOperand();

        for (Clause clause : this) {
            Condition andExpr = null;
            for (Literal literal : clause) {
                Operand value = literal.getValue();
                // stop when a literal has no value
                if (value == null) {
                    // A literal with no value discards the whole condition: the outer loop breaks,
                    // and the method returns null.
                    condition = null;
                    break;
                }
                condition = new ComparisonCondition(column, literal.getOperator(), value);
                if (andExpr == null) {
                    andExpr = condition;
                } else {
                    andExpr = condition = new BinaryCondition(andExpr, LogicalOperator.And, condition);
                }
            }
            if (condition == null) {
                break;
            }
            if (orExpr == null) {
                orExpr = condition;
            } else {
                orExpr = condition = new BinaryCondition(orExpr, LogicalOperator.Or, condition);
            }
        }
        
        return condition == null ? null : ConditionConverter.getInstance().toText(condition);
    }
    
    /**
     * An empty list, or a list whose clauses all have no literals, counts as trivial.
     */
    public boolean isTrivial() {
        for (Clause clause : this) {
            if (clause.size() > 0) {
                return false;
            }
        }
        return true;
    }
}
