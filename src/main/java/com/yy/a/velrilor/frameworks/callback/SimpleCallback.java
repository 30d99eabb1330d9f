package com.yy.a.velrilor.frameworks.callback;

/**
 * @ClassName SimpleCallback
 * @Description 简单的回调
 */
public interface SimpleCallback<T> {
    /**
     * A failure carries only a message, with no error code.
     */
    void onSuccess(T data);
    void onFailure(String errorInfo);
}
