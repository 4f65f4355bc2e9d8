/*
 * The code is a string kept apart from the message, such as "400" for a filter that cannot be
 * sent, and getCode returns it unchanged.
 */
package PrivoBex;

/**
 * A checked error of the data driver, carrying a code beside its message.
 */
public class ODataException extends Exception
{
    private String code;

    public ODataException(final String code, final String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
