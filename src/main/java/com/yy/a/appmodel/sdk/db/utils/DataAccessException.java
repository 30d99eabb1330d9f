package com.yy.a.appmodel.sdk.db.utils;

/** A database read or write that did not give what was asked. */
public class DataAccessException extends RuntimeException {

    public DataAccessException(String message) {
        super(message);
    }
}
