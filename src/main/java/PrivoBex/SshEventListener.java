package PrivoBex;

/**
 * Listens to the events of an SSH session.
 */
public interface SshEventListener extends SshEvents
{
}
