package com.yy.a.velrilor.frameworks.http;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances of the app's HTTP APIs: JSON bodies through Gson, calls as
 * RxJava 2 types. All of them share one OkHttpClient, and with it one response cache.
 */
public class HttpManager {

    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    private static volatile Cache cache;
    private static volatile OkHttpClient client;
    private static final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    /**
     * Puts the HTTP cache in an "http" folder under dir. Called once at start, before the first
     * request; without it responses are not cached.
     */
    public static synchronized void setCacheDir(String dir) {
        cache = new Cache(new File(dir, "http"), CACHE_SIZE);
        client = null;
        retrofits.clear();
    }

    /**
     * The HTTP cache, or null while setCacheDir has not run.
     */
    public static Cache getCache() {
        return cache;
    }

    /**
     * The Retrofit for baseUrl, made on first use and then reused. Relative paths of the API
     * methods resolve against baseUrl, so a base with a path must end in "/".
     */
    public static Retrofit createService(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (cache != null) {
                builder.cache(cache);
            }
            client = builder.build();
        }
        return client;
    }
}
