/*
 * DateProvider implements this from a TimeZone setting.
 */
package PrivoBex;

import java.time.ZonedDateTime;

/**
 * The current date and time as a session's functions see it.
 */
public interface DateTimeProvider
{
    ZonedDateTime now();
}
