/*
 * Ignores its arguments and converts the whole of context.now(false) to a timestamp.
 */
package PrivoBex;

/**
 * CURRENT_TIMESTAMP: the local date and time.
 */
public class CurrentTimestamp
{
    public Object evaluate(ExpressionContext context, Object[] args)
    {
        return java.sql.Timestamp.valueOf(context.now(false));
    }
}
