package com.duowan.mobile.data.common;

/** How a request of the older HTTP client ended. */
public enum ResultCode {
    Success,
    /** The server answered with a status outside 2xx. */
    Failed,
    /** No answer: the connection failed. */
    NetworkError
}
