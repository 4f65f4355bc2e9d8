/*
 * Ignores its arguments and keeps only the time-of-day part of context.now(false).
 */
package PrivoBex;

/**
 * CURRENT_TIME: the local time of day.
 */
public class CurrentTime
{
    public Object evaluate(ExpressionContext context, Object[] args)
    {
        return java.sql.Time.valueOf(context.now(false).toLocalTime());
    }
}
