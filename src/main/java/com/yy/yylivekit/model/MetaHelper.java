/*
 * Has no members; only code inside the class could call its private constructor.
 */
package com.yy.yylivekit.model;

public class MetaHelper {

    private MetaHelper() {
    }

}
