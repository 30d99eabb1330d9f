/*
 * Room entity for table ChannelRecentEntity, one row per sid; the DAO implementation binds and
 * reads these public fields directly.
 */
package com.yy.a.velrilor.config.channelrecent.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**<p>
 * 频道最近观看表
 * <p/>
 */
@Entity
public class ChannelRecentEntity {

    @PrimaryKey
    public long sid;
    public long asid;
    public long pid; //父频道id
    public long users;
    /**
     * New instances start with owner 5; rows read from the database overwrite it with the stored
     * value.
     */
    public long owner = 5;
    /**
     * Stored in column CHLIST_SEX, the name the DAO's SQL and cursor lookups use.
     */
    @ColumnInfo(name = "CHLIST_SEX")
    public int chlistSex;
    public int role;
    public int type;
    public String snick;
    public String logo;
    public long uid;
    public long time; // 查询时按此倒序排列

    @Override
    public String toString() {
        return "ChannelRecentEntity{" +
                "sid=" + sid +
                ", asid=" + asid +
                ", pid=" + pid +
                ", users=" + users +
                ", owner=" + owner +
                ", chlistSex=" + chlistSex +
                ", role=" + role +
                ", type=" + type +
                ", snick='" + snick + '\'' +
                ", logo='" + logo + '\'' +
                ", uid=" + uid +
                ", time=" + time +
                '}';
    }
}
