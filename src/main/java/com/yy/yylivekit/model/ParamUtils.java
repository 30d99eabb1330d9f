/*
 * Final, memberless, with a private constructor: it cannot be extended or instantiated from
 * outside.
 */
package com.yy.yylivekit.model;

public final class ParamUtils {

    private ParamUtils() {
    }
}
