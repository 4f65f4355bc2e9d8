/*
 * Null-safe emptiness test: null and "" are empty, blank text is not.
 */
package PrivoBex;

class StringChecks {

   public static boolean isEmpty(String s) {
      return s == null || s.length() == 0;
   }
}
