/*
 * String joining that treats null as empty, so concat(null, "a") gives "a".
 */
package PrivoBex;

class StringOps
{
    /**
     * Joins two strings; a null part counts as empty.
     */
    public static String concat(final String s, final String s2) {
        return (s == null ? "" : s) + (s2 == null ? "" : s2);
    }
}
