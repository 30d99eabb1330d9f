/*
 * Holds the platform file and line separators, plus a helper that closes streams and discards
 * IOException.
 */
package com.yy.core.velrilor.frameworks.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class FileUtils2 {
    /**
     * The system file separator character.
     */
    public static final char FILE_SEPARATOR = File.separatorChar;

    /**
     * The system line separator string.
     */
    public static final String LINE_SEPARATOR;

    static {
        // Printing one empty line into a StringWriter captures exactly what PrintWriter.println
        // writes, so LINE_SEPARATOR matches that writer's line ending.
        StringWriter buf = new StringWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
    }

    /**
     * Null is ignored, and only IOException is swallowed, so an unchecked exception from close
     * still propagates.
     */
    public static void closeQuietly(Closeable input) {
        if (input == null)
            return;

        try {
            input.close();
        } catch (IOException e) {
            // Discarded
        }
    }
}
