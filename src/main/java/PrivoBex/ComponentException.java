/*
 * Carries an integer code beside the message; describe and summarize format any Throwable for
 * display.
 */
package PrivoBex;

/**
 * An error of a component, with a numeric code. Unchecked, so component methods need not
 * declare it.
 */
public class ComponentException extends RuntimeException
{
    private int code;

    public ComponentException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    /**
     * The constructors that take a cause leave the code at 0.
     */
    public ComponentException(Throwable cause, String message)
    {
        super(message, cause);
    }

    public ComponentException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }

    public int getCode()
    {
        return this.code;
    }

    /**
     * The error's message, with its kind in front when asked.
     */
    public static String describe(Throwable error, boolean withKind)
    {
        // Without the kind, a missing message gives "null"; with the kind, it gives for example
        // "IOException: null".
        return withKind ? error.getClass().getSimpleName() + ": " + error.getMessage() : String.valueOf(error.getMessage());
    }

    /**
     * The error's message, or its kind when it has none.
     */
    public static String summarize(Throwable error)
    {
        // Falls back to the simple class name, so the result is never null.
        return error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
    }
}
