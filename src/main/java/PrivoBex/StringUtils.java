package PrivoBex;

import java.util.Vector;

/**
 * String helpers shared by the driver's classes.
 */
class StringUtils {

   public static boolean isNullOrEmpty(String s) {
      return StringChecks.isEmpty(s);
   }

   public static boolean equalsIgnoreCase(String a, String b) {
      return a == null ? b == null : a.equalsIgnoreCase(b);
   }

   public static boolean equalsText(String a, String b) {
      return equalsIgnoreCase(a, b);
   }

   /**
    * Exact comparison; two nulls are equal.
    */
   public static boolean isEqual(String a, String b) {
      return a == null ? b == null : a.equals(b);
   }

   /**
    * "true", "yes", "on" and "1" are true; "false", "no", "off" and "0" are false, ignoring case
    * and surrounding blanks; anything else gives the default.
    */
   public static boolean parseBoolean(String s, boolean defaultValue) {
      if (s == null) {
         return defaultValue;
      }
      String v = s.trim().toLowerCase();
      if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1")) {
         return true;
      }
      if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0")) {
         return false;
      }
      return defaultValue;
   }

   public static boolean toBoolean(String s, boolean defaultValue) {
      return parseBoolean(s, defaultValue);
   }

   /**
    * Splits at every occurrence of the separator; empty parts are kept.
    */
   public static String[] split(String s, char separator) {
      Vector parts = new Vector();
      int start = 0;
      for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start)) {
         parts.add(s.substring(start, i));
         start = i + 1;
      }
      parts.add(s.substring(start));
      return (String[]) parts.toArray(new String[0]);
   }

   /**
    * Splits a comma-separated list, trimming each entry when asked; empty entries are dropped.
    */
   public static String[] splitList(String s, boolean trim) {
      Vector items = new Vector();
      String[] parts = split(s, ',');
      for (int i = 0; i < parts.length; i++) {
         String item = trim ? parts[i].trim() : parts[i];
         if (item.length() > 0) {
            items.add(item);
         }
      }
      return (String[]) items.toArray(new String[0]);
   }
}
