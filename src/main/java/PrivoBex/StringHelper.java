/*
 * Passes two-string concatenation straight to StringOps.concat and returns its result.
 */
package PrivoBex;

class StringHelper
{
    public static String concat(final String s, final String s2) {
        return StringOps.concat(s, s2);
    }
}
