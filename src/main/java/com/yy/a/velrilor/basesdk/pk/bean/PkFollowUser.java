package com.yy.a.velrilor.basesdk.pk.bean;

/**
 * A followed PK user.
 */
public class PkFollowUser {
    public long uid;
    public String nickName;
    public String avatar;
    public String signature;
}
