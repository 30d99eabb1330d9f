// Stand-in for the mobile framework's URL helper (com.duowan.mobile.utils.UrlUtils), which no
// registry serves: percent-decoding of a URL as UTF-8.
package com.duowan.mobile.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtils {

    /** The URL with its %XX escapes decoded; the URL as given when it is not well formed. */
    public static String decodeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }
}
