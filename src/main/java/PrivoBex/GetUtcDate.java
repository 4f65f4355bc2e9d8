/*
 * Same as GETDATE but with the context's UTC time; sub-millisecond digits are dropped and the
 * arguments ignored.
 */
package PrivoBex;

/**
 * GETUTCDATE: the UTC date and time, to the millisecond.
 */
public class GetUtcDate
{
    public Object evaluate(ExpressionContext context, Object[] args)
    {
        return java.sql.Timestamp.valueOf(context.now(true).truncatedTo(java.time.temporal.ChronoUnit.MILLIS));
    }
}
