package com.yy.a.velrilor.config.account.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved login account, keyed by uid. userName is kept encrypted; a third-party account keeps
 * its access token and partner uid, and loginType says which way it signs in.
 */
@Entity
public class Account {
    @PrimaryKey
    public long uid;

    public String userName;

    public String password;

    public String portraitUrl;

    public int loginType;

    public String accessToken;

    public String partnerUid;
}
