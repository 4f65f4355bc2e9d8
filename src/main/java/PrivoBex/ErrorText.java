/*
 * Falls back to the simple class name, such as IOException, when getMessage is null.
 */
package PrivoBex;

/**
 * The text that describes an error: its message, or its kind when it has none.
 */
class ErrorText
{
    public static String describe(Exception e)
    {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }
}
