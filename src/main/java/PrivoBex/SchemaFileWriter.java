/*
 * Writes text to a path as UTF-8, creating the file when needed and either truncating or
 * appending, and reports any failure as an unchecked SchemaWriteException.
 */
package PrivoBex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * Writes a schema file. Mode 2 replaces a file that exists; mode 1 refuses to. With append the
 * text is added to the end instead.
 */
class SchemaFileWriter
{
    public static void write(WriterConfig context, String text, String path, int mode, boolean append)
    {
        File file = new File(path);
        // Only mode 1 checks for an existing file, and only when not appending; any other mode
        // writes over it, and appending to an existing file goes ahead even in mode 1.
        if (mode == 1 && file.exists() && !append)
        {
            throw new SchemaWriteException(new IOException("The schema file " + path + " exists already."));
        }
        try
        {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        }
        catch (IOException e)
        {
            throw new SchemaWriteException(e);
        }
    }
}
