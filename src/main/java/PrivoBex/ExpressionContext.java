/*
 * Holds only the connection; now builds a new DateProvider from the connection's time settings on
 * each call and turns the zoned time into a local one, either as is or shifted to UTC.
 */
package PrivoBex;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * What a function is evaluated against: the connection, and the current row, which the date and
 * time functions do not read.
 */
public class ExpressionContext
{
    private Connection connection;

    public ExpressionContext(Connection connection, Object row)
    {
        this.connection = connection;
    }

    /**
     * The current date and time in the connection's time zone, or in UTC.
     */
    LocalDateTime now(boolean utc)
    {
        java.time.ZonedDateTime now = new DateProvider(this.connection.getTimeSettings()).now();
        return utc ? now.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime() : now.toLocalDateTime();
    }
}
