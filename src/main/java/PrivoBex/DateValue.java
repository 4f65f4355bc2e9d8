/*
 * parse chooses one of three ISO readings from the shape of the text and keeps an OffsetDateTime;
 * format translates a .NET pattern token by token into a DateTimeFormatter pattern.
 */
package PrivoBex;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * A point in time read from ISO 8601 text and formatted with .NET-style patterns. Text without
 * an offset is taken in the local time zone; a date alone is its midnight.
 */
class DateValue {
   private OffsetDateTime value;

   private DateValue(OffsetDateTime value) {
      this.value = value;
   }

   public static DateValue parse(String s) throws ODataException {
      try {
         String t = s.trim();
         if (t.indexOf('T') < 0 && t.indexOf(' ') < 0) {
            return new DateValue(LocalDate.parse(t).atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime());
         }
         // A blank between date and time is accepted by turning it into T.
         t = t.replace(' ', 'T');
         // An offset is found by a trailing Z, by a '+' after the first character, or by a '-'
         // after the T, since the date's own hyphens come before the T; hh:mm-05:00 counts as an
         // offset, a bare time does not.
         if (t.endsWith("Z") || t.lastIndexOf('+') > 0 || t.lastIndexOf('-') > t.indexOf('T')) {
            return new DateValue(OffsetDateTime.parse(t));
         }
         return new DateValue(LocalDateTime.parse(t).atZone(ZoneId.systemDefault()).toOffsetDateTime());
      } catch (DateTimeParseException e) {
         throw new ODataException("400", "Cannot parse the date '" + s + "'.");
      }
   }

   /**
    * Formats with a .NET-style pattern: yyyy, MM, dd, HH, hh, mm, ss, f... (fraction digits),
    * tt (AM/PM), zzz (+hh:mm) and zz (+hh); quoted text is copied.
    */
   public String format(String pattern) {
      StringBuilder java = new StringBuilder();
      for (int i = 0; i < pattern.length(); ) {
         char c = pattern.charAt(i);
         int run = 1;
         // Runs of one letter are taken together; a quote never starts a run.
         while (i + run < pattern.length() && pattern.charAt(i + run) == c && c != '\'') {
            run++;
         }
         if (c == '\'') {
            int end = pattern.indexOf('\'', i + 1);
            // An unclosed quote copies the rest of the pattern.
            end = end < 0 ? pattern.length() - 1 : end;
            java.append(pattern, i, end + 1);
            run = end + 1 - i;
         } else if (c == 'f' || c == 'F') {
            java.append("S".repeat(run));
         } else if (c == 'z') {
            java.append(run >= 3 ? "xxx" : "x");
         } else if (c == 't') {
            java.append("a");
         } else if (Character.isLetter(c) && "yMdHhms".indexOf(c) < 0) {
            // Other letters are quoted as literals, so yyyy-MM-ddTHH:mm:ss.fff zzz becomes
            // yyyy-MM-dd'T'HH:mm:ss.SSS xxx.
            java.append('\'').append(pattern, i, i + run).append('\'');
         } else {
            java.append(pattern, i, i + run);
         }
         i += run;
      }
      return this.value.format(DateTimeFormatter.ofPattern(java.toString()));
   }
}
