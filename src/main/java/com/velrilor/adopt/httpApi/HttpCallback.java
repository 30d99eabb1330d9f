package com.velrilor.adopt.httpApi;

/**
 * The reply of one request to the adopt service: its data, or the status code and message of a failure.
 */
public interface HttpCallback<T> {

    void onSuccess(T data);

    void onFail(int code, String message);
}
