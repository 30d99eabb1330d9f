/*
 * Result callback: onSuccess delivers data, onError delivers an error code and message.
 */
package com.yy.a.velrilor.frameworks.callback;

/**
 * @ClassName ErrorAwareCallback
 * @Description 增加错误码回调
 */
public interface ErrorAwareCallback<T> {
    void onSuccess(T data);
    void onError(int error, String errorInfo);
}
