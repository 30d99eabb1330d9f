/*
 * Generic result callback that receives a value on success or a message on failure.
 */
package com.yy.a.velrilor.frameworks.utils.network;

public interface Callback<T> {
    void onSuccess(T t);

    void onFailure(String message);
}
