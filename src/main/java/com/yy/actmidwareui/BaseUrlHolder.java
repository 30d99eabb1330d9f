package com.yy.actmidwareui;

/**
 * The client edition the web pages are told in the user agent.
 */
public class BaseUrlHolder {

    private static final String CLIENT_EDITION = "yym12and";

    public static String getBaseUrl() {
        return CLIENT_EDITION;
    }
}
