/*
 * Room table row for one chat session: a non-null sessionId primary key that starts empty, plus
 * its type, extra info, unread count, last text and time.
 */
package com.yy.a.velrilor.im.session.db.entity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Keep()
@Entity
public class ImSessionDbInfo implements Serializable
{
    @NonNull
    @PrimaryKey
    public String sessionId = "";
    public int type;
    public String extraInfo;
    public int unReadCount;
    public String msgText;
    public long timeStamp;
}
