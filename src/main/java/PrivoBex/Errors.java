/*
 * With no arguments the message is used verbatim, so quotes and braces in it are not treated as
 * MessageFormat syntax.
 */
package PrivoBex;

import java.text.MessageFormat;

/**
 * Makes the driver's errors: the title is the code, the message is formatted with the
 * arguments.
 */
class Errors
{
    public static ODataException create(String title, String message, Object[] args)
    {
        return new ODataException(title, args.length == 0 ? message : MessageFormat.format(message, args));
    }
}
