package PrivoBex;

/**
 * Listens to the events of an SFTP component.
 */
public interface SftpEventListener extends SftpEvents
{
}
