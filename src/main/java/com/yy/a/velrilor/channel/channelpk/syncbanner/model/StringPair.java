/*
 * Mutable key/value pair of strings; either may be null, nothing is checked.
 */
package com.yy.a.velrilor.channel.channelpk.syncbanner.model;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
