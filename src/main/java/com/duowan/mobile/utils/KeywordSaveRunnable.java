package com.duowan.mobile.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Saves the two keyword lists that came to the handler into the filter's files. */
class KeywordSaveRunnable implements Runnable {
    private final KeywordFilter.KeywordDownloadHandler handler;

    KeywordSaveRunnable(KeywordFilter.KeywordDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        KeywordFilter filter = handler.updater.filter();
        save(filter.highFile, handler.highKeyword);
        save(filter.lowFile, handler.lowKeyword);
    }

    private void save(File file, String keywords) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(keywords.getBytes(StandardCharsets.UTF_8));
            Logger.info("KEYWORD_FILTER", "saved %s", file);
        } catch (IOException e) {
            Logger.error("KEYWORD_FILTER", "save %s failed: %s", file, e);
        }
    }
}
