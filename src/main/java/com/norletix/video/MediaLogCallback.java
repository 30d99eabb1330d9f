package com.norletix.video;

/**
 * Receives the media engine's log lines: level 0 to 5 (verbose to fatal, 10 for reports), the
 * engine module that wrote the line, and the text.
 */
public interface MediaLogCallback {
    void onLog(int level, int module, String msg);
}
