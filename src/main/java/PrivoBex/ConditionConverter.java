/*
 * One shared instance renders conditions recursively: toText(Condition) passes the sides of a
 * binary condition through side, and writes a comparison through toText(Operand) for each side.
 */
package PrivoBex;

/**
 * Renders a condition as SQL text: comparisons without blanks ("c>1"), AND and OR between
 * them, and parentheses around an AND or OR that stands inside the other one.
 */
class ConditionConverter
{
    private static final ConditionConverter INSTANCE = new ConditionConverter();

    public static ConditionConverter getInstance()
    {
        return INSTANCE;
    }

    public String toText(Condition condition)
    {
        if (condition instanceof BinaryCondition)
        {
            BinaryCondition b = (BinaryCondition) condition;
            // The operator's enum name is uppercased, so And prints as AND.
            return side(b.getLeft(), b.getOperator()) + " " + b.getOperator().name().toUpperCase() + " " + side(b.getRight(), b.getOperator());
        }
        ComparisonCondition c = (ComparisonCondition) condition;
        return toText(c.getLeft()) + c.getOperator().text + toText(c.getRight());
    }

    private String side(Condition condition, LogicalOperator parent)
    {
        String text = toText(condition);
        // Only a child with the other operator is parenthesized: (a=1 OR b=2) AND c=3 keeps its
        // parentheses, while a=1 AND (b=2 AND c=3) prints as a=1 AND b=2 AND c=3.
        if (condition instanceof BinaryCondition && ((BinaryCondition) condition).getOperator() != parent)
        {
            return "(" + text + ")";
        }
        return text;
    }

    public String toText(Operand operand)
    {
        if (operand instanceof FieldRef)
        {
            FieldRef f = (FieldRef) operand;
            // A field with a table is prefixed with the table's key and a dot.
            return f.getTable() == null ? f.getColumnName() : f.getTable().key() + "." + f.getColumnName();
        }
        if (operand instanceof LiteralOperand)
        {
            Object v = ((LiteralOperand) operand).getValue();
            if (v == null)
            {
                return "NULL";
            }
            // Strings are quoted with inner quotes doubled, so O'Neil becomes 'O''Neil'; other
            // values use toString.
            return v instanceof String ? "'" + ((String) v).replace("'", "''") + "'" : v.toString();
        }
        return String.valueOf(operand);
    }
}
