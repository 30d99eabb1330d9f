/*
 * Plain mutable holder pairing a user id and a room id with a name and a URL string, all copied by
 * the constructor.
 */
package com.yy.a.velrilor.channel.channelpk.syncbanner.model;

public class BannerRecord {
    public long uid;
    public long roomId;
    public String name;
    public String url;

    public BannerRecord(long uid, long roomId, String name, String url) {
        this.uid = uid;
        this.roomId = roomId;
        this.name = name;
        this.url = url;
    }
}
