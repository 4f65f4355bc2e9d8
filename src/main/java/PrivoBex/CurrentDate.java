/*
 * Ignores its arguments and keeps only the date part of context.now(false).
 */
package PrivoBex;

/**
 * CURRENT_DATE: the local date.
 */
public class CurrentDate
{
    public Object evaluate(ExpressionContext context, Object[] args)
    {
        return java.sql.Date.valueOf(context.now(false).toLocalDate());
    }
}
