package com.yy.androidlib.util.http;

import android.os.Handler;
import android.os.Looper;

import com.yy.appmodel.util.Logger2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older screens' asynchronous HTTP GET: the page is fetched off the main thread and its body and
 * status are handed to the callback on the main thread. A failed fetch or a status outside 2xx is
 * logged and not handed on.
 */
public final class AsyncHttp {

    public interface StringCallback {
        void onSuccess(String result, int statusCode);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncHttp() {
    }

    public static void get(final String url, final StringCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.error("AsyncHttp", "get %s failed: %s", url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    Logger2.error("AsyncHttp", "get %s answered %d", url, code);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body, code);
                    }
                });
            }
        });
    }
}
