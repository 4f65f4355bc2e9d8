package PrivoBex;

/**
 * Listens to the events of a session component.
 */
public interface SessionEventListener extends SessionEvents
{
}
