package com.yy.yylivekit.services.core;

/**
 * A response did not hold what was read from it.
 */
public class UnpackException extends RuntimeException {
    public UnpackException() {
        super();
    }

    public UnpackException(Throwable cause) {
        super(cause);
    }
}
