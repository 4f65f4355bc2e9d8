/*
 * Immutable pair that MimeHeaderParser builds once a field and all its continuation lines have
 * been read.
 */
package PrivoBex;

/**
 * One header field: its name and its value, unfolded.
 */
class MimeHeader
{
    private String name;
    private String value;

    MimeHeader(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return this.name;
    }

    public String getValue()
    {
        return this.value;
    }
}
