package com.yy.a.velrilor.config.channelrecent;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.yy.a.velrilor.config.channelrecent.dao.ChannelRecentDao;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;

/**
 * The channels a user visited lately.
 */
@Database(entities = {ChannelRecentEntity.class}, version = 1)
public abstract class ChannelRecentDatabase extends RoomDatabase {
    public abstract ChannelRecentDao getChannelRecentDao();
}
