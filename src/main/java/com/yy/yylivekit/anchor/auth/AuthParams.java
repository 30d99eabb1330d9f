/*
 * Holds a string-to-string parameter map, created with initial capacity four.
 */
package com.yy.yylivekit.anchor.auth;

import java.util.HashMap;
import java.util.Map;

public class AuthParams {
    private Map<String,String> params = new HashMap<>(4);
}
