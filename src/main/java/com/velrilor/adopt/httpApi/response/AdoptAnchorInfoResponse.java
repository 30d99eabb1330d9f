package com.velrilor.adopt.httpApi.response;

import java.util.List;

/**
 * An anchor's card in the adopt room: head, nick, description and skill values. Field names are the JSON keys.
 */
public class AdoptAnchorInfoResponse {

    private String anchorHeader;
    private String anchorNick;
    private String desc;
    private List<SkillBean> skill;

    public String getAnchorHeader() {
        return anchorHeader;
    }

    public String getAnchorNick() {
        return anchorNick;
    }

    public String getDesc() {
        return desc;
    }

    public List<SkillBean> getSkill() {
        return skill;
    }

    /** One skill: the topic it belongs to, its value and the value's limit. */
    public static class SkillBean {
        private int topicId;
        private int value;
        private int limit;

        public int getTopicId() {
            return topicId;
        }

        public int getValue() {
            return value;
        }

        public int getLimit() {
            return limit;
        }
    }
}
