/*
 * Replaces each match with the one character its four hex digits name, leaving all other text
 * unchanged; null passes through.
 */
package PrivoBex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cleans a SharePoint name: the _xHHHH_ escapes of internal names become their characters.
 */
class NameCleaner
{
    private static final Pattern ESCAPE = Pattern.compile("_x([0-9a-fA-F]{4})_");

    public static String clean(String name)
    {
        if (name == null)
        {
            return null;
        }
        Matcher m = ESCAPE.matcher(name);
        StringBuilder sb = new StringBuilder();
        while (m.find())
        {
            // quoteReplacement is needed because a decoded $ or \ would otherwise be read as a
            // group reference or escape. Example: My_x0020_Field gives "My Field".
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
