package com.yy.a.appmodel.http;

import com.duowan.mobile.http.HttpClient;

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

    private final Http$1 handler = new Http$1(this);

    /** Fetches the URL made of format and args (format as is when there are none). */
    public void get(Callback callback, String format, Object... args) {
        String url = args == null || args.length == 0 ? format : String.format(format, args);
        Object tag = new Object();
        callbacks.put(tag, callback);
        HttpClient.query(handler, url, null, tag, url);
    }
}
