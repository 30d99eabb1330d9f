package com.yy.a.velrilor.frameworks.logs;

/**
 * A name and a value that the logger must not write out, such as a user name and its password:
 * Logger.setConfig takes one, and each error message then shows placeholders in their place.
 */
public class LogPair {

    private final String name;
    private final String value;

    public LogPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
