/*
 * Matches case-sensitively, backtracking to the most recent '*' on a mismatch, so it runs without
 * recursion; a null name or pattern throws.
 */
package PrivoBex;

/**
 * Matches names against patterns where '*' stands for any run of characters and '?' for one.
 */
class Wildcards
{
   public static boolean matches(String name, String pattern)
   {
      // starP holds the position of the last '*' seen, or -1, and starN holds the name position
      // that star's match currently starts from.
      int n = 0, p = 0, starP = -1, starN = 0;
      while (n < name.length())
      {
         if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == name.charAt(n)))
         {
            n++;
            p++;
         }
         else if (p < pattern.length() && pattern.charAt(p) == '*')
         {
            starP = p++;
            starN = n;
         }
         else if (starP >= 0)
         {
            // On a mismatch after a '*', the star takes one more character and matching retries:
            // matches("abc", "a*c") meets 'b' against 'c', backs up so the star takes 'b', then
            // matches 'c'.
            p = starP + 1;
            n = ++starN;
         }
         else
         {
            return false;
         }
      }
      // Trailing stars match the empty remainder, so an empty name matches only an empty pattern
      // or one made of stars.
      while (p < pattern.length() && pattern.charAt(p) == '*')
      {
         p++;
      }
      return p == pattern.length();
   }
}
