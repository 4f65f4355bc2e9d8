/*
 * Returns the current local date and time as a java.sql.Timestamp built from the context's clock,
 * and ignores its arguments.
 */
package PrivoBex;

/**
 * SYSDATETIME: the local date and time, to the clock's precision.
 */
public class SysDateTime
{
    public Object evaluate(ExpressionContext context, Object[] args)
    {
        return java.sql.Timestamp.valueOf(context.now(false));
    }
}
