// Stand-in for the app update SDK's log sink (com.yy.yyappupdate.log.UpdateLogger).
package com.yy.yyappupdate.log;

public interface UpdateLogger {
    /** level is an android.util.Log level; msg is a String.format pattern for args. */
    void log(int level, String msg, Object... args);
}
