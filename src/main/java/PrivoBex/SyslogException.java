/*
 * An exception that carries a numeric error code alongside its message; the code is fixed at
 * construction and read back with getCode.
 */
package PrivoBex;

/**
 * An error of a syslog sender, with a code.
 */
public class SyslogException extends Exception
{
    private int code;

    public SyslogException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public int getCode()
    {
        return this.code;
    }
}
