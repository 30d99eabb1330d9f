package com.yy.a.velrilor.frameworks.http;

/**
 * Body of the answers that carry a "result" code (0 for success) beside the data: the recharge,
 * red-shell and gift-tendency endpoints.
 */
public class MimiHttpResponse<T> {

    private int result;
    private T data;

    public int getResult() {
        return result;
    }

    public T getData() {
        return data;
    }
}
