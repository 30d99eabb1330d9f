/*
 * Plain holder pairing a payload with a numeric code and message, all public and mutable.
 */
package com.yy.a.velrilor.base;

public class TypedResult<T> {
    public T data;
    public int code;
    public String message;

    public TypedResult(T data, int code, String message) {
        this.data = data;
        this.code = code;
        this.message = message;
    }
}
