/*
 * Gathers the state of one left-versus-right match room into a single response object: status,
 * topic, remaining seconds, the two anchor ids, per-round score and love-count maps, a nick
 * lookup, per-round position holders for each side, the winner and a class id. It can be filled
 * through the no-argument constructor and setters, or through the nested Builder, whose build
 * passes itself to a private constructor that copies every field across via the setters. Nothing
 * is validated or copied, so values such as status or winner outside their commented codes pass
 * through unchanged.
 */
package com.velrilor.adopt.pojo;

import java.util.Map;

public class AdoptRoomInfoRes {
    long m_status;  //状态 0 ： 空闲 1 : 是匹配中 2 ： 匹配进行中 3 :匹配详情
    String m_topicType;   //题目类型
    String m_topic; //题目
    long m_leftSec; //剩余时间
    long m_LAnchor; //L主播的ID
    long m_RAnchor; //R主播的ID
    Map<Long,Long> m_mapScore;//  <轮次， 此轮的总热力>
    Map<Long,Long> m_mapLoveNum;//  <轮次， 此轮的爱豆数量>
    Map<Long,String> m_mapNick;//  <uid, nick>
    Map<Long,AdoptPositionInfo> m_mapLPosition; //<轮次，对应信息>
    Map<Long,AdoptPositionInfo> m_mapRPosition; //<轮次，对应信息>
    long m_winner ;//0:平局  1:L  2:R
    long m_classId;

    public long getM_status() {
        return m_status;
    }

    public void setM_status(long m_status) {
        this.m_status = m_status;
    }

    public String getM_topicType() {
        return m_topicType;
    }

    public long getM_winner() {
        return m_winner;
    }

    public void setM_winner(long m_winner) {
        this.m_winner = m_winner;
    }

    public void setM_topicType(String m_topicType) {
        this.m_topicType = m_topicType;
    }

    public String getM_topic() {
        return m_topic;
    }

    public void setM_topic(String m_topic) {
        this.m_topic = m_topic;
    }

    public long getM_leftSec() {
        return m_leftSec;
    }

    public void setM_leftSec(long m_leftSec) {
        this.m_leftSec = m_leftSec;
    }

    public long getM_LAnchor() {
        return m_LAnchor;
    }

    public void setM_LAnchor(long m_LAnchor) {
        this.m_LAnchor = m_LAnchor;
    }

    public long getM_RAnchor() {
        return m_RAnchor;
    }

    public void setM_RAnchor(long m_RAnchor) {
        this.m_RAnchor = m_RAnchor;
    }

    /**
     * Returns the stored map itself, so code that changes it changes this response; it is null
     * unless one was set.
     */
    public Map<Long, Long> getM_mapScore() {
        return m_mapScore;
    }

    public void setM_mapScore(Map<Long, Long> m_mapScore) {
        this.m_mapScore = m_mapScore;
    }

    public Map<Long, Long> getM_mapLoveNum() {
        return m_mapLoveNum;
    }

    public void setM_mapLoveNum(Map<Long, Long> m_mapLoveNum) {
        this.m_mapLoveNum = m_mapLoveNum;
    }

    public Map<Long, String> getM_mapNick() {
        return m_mapNick;
    }

    public void setM_mapNick(Map<Long, String> m_mapNick) {
        this.m_mapNick = m_mapNick;
    }

    public Map<Long, AdoptPositionInfo> getM_mapLPosition() {
        return m_mapLPosition;
    }

    public void setM_mapLPosition(Map<Long, AdoptPositionInfo> m_mapLPosition) {
        this.m_mapLPosition = m_mapLPosition;
    }

    public Map<Long, AdoptPositionInfo> getM_mapRPosition() {
        return m_mapRPosition;
    }

    public void setM_mapRPosition(Map<Long, AdoptPositionInfo> m_mapRPosition) {
        this.m_mapRPosition = m_mapRPosition;
    }

    public long getM_classId() {
        return m_classId;
    }

    public void setM_classId(long m_classId) {
        this.m_classId = m_classId;
    }

    /**
     * Leaves every long at 0 and every String and Map at null, so an unset response reads as
     * status 0 (idle) and winner 0 (draw) by the field comments.
     */
    public AdoptRoomInfoRes() {
    }

    /**
     * Copies all thirteen builder fields through the public setters; the maps go across by
     * reference, so the builder and the built object point at the same map instances.
     */
    private AdoptRoomInfoRes(Builder builder) {
        setM_status(builder.m_status);
        setM_topicType(builder.m_topicType);
        setM_topic(builder.m_topic);
        setM_leftSec(builder.m_leftSec);
        setM_LAnchor(builder.m_LAnchor);
        setM_RAnchor(builder.m_RAnchor);
        setM_mapScore(builder.m_mapScore);
        setM_mapLoveNum(builder.m_mapLoveNum);
        setM_mapNick(builder.m_mapNick);
        setM_mapLPosition(builder.m_mapLPosition);
        setM_mapRPosition(builder.m_mapRPosition);
        setM_winner(builder.m_winner);
        setM_classId(builder.m_classId);
    }

    /**
     * {@code AdoptRoomInfoRes} builder static inner class.
     */
    public static final class Builder {
        /**
         * Mirror the response fields one for one; any field never set stays 0 or null in the built
         * object.
         */
        private long m_status;
        private String m_topicType;
        private String m_topic;
        private long m_leftSec;
        private long m_LAnchor;
        private long m_RAnchor;
        private Map<Long, Long> m_mapScore;
        private Map<Long, Long> m_mapLoveNum;
        private Map<Long, String> m_mapNick;
        private Map<Long, AdoptPositionInfo> m_mapLPosition;
        private Map<Long, AdoptPositionInfo> m_mapRPosition;
        private long m_winner;
        private long m_classId;

        public Builder() {
        }

        /**
         * Each setter overwrites its field and returns this builder so calls can be chained;
         * setting the same field twice keeps only the last value.
         */
        public Builder m_status(long val) {
            m_status = val;
            return this;
        }

        public Builder m_topicType(String val) {
            m_topicType = val;
            return this;
        }

        public Builder m_topic(String val) {
            m_topic = val;
            return this;
        }

        public Builder m_leftSec(long val) {
            m_leftSec = val;
            return this;
        }

        public Builder m_LAnchor(long val) {
            m_LAnchor = val;
            return this;
        }

        public Builder m_RAnchor(long val) {
            m_RAnchor = val;
            return this;
        }

        /**
         * Holds the caller's map as given, with no copy, so changes made to it before or after
         * build reach the response.
         */
        public Builder m_mapScore(Map<Long, Long> val) {
            m_mapScore = val;
            return this;
        }

        public Builder m_mapLoveNum(Map<Long, Long> val) {
            m_mapLoveNum = val;
            return this;
        }

        public Builder m_mapNick(Map<Long, String> val) {
            m_mapNick = val;
            return this;
        }

        public Builder m_mapLPosition(Map<Long, AdoptPositionInfo> val) {
            m_mapLPosition = val;
            return this;
        }

        public Builder m_mapRPosition(Map<Long, AdoptPositionInfo> val) {
            m_mapRPosition = val;
            return this;
        }

        public Builder m_winner(long val) {
            m_winner = val;
            return this;
        }

        public Builder m_classId(long val) {
            m_classId = val;
            return this;
        }

        /**
         * Creates a new response on every call without resetting the builder, so one builder can
         * produce several responses that share the same map objects.
         */
        public AdoptRoomInfoRes build() {
            return new AdoptRoomInfoRes(this);
        }
    }
}
