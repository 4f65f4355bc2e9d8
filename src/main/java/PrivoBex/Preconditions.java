/*
 * Static helper whose IllegalStateException is unchecked, so callers need not declare it.
 */
package PrivoBex;

class Preconditions
{
    /**
     * Fails with the message when the condition does not hold.
     */
    static void check(boolean condition, String message)
    {
        if (!condition)
        {
            throw new IllegalStateException(message);
        }
    }
}
