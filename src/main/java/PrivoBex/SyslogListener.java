package PrivoBex;

/**
 * Listens to the events of a syslog sender.
 */
public interface SyslogListener extends SyslogEvents
{
}
