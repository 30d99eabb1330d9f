/*
 * Holds the payload AdoptLiveService.getEndPage parses: ints such as topicId, type, userValue,
 * isAnchor, extraAddition and result, a userHeader string, a userList of strings and a detail list
 * of DetailBean entries. Every accessor stores or returns its value unchanged. The ints read 0 and
 * the string and list fields null until set, so callers must null-check userList and detail before
 * iterating them.
 */
package com.velrilor.adopt.httpApi.response;

import java.util.List;

public class AdoptFinishCourseResponse {

    private int topicId;
    private int type;
    private int userValue;
    private String userHeader;
    private int isAnchor;
    private int extraAddition;
    private int result;
    /**
     * The getter returns this same list object, not a copy, so adding or removing through it
     * changes what this response holds.
     */
    private List<String> userList;
    private List<DetailBean> detail;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserValue() {
        return userValue;
    }

    public void setUserValue(int userValue) {
        this.userValue = userValue;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public int getExtraAddition() {
        return extraAddition;
    }

    public void setExtraAddition(int extraAddition) {
        this.extraAddition = extraAddition;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * One entry of detail, carrying an anchor's header and nick strings plus four ints; being
     * static, it is built without an enclosing response object.
     */
    public static class DetailBean {

        private String anchorHeader;
        private String anchorNick;
        private int anchorType;
        private int anchorResult;
        /**
         * resultScore and seatScore are kept as separate ints; nothing here adds them together or
         * limits their range.
         */
        private int resultScore;
        private int seatScore;

        public String getAnchorHeader() {
            return anchorHeader;
        }

        public void setAnchorHeader(String anchorHeader) {
            this.anchorHeader = anchorHeader;
        }

        public String getAnchorNick() {
            return anchorNick;
        }

        public void setAnchorNick(String anchorNick) {
            this.anchorNick = anchorNick;
        }

        public int getAnchorType() {
            return anchorType;
        }

        public void setAnchorType(int anchorType) {
            this.anchorType = anchorType;
        }

        public int getAnchorResult() {
            return anchorResult;
        }

        public void setAnchorResult(int anchorResult) {
            this.anchorResult = anchorResult;
        }

        public int getResultScore() {
            return resultScore;
        }

        public void setResultScore(int resultScore) {
            this.resultScore = resultScore;
        }

        public int getSeatScore() {
            return seatScore;
        }

        public void setSeatScore(int seatScore) {
            this.seatScore = seatScore;
        }
    }
}
