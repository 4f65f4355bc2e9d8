/*
 * Returns the current UTC date and time as a java.sql.Timestamp built from the context's clock,
 * and ignores its arguments.
 */
package PrivoBex;

/**
 * SYSUTCDATETIME: the UTC date and time, to the clock's precision.
 */
public class SysUtcDateTime
{
    public Object evaluate(ExpressionContext context, Object[] args)
    {
        return java.sql.Timestamp.valueOf(context.now(true));
    }
}
