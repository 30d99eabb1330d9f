package com.duowan.mobile.utils;

import android.content.Context;

import com.duowan.mobile.data.common.ResultCode;
import com.duowan.mobile.data.result.QueryResult;
import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.service.TaskExecutor;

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
        final KeywordDownloadHandler downloadHandler = new KeywordDownloadHandler(this);

        public void update(String highUrl, String lowUrl) {
            MessageDispatcher.register(downloadHandler);
            HttpClient.query(downloadHandler, highUrl, "high_temp_", null, highUrl);
            HttpClient.query(downloadHandler, lowUrl, "low_temp_", null, lowUrl);
        }

        KeywordFilter filter() {
            return KeywordFilter.this;
        }
    }

    static class KeywordDownloadHandler extends ServiceHandler {

        String highKeyword;
        String lowKeyword;

        final KeywordFilter.KeywordFileUpdater updater;

        KeywordDownloadHandler(KeywordFilter.KeywordFileUpdater fileUpdater) {
            super();
            highKeyword = null;
            lowKeyword = null;
            updater = fileUpdater;
        }

        /**
         * Each list arrives in its own reply. A field stays null until its reply succeeds, and null
         * content becomes "" so it still counts as received.
         */
        @MessageDispatcher.OnMessage(message = 2)
        public void onKeywordDownload(QueryResult result) {
            // A failed query is ignored and the handler stays registered, so both fields may remain
            // unset.
            if (result.result == ResultCode.Success) {
                if (result.key == "high_temp_") {
                    Logger.info("KEYWORD_FILTER", "query high keyword success");
                    highKeyword = result.content;
                    if (highKeyword == null) {
                        highKeyword = "";
                    }
                } else if (result.key == "low_temp_") {
                    Logger.info("KEYWORD_FILTER", "query low keyword success");
                    lowKeyword = result.content;
                    if (lowKeyword == null) {
                        lowKeyword = "";
                    }
                }
                // Both keyword lists have arrived: save them and stop listening
                if (highKeyword != null && lowKeyword != null) {
                    TaskExecutor.execute(new KeywordSaveRunnable(this));
                    // After this, updater.downloadHandler gets no further message-2 replies, so the
                    // save runs once per pair.
                    MessageDispatcher.unregister(updater.downloadHandler);
                }
            }
        }
    }
}
