package com.duowan.mobile.http.result;

/**
 * How an HTTP request of the older SDK's client ended.
 */
public enum Status {
    /** The server answered 2xx. */
    Success,
    /** The server answered with another status. */
    ServerError,
    /** No answer: the connection or the request failed. */
    NetworkError
}
