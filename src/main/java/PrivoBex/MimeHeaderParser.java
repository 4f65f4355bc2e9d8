/*
 * Keeps the current field's name and value buffer and adds a MimeHeader to the caller's vector
 * only when the next field starts or the text ends. Failure is reported through error[0] and stops
 * parsing, leaving the fields read so far in the vector.
 */
package PrivoBex;

import java.util.Vector;

/**
 * Parses a header block into fields. A line starting with a blank continues the field before
 * it; any other line must be "Name: value" with a name of printable characters, else the block
 * is refused with an error.
 */
class MimeHeaderParser
{
    public static void parse(Vector fields, String text, String[] error)
    {
        String name = null;
        StringBuilder value = null;
        for (String line : text.split("\r\n|\n"))
        {
            // Empty lines are skipped, so a blank line does not end the block.
            if (line.isEmpty())
            {
                continue;
            }
            // The continuation is appended as is, leading blank included; a blank-led line before
            // any field falls through to the check below and is refused.
            if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && value != null)
            {
                value.append(line);
                continue;
            }
            int colon = line.indexOf(':');
            // The class excludes the colon, the space and control characters, and a colon at 0
            // means an empty name. Example: "Content-Type: text/html" gives name Content-Type and
            // value text/html.
            if (colon <= 0 || !line.substring(0, colon).matches("[!-9;-~]+"))
            {
                error[0] = "Not a header line: " + line;
                return;
            }
            if (name != null)
            {
                fields.add(new MimeHeader(name, value.toString()));
            }
            name = line.substring(0, colon);
            value = new StringBuilder(line.substring(colon + 1).trim());
        }
        if (name != null)
        {
            fields.add(new MimeHeader(name, value.toString()));
        }
    }
}
