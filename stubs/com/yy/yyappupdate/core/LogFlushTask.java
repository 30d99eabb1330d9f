// Stand-in for the update SDK's log flush (com.yy.yyappupdate.core.LogFlushTask): a task that
// takes the buffered lines and appends them to the log file.
package com.yy.yyappupdate.core;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class LogFlushTask {
    public static Runnable create(final String path, final List<String> logs) {
        return new Runnable() {
            @Override
            public void run() {
                List<String> lines;
                synchronized (logs) {
                    lines = new ArrayList<>(logs);
                    logs.clear();
                }
                try (Writer out = new FileWriter(path, true)) {
                    for (String line : lines) {
                        out.write(line);
                        out.write('\n');
                    }
                } catch (IOException e) {
                    Log.w("AppUpdate", "log not written to " + path, e);
                }
            }
        };
    }
}
