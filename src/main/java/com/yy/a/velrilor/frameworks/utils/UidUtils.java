package com.yy.a.velrilor.frameworks.utils;

/**
 * Uids as the servers give them: positive numbers; zero and below stand for nobody.
 */
public class UidUtils {

    public static boolean isInvalid(long uid) {
        return uid <= 0;
    }
}
