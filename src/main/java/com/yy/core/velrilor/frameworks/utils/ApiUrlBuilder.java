package com.yy.core.velrilor.frameworks.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the relative URL of a server API call: the method name, then the query made from
 * alternating name/value entries. Retrofit resolves it against the API's base URL.
 */
public class ApiUrlBuilder {

    /**
     * For example buildUrl("followLiveList", "myUid", 12) gives "followLiveList?myUid=12". Names
     * and values are URL-encoded; a null value is sent empty and a trailing name without a value
     * is left out.
     */
    public static String buildUrl(String method, Object... nameValues) {
        StringBuilder url = new StringBuilder(method);
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            url.append(i == 0 ? '?' : '&')
                    .append(encode(nameValues[i]))
                    .append('=')
                    .append(encode(nameValues[i + 1]));
        }
        return url.toString();
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
