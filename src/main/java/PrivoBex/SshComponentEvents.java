package PrivoBex;

/**
 * The events of an SshComponent: it raises none.
 */
public interface SshComponentEvents
{
}
