package com.yy.a.appmodel.sdk.db.utils;

/** A query that gave another number of rows than expected. */
public class IncorrectResultSizeDataAccessException extends DataAccessException {

    public IncorrectResultSizeDataAccessException(int expectedSize, int actualSize) {
        this("Incorrect result size: expected " + expectedSize + ", actual " + actualSize, expectedSize, actualSize);
    }

    public IncorrectResultSizeDataAccessException(String message, int expectedSize, int actualSize) {
        super(message);
    }
}
