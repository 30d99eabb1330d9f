/*
 * Returns whichever of the two strings StringUtils2.compare ranks higher, and returns s2 when they
 * compare equal.
 */
package com.yy.core.velrilor.frameworks.utils;

final class StringUtils2Function implements CollectionUtils.Function2 {

    public String get(String s1, String s2) {
        return StringUtils2.compare(s1, s2) > 0 ? s1 : s2;
    }
}
