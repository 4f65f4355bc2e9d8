/*
 * Truncates, not rounds: 10:15:30.1239 becomes 10:15:30.123; the arguments are ignored.
 */
package PrivoBex;

/**
 * GETDATE: the local date and time, to the millisecond.
 */
public class GetDate
{
    public Object evaluate(ExpressionContext context, Object[] args)
    {
        return java.sql.Timestamp.valueOf(context.now(false).truncatedTo(java.time.temporal.ChronoUnit.MILLIS));
    }
}
