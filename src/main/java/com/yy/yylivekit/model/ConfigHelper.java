/*
 * Declares no members, and its private constructor prevents instantiation from other classes.
 */
package com.yy.yylivekit.model;

public class ConfigHelper {

    private ConfigHelper() {
    }

}
