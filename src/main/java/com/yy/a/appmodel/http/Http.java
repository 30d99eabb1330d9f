package com.yy.a.appmodel.http;

import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.service.MessageBinding;
import com.duowan.mobile.service.MessageHandler;
import com.duowan.mobile.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older models' HTTP requests: a GET over the older HTTP client whose answer (status, URL, body;
 * no body when it failed) goes to the request's callback once.
 */
public class Http {

    public interface Callback {
        void onResult(int code, String url, String content);
    }

    /** The callbacks waiting for an answer, by request tag. */
    final Map<Object, Callback> callbacks = new ConcurrentHashMap<>();

    private final ResultHandler handler = new ResultHandler(this);

    /** Fetches the URL made of format and args (format as is when there are none). */
    public void get(Callback callback, String format, Object... args) {
        String url = args == null || args.length == 0 ? format : String.format(format, args);
        Object tag = new Object();
        callbacks.put(tag, callback);
        HttpClient.query(handler, url, null, tag, url);
    }

    static class ResultHandler extends MessageHandler {
        final Http http;

        ResultHandler(Http http) {
            super();
            this.http = http;
        }

        /**
         * Results are matched to callbacks by request tag. The entry is removed before the callback
         * runs, so each tag is answered at most once.
         */
        @MessageBinding.OnMessage(message = 2)
        public void onQueryResult(HttpClient.QueryResult result) {
            try {
                Http.Callback callback = http.callbacks.get(result.tag);
                http.callbacks.remove(result.tag);
                if (callback != null) {
                    // A failed query still passes its code and extra on, but with null content.
                    String obj = result.isSuccess() ? result.content : null;
                    callback.onResult(result.code, result.extra, obj);
                }
            } catch (Exception e) {
                Logger.warn(this, "Http onQueryResult Exception", e);
            }
        }

        @MessageBinding.OnMessage(message = 3)
        public void onFormSubmitResult(HttpClient.FormSubmitResult result) {
            Http.Callback callback = http.callbacks.get(result.tag);
            http.callbacks.remove(result.tag);
            if (callback != null) {
                String obj = result != null ? result.content : null;
                callback.onResult(result.code, result.extra, obj);
            }
        }
    }
}
