/*
 * Value type wrapping a numeric uid; equality and hash depend on that uid alone.
 */
package com.yy.a.velrilor.login.model;

public class UserId {
    public long uid;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UserId && ((UserId) obj).uid == uid;
    }

    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
    }
}
