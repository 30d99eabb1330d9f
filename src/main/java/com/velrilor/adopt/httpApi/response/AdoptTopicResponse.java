/*
 * Holds one element of the list AdoptLiveService.queryAdoptTopic parses: a list of TopicBean
 * entries, each with a class id and type, names, text and logo strings, plus one HeadPageRank
 * carrying two ints. Both nested types are static holders whose getters and setters store and
 * return values unchanged. Unset strings, the list and the HeadPageRank read null and unset ints
 * 0. A caller reading getHeadPageRank().getRankPriorityBeg() must therefore check
 * getHeadPageRank() for null first.
 */
package com.velrilor.adopt.httpApi.response;

import java.util.List;

public class AdoptTopicResponse {

    /**
     * The getter returns this same list object, not a copy, so any change made through it shows
     * here as well.
     */
    private List<TopicBean> topic;
    private HeadPageRank headPageRank;

    public List<TopicBean> getTopic() {
        return topic;
    }

    public void setTopic(List<TopicBean> topic) {
        this.topic = topic;
    }

    public HeadPageRank getHeadPageRank() {
        return headPageRank;
    }

    public void setHeadPageRank(HeadPageRank headPageRank) {
        this.headPageRank = headPageRank;
    }

    /**
     * A static holder, so a TopicBean is built without an enclosing AdoptTopicResponse. It has no
     * equals or hashCode, so two entries with the same class_id compare equal only when they are
     * the same object.
     */
    public static class TopicBean {

        private String className;
        private int class_id;
        private int class_type;
        private String gametag_logo;
        private String content;
        private String logo_down;
        private String logo;
        private String classVal_name;
        private String classValExpress_name;
        private String classValExpress_logo;
        /**
         * The six classComplete strings are stored independently, and nothing falls back from a 3x
         * field to its plain one. A missing 3x value reads null even when the plain one is set.
         */
        private String classComplete_blogo;
        private String classComplete_rlogo;
        private String classComplete_rblogo;
        private String classComplete_blogo3x;
        private String classComplete_rlogo3x;
        private String classComplete_rblogo3x;
        private String classDifficulty_logo;//难度logo
        private String explainTips;//教程提示语
        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public int getClass_type() {
            return class_type;
        }

        public void setClass_type(int class_type) {
            this.class_type = class_type;
        }

        public String getGametag_logo() {
            return gametag_logo;
        }

        public void setGametag_logo(String gametag_logo) {
            this.gametag_logo = gametag_logo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLogo_down() {
            return logo_down;
        }

        public void setLogo_down(String logo_down) {
            this.logo_down = logo_down;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getClassVal_name() {
            return classVal_name;
        }

        public void setClassVal_name(String classVal_name) {
            this.classVal_name = classVal_name;
        }

        public String getClassValExpress_name() {
            return classValExpress_name;
        }

        public void setClassValExpress_name(String classValExpress_name) {
            this.classValExpress_name = classValExpress_name;
        }

        public String getClassValExpress_logo() {
            return classValExpress_logo;
        }

        public void setClassValExpress_logo(String classValExpress_logo) {
            this.classValExpress_logo = classValExpress_logo;
        }

        public String getClassComplete_blogo() {
            return classComplete_blogo;
        }

        public void setClassComplete_blogo(String classComplete_blogo) {
            this.classComplete_blogo = classComplete_blogo;
        }

        public String getClassComplete_rlogo() {
            return classComplete_rlogo;
        }

        public void setClassComplete_rlogo(String classComplete_rlogo) {
            this.classComplete_rlogo = classComplete_rlogo;
        }

        public String getClassComplete_rblogo() {
            return classComplete_rblogo;
        }

        public void setClassComplete_rblogo(String classComplete_rblogo) {
            this.classComplete_rblogo = classComplete_rblogo;
        }

        public String getClassComplete_blogo3x() {
            return classComplete_blogo3x;
        }

        public void setClassComplete_blogo3x(String classComplete_blogo3x) {
            this.classComplete_blogo3x = classComplete_blogo3x;
        }

        public String getClassComplete_rlogo3x() {
            return classComplete_rlogo3x;
        }

        public void setClassComplete_rlogo3x(String classComplete_rlogo3x) {
            this.classComplete_rlogo3x = classComplete_rlogo3x;
        }

        public String getClassComplete_rblogo3x() {
            return classComplete_rblogo3x;
        }

        public void setClassComplete_rblogo3x(String classComplete_rblogo3x) {
            this.classComplete_rblogo3x = classComplete_rblogo3x;
        }

        /**
         * The accessor names drop the underscore of classDifficulty_logo, so getter and field
         * names differ. Mapping JSON by field name, as Gson does by default, reads the key
         * classDifficulty_logo, not classDifficultyLogo.
         */
        public String getClassDifficultyLogo() {
            return classDifficulty_logo;
        }

        public void setClassDifficultyLogo(String classDifficulty_logo) {
            this.classDifficulty_logo = classDifficulty_logo;
        }

        public String getExplainTips() {
            return explainTips;
        }

        public void setExplainTips(String explainTips) {
            this.explainTips = explainTips;
        }

        }

    /**
     * A static holder for rankPriority_beg and rankPriority_end. Nothing checks that beg is at
     * most end, so callers get the two ints exactly as sent, or 0 when absent.
     */
    public static class HeadPageRank{
        private int rankPriority_beg;
        private int rankPriority_end;

        /**
         * Named without the underscore of its field rankPriority_beg, so field-name mapping still
         * reads the underscored key.
         */
        public int getRankPriorityBeg() {
            return rankPriority_beg;
        }

        public void setRankPriorityBeg(int rankPriority_beg) {
            this.rankPriority_beg = rankPriority_beg;
        }

        public int getRankPriorityEnd() {
            return rankPriority_end;
        }

        public void setRankPriorityEnd(int rankPriority_end) {
            this.rankPriority_end = rankPriority_end;
        }
    }
}
