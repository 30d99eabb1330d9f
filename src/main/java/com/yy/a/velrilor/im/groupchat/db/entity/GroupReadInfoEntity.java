/*
 * Room table keeping one read-state row per msgId, which saveReadInfo updates or inserts.
 */
package com.yy.a.velrilor.im.groupchat.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class GroupReadInfoEntity {

    @PrimaryKey
    public long msgId;
    public int readState;
    public int version;
    public long readTime;
    public long groupId;

}
