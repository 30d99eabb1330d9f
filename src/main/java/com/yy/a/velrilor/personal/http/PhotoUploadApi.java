/*
 * Retrofit service with one multipart POST to the relative path hdlogo. It sends a map of named
 * text parts plus one file part and returns the raw response body.
 */
package com.yy.a.velrilor.personal.http;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * @Description: 上传头像
 */
public interface PhotoUploadApi {

    @Multipart
    @POST("hdlogo")
    Call<ResponseBody> uploadHdLogo(
            @PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part part);
}
