package com.velrilor.framework.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A client of one host: create(cls) gives a Retrofit implementation of the service interface cls,
 * its replies read as JSON.
 */
public final class HttpClient implements IHttpClient {

    private final Retrofit retrofit;

    private HttpClient(String host) {
        retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static IHttpClient initHost(String host) {
        return new HttpClient(host);
    }

    @Override
    public <T> T create(Class<T> cls) {
        return retrofit.create(cls);
    }
}
