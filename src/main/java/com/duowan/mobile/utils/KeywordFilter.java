package com.duowan.mobile.utils;

import android.content.Context;

import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.service.MessageDispatcher;

import java.io.File;

/**
 * The older version's keyword lists: the high and low lists are fetched over the older HTTP client
 * (KeywordFileUpdater) and, once both have come, saved as files in the app's files folder
 * (KeywordSaveRunnable), one keyword list per file, as the server gave it.
 */
public class KeywordFilter {

    final File highFile;
    final File lowFile;

    public KeywordFilter(Context context) {
        highFile = new File(context.getFilesDir(), "keyword_high");
        lowFile = new File(context.getFilesDir(), "keyword_low");
    }

    /** Fetches both lists from the given addresses; each answer reaches the updater's handler. */
    public class KeywordFileUpdater {
        final KeywordFilter$KeywordFileUpdater$1 downloadHandler = new KeywordFilter$KeywordFileUpdater$1(this);

        public void update(String highUrl, String lowUrl) {
            MessageDispatcher.register(downloadHandler);
            HttpClient.query(downloadHandler, highUrl, "high_temp_", null, highUrl);
            HttpClient.query(downloadHandler, lowUrl, "low_temp_", null, lowUrl);
        }

        KeywordFilter filter() {
            return KeywordFilter.this;
        }
    }
}
