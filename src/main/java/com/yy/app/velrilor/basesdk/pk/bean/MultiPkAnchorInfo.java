/*
 * Holds one anchor's standing in a multi-anchor PK, parsed by Gson from snake_case keys, with fan
 * and PK entry lists, a nickname and support totals. emptyInstance gives a neutral starting value.
 * equals and hashCode look at only four fields, so list or time changes alone do not make two
 * instances differ.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

@Keep
public class MultiPkAnchorInfo {
    @SerializedName("fans_list")
    private List<Fans_listEntity> fansList;

    @SerializedName("nick")
    private String nick;

    @SerializedName("pk_list")
    private List<Pk_ListEntity> pkList;

    @Expose(serialize = false, deserialize = false)
    private long position;

    @Expose(serialize = false, deserialize = false)
    private long uid;

    /**
     * Boxed Long that starts null, so a missing support key stays distinct from 0; equals and
     * hashCode treat null as a value of its own.
     */
    @SerializedName("support")
    private Long pkSupport = null;

    @SerializedName("m_time")
    private long time;

    @SerializedName("to_day_support")
    private long toDaySupport;

    /**
     * Builds a neutral instance with empty immutable lists, an empty nick and zero numbers, and
     * leaves pkSupport null. Collections.emptyList throws on add, so replace the lists instead of
     * adding to them.
     */
    public static MultiPkAnchorInfo emptyInstance(){
        MultiPkAnchorInfo info = new MultiPkAnchorInfo();
        info.setFansList(Collections.emptyList());
        info.setToDaySupport(0);
        info.setTime(0);
        info.setNick("");
        info.setUid(0);
        info.setPosition(0);
        info.setPkList(Collections.emptyList());
        return info;
    }

    /**
     * Compares only uid, toDaySupport, nick and pkSupport; fansList, pkList, position and time are
     * ignored. Example: uid 7, toDaySupport 5, nick "a" and pkSupport null on both sides counts as
     * equal even if time is 1 on one side and 2 on the other.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a base
        // instance.
        if (getClass() != o.getClass()) return false;
        final MultiPkAnchorInfo info = (MultiPkAnchorInfo)o;
        // For pkSupport, both null counts as equal, exactly one null counts as unequal, and
        // otherwise Long.equals compares the values, not the references.
        return getUid() == info.getUid() &&
                getToDaySupport() == info.getToDaySupport() &&
                (getNick() == null ? info.getNick() == null : getNick().equals(info.getNick())) &&
                (getPkSupport() == null && info.getPkSupport() == null ||
                        getPkSupport() != null && info.getPkSupport() != null && getPkSupport()
                                .equals(info.getPkSupport()));
    }

    /**
     * Uses the same four fields as equals, so equal objects get equal hashes. Each long is folded
     * by xor of its high and low halves: uid (1L<<32)|3 gives (1<<32)|2, and the int cast keeps 2,
     * before the multiply by 31.
     */
    @Override
    public int hashCode() {
        int result = (int) (getUid() ^ (getUid() >>> 32));
        result = 31 * result + (int) (getToDaySupport() ^ (getToDaySupport() >>> 32));
        result = 31 * result + (getNick() != null ? getNick().hashCode() : 0);
        result = 31 * result + (getPkSupport() != null ? getPkSupport().hashCode() : 0);
        return result;
    }

    public List<Fans_listEntity> getFansList() {
        return fansList;
    }

    public void setFansList(List<Fans_listEntity> fansList) {
        this.fansList = fansList;
    }

    public long getToDaySupport() {
        return toDaySupport;
    }

    public void setToDaySupport(long toDaySupport) {
        this.toDaySupport = toDaySupport;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public Long getPkSupport() {
        return pkSupport;
    }

    public void setPkSupport(Long pkSupport) {
        this.pkSupport = pkSupport;
    }

    public List<Pk_ListEntity> getPkList() {
        return pkList;
    }

    public void setPkList(List<Pk_ListEntity> pkList) {
        this.pkList = pkList;
    }

    /**
     * Entry of fans_list, giving a fan's uid, nick and support; the fields have no SerializedName,
     * so the JSON keys must match the field names exactly.
     */
    @Keep
    public class Fans_listEntity {
        private long uid;
        private long support;
        private String nick;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getSupport() {
            return support;
        }

        public void setSupport(long support) {
            this.support = support;
        }
    }

    /**
     * Entry of pk_list, with the same shape as Fans_listEntity; plain field names serve as the
     * JSON keys.
     */
    @Keep
    public class Pk_ListEntity {
        private String nick;
        private long uid;
        private long support;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getSupport() {
            return support;
        }

        public void setSupport(long support) {
            this.support = support;
        }
    }
}
