package com.yy.a.velrilor.im.user.repository.local.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the user table: a user's profile as last fetched, keyed by uid. displayName holds
 * the remark the signed-in user gave this user.
 */
@Entity(tableName = "user")
public class Buddy {

    @PrimaryKey
    public long uid;

    public String nick;

    public int sex;

    public String birthday;

    public String area;

    public String province;

    public String city;

    public String sign;

    public String intro;

    public String jifen;

    public long yyno;

    @ColumnInfo(name = "logo_index")
    public String logoIndex;

    @ColumnInfo(name = "custom_logo")
    public String customLogo;

    @ColumnInfo(name = "hd_logo_100")
    public String hdLogo100;

    @ColumnInfo(name = "hd_logo_144")
    public String hdLogo144;

    @ColumnInfo(name = "hd_logo_640")
    public String hdLogo640;

    @ColumnInfo(name = "stage_name")
    public String stageName;

    @ColumnInfo(name = "display_name")
    public String displayName;
}
