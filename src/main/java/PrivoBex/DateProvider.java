/*
 * Each call to now builds the current time in the zone named by the settings' TimeZone value.
 */
package PrivoBex;

import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * The current date and time in the settings' TimeZone.
 */
public class DateProvider implements DateTimeProvider
{
    private Settings settings;

    public DateProvider(Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public ZonedDateTime now()
    {
        // TimeZone is read on every call, so a later change applies; ZoneId.of throws for a
        // missing or unknown ID.
        return ZonedDateTime.now(ZoneId.of(this.settings.get("TimeZone")));
    }
}
