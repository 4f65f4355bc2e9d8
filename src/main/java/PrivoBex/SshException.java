/*
 * Checked exception for SSH failures that keeps a numeric code alongside the message.
 */
package PrivoBex;

/**
 * An error of an SSH session, with a code.
 */
public class SshException extends Exception
{
    private int code;

    public SshException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public int getCode()
    {
        return this.code;
    }
}
