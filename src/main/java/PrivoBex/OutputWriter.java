/*
 * Callers pass the depth with each call, so the writer keeps no indentation state of its own. mode
 * and limit are only stored here, and stay 0 and -1 until set.
 */
package PrivoBex;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Writes a plan as text, one line per table and node, indented two blanks per level of depth,
 * and holds the output mode and row limit that the plan sets for its result.
 */
public class OutputWriter
{
    private Writer out;
    int mode = 0;
    int limit = -1;

    public OutputWriter(Writer out)
    {
        this.out = out;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public void writeTables(int depth, ArrayList<TableRef> tables) throws IOException
    {
        for (TableRef table : tables)
        {
            // The alias is shown only when the key differs from the name. Example: key t for table
            // Orders gives TABLE Orders AS t.
            String alias = table.key().equals(table.getName()) ? "" : " AS " + table.key();
            writeNode(depth, "TABLE " + table.getName() + alias);
        }
    }

    public void writeNode(int depth, String text) throws IOException
    {
        // Depth 2 gives four blanks before the text; each line ends with \n whatever the platform.
        this.out.write("  ".repeat(depth) + text + "\n");
    }

    /**
     * Marks the end of the plan, flushing the output when asked.
     */
    public void writeEnd(boolean flush) throws IOException
    {
        writeNode(0, "END");
        if (flush)
        {
            this.out.flush();
        }
    }
}
