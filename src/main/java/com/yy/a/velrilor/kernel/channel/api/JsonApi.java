/*
 * Retrofit GET of a JSON array from a URL given per call, emitted as an RxJava Observable, with
 * cache max-age zero.
 */
package com.yy.a.velrilor.kernel.channel.api;

import com.google.gson.JsonArray;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface JsonApi {
    @GET
    @Headers("Cache-Control: public, max-age=0")
    Observable<JsonArray> fetchJsonArray(@Url String url);
}
