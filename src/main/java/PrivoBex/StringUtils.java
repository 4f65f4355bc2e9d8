/*
 * Static text helpers, most of them tolerant of null: comparison, boolean and integer parsing,
 * splitting, replacing, URL and XML encoding, and name normalizing. Several methods only delegate
 * to another (toBoolean, equalsText, defaultIfEmpty, getRootUrl, split with a string separator),
 * so the target's rules apply to them.
 */
package PrivoBex;

import java.util.Vector;

/**
 * String helpers shared by the driver's classes.
 */
class StringUtils {

   public static boolean isNullOrEmpty(String s) {
      // True for null and "", false for blank text.
      return StringChecks.isEmpty(s);
   }

   public static boolean equalsIgnoreCase(String a, String b) {
      // Null equals only null; otherwise case is ignored.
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
      // " YES " trims and lowercases to "yes", giving true; "2" gives the default.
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
      // "a,,b," gives "a", "", "b" and ""; a null text throws NullPointerException.
      Vector parts = new Vector();
      int start = 0;
      // Each pass takes the text up to the next separator; the remainder after the last one is
      // added after the loop.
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
         // " a, ,b" gives "a" and "b" when trimming, and " a", " " and "b" without it.
         String item = trim ? parts[i].trim() : parts[i];
         if (item.length() > 0) {
            items.add(item);
         }
      }
      return (String[]) items.toArray(new String[0]);
   }
   public static String lowerCase(String s) {
      return s == null ? null : s.toLowerCase();
   }

   /**
    * The text, or the default when it is null or empty.
    */
   public static String ifEmpty(String s, String defaultValue) {
      return isNullOrEmpty(s) ? defaultValue : s;
   }

   /**
    * Replaces every occurrence of the literal text; null stays null, and a null replacement
    * leaves the text as it is.
    */
   public static String replace(String s, String target, String replacement) {
      return s == null || replacement == null ? s : s.replace(target, replacement);
   }

   public static String replaceOnce(String s, String target, String replacement) {
      // Only the first occurrence is replaced; null text or an absent target returns the text
      // unchanged.
      int i = s == null ? -1 : s.indexOf(target);
      return i < 0 ? s : s.substring(0, i) + replacement + s.substring(i + target.length());
   }

   private static boolean regionMatches(String s, int offset, String part, boolean ignoreCase) {
      // A negative offset or a null argument gives false instead of an exception.
      return s != null && part != null && offset >= 0 && s.regionMatches(ignoreCase, offset, part, 0, part.length());
   }

   public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
      return regionMatches(s, 0, prefix, ignoreCase);
   }

   public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
      // A suffix longer than the text gives a negative offset, hence false.
      return s != null && suffix != null && regionMatches(s, s.length() - suffix.length(), suffix, ignoreCase);
   }

   public static boolean contains(String s, String part, boolean ignoreCase) {
      // An empty part matches at offset 0, so contains(s, "", either) is true for any non-null s.
      for (int i = 0; s != null && part != null && i + part.length() <= s.length(); i++) {
         if (regionMatches(s, i, part, ignoreCase)) {
            return true;
         }
      }
      return false;
   }

   public static boolean arrayContains(String[] array, String s, boolean ignoreCase) {
      // A null element throws NullPointerException when reached.
      for (String item : array) {
         if (ignoreCase ? item.equalsIgnoreCase(s) : item.equals(s)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Splits at every occurrence of the literal separator; empty parts, trailing ones too, are
    * kept.
    */
   public static String[] splitBy(String s, String separator) {
      // The -1 limit keeps trailing empty parts: "a;;" split by ";" gives "a", "" and "".
      return s.split(java.util.regex.Pattern.quote(separator), -1);
   }

   /**
    * The root of a URL, where the site path starts: "http://host:port" for
    * "http://host:port/sites/team"; with the scheme unless asked otherwise.
    */
   public static String urlSeparator(String url, boolean withScheme) {
      // hostStart points just past "://"; the root ends before the first '/' after it, or is the
      // whole URL when none follows. Without the scheme, everything before hostStart is dropped.
      int hostStart = url.indexOf("://") + 3;
      int pathStart = url.indexOf('/', hostStart);
      String root = pathStart < 0 ? url : url.substring(0, pathStart);
      return withScheme ? root : root.substring(hostStart);
   }

   /**
    * Puts the arguments in place of {0}, {1} and so on; other text, quotes included, stays.
    */
   public static String format(String pattern, String... args) {
      for (int i = 0; i < args.length; i++) {
         // Replacements run in order over the growing text, so an argument containing "{1}" is
         // itself replaced on the next pass; a null argument throws.
         pattern = pattern.replace("{" + i + "}", args[i]);
      }
      return pattern;
   }

   /**
    * Makes text safe inside a quoted literal of a request URL: quotes are doubled, then the text
    * is URL-encoded with blanks as %20.
    */
   public static String escapeLiteral(String s) {
      // Quotes are doubled before encoding, so "it's a" becomes "it''s a" and then
      // "it%27%27s%20a".
      return java.net.URLEncoder.encode(s.replace("'", "''"), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
   }

   /**
    * A name as written in SQL with a path: segments joined by dots.
    */
   public static String toQualifiedName(String name) {
      // "a/b/c" gives "a.b.c".
      return name.replace('/', '.');
   }

   /**
    * A name of letters, digits and underscores only; every other character becomes an
    * underscore.
    */
   public static String toSimpleName(String name) {
      // "first name-2" gives "first_name_2"; non-ASCII letters become underscores too.
      return name.replaceAll("[^A-Za-z0-9_]", "_");
   }

   /**
    * The number the text holds, or the default when it holds none.
    */
   public static int toInt(String s, int defaultValue) {
      try {
         // " 42 " gives 42; "4x" and null give the default.
         return s == null ? defaultValue : Integer.parseInt(s.trim());
      } catch (NumberFormatException e) {
         return defaultValue;
      }
   }

   public static String defaultIfEmpty(String s, String defaultValue) {
      return ifEmpty(s, defaultValue);
   }

   /**
    * Splits at every occurrence of the literal separator; empty parts are kept.
    */
   public static String[] split(String s, String separator) {
      return splitBy(s, separator);
   }

   /**
    * URL-encodes the text as UTF-8; a blank becomes '+'.
    */
   public static String urlEncode(String s) {
      // "a b&c" gives "a+b%26c".
      return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
   }

   public static String getRootUrl(String url, boolean withScheme) {
      return urlSeparator(url, withScheme);
   }

   public static String getMessage(Exception e) {
      // May be null for an exception without a message.
      return e.getMessage();
   }

   public static int parseInt(String s) {
      // Trims first; non-numbers throw NumberFormatException and null throws NullPointerException.
      return Integer.parseInt(s.trim());
   }

   /**
    * Whether the text is a whole number: an optional minus and digits.
    */
   public static boolean isInteger(String s) {
      // "-12" and "007" match, while "+5", "1.0" and "" do not; a match can still be too large for
      // parseInt.
      return s != null && s.matches("-?\\d+");
   }

   /**
    * The lowercased name, as columns are indexed.
    */
   public static String normalizeName(String name) {
      return normalizeName(name, true, false);
   }

   /**
    * The name trimmed, lowercased when asked, and with every character other than a letter,
    * digit or underscore made an underscore when asked.
    */
   public static String normalizeName(String name, boolean lowerCase, boolean simple) {
      // Trimming first keeps outer blanks from becoming underscores: " My Col " with simple and
      // lowercase gives "my_col".
      String n = name.trim();
      n = simple ? toSimpleName(n) : n;
      return lowerCase ? n.toLowerCase() : n;
   }

   /**
    * The UTF-8 bytes of the text.
    */
   public static byte[] getBytes(String s) {
      return ByteText.toBytes(s);
   }

   /**
    * File content as an output carries it: Base64 of its UTF-8 bytes.
    */
   public static String encodeFileData(String s) {
      // "hi" gives "aGk=".
      return java.util.Base64.getEncoder().encodeToString(getBytes(s));
   }

   /**
    * Escapes the five characters XML reserves.
    */
   public static String encodeXml(String s) {
      // "&" is replaced first so the entities added afterwards are not escaped again: "a<b" gives
      // "a&lt;b", not "a&amp;lt;b".
      return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
   }
}
