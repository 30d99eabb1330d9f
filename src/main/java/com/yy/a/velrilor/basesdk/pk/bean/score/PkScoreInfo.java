/*
 * Holds one PK score snapshot: both sides' scores, per-uid contribution maps, per-uid JSON strings
 * and the channel and user ids. Objects are made only through PkScoreInfoBuilder. Its build()
 * copies each builder field into a new instance. Readers use the score and contribution getters,
 * getRightNames, and getNobleInfo, which merges both sides' per-uid strings into a fresh map.
 */
package com.yy.a.velrilor.basesdk.pk.bean.score;

import java.util.HashMap;
import java.util.Map;

/**
 * Immutable from outside, since it has no setters and is filled only by its builder. pkId,
 * startTime, the channel ids, both uids and result are stored but have no getter; leftNames is
 * read only through getNobleInfo.
 */
public class PkScoreInfo {

    private long pkId;
    private long startTime;
    private long leftScore;
    private long rightScore;
    private Map<Long, Long> leftContribution;
    private Map<Long, Long> rightContribution;
    private Map<Long, String> leftNames;
    private Map<Long, String> rightNames;
    private long topSid;
    private long subSid;
    private long leftUid;
    private long rightUid;
    private int result;

    public long getLeftScore() {
        return leftScore;
    }

    public long getRightScore() {
        return rightScore;
    }

    /**
     * Returns the stored map itself. It is null if the builder never set it.
     */
    public Map<Long, Long> getLeftContribution() {
        return leftContribution;
    }

    public Map<Long, Long> getRightContribution() {
        return rightContribution;
    }

    public Map<Long, String> getRightNames() {
        return rightNames;
    }

    /**
     * The per-user JSON strings of both teams (they carry vip_noble_id) in one map, keyed by uid.
     * Never null.
     */
    public Map<Long, String> getNobleInfo() {
        // Left entries go in first, so a uid present on both sides keeps the right side's string.
        // For example, left {7:"x"} and right {7:"y"} give {7:"y"}.
        Map<Long, String> nobleInfo = new HashMap<>();
        if (leftNames != null) {
            nobleInfo.putAll(leftNames);
        }
        if (rightNames != null) {
            nobleInfo.putAll(rightNames);
        }
        return nobleInfo;
    }

    /**
     * Fields that are never set stay at their Java defaults: 0 for numbers and null for maps.
     * build can be called again, and each call makes a new PkScoreInfo from the builder's current
     * values.
     */
    public static final class PkScoreInfoBuilder {
        long pkId;
        long startTime;
        long leftScore;
        long rightScore;
        Map<Long, Long> leftContribution;
        Map<Long, Long> rightContribution;
        Map<Long, String> leftNames;
        Map<Long, String> rightNames;
        long topSid;
        long subSid;
        long leftUid;
        long rightUid;
        int result;

        private PkScoreInfoBuilder() {
        }

        /**
         * The constructor is private, so create is the only way to get a builder.
         */
        public static PkScoreInfoBuilder create() {
            return new PkScoreInfoBuilder();
        }

        public PkScoreInfoBuilder setPkId(long pkId) {
            this.pkId = pkId;
            return this;
        }

        public PkScoreInfoBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public PkScoreInfoBuilder setLeftScore(long leftScore) {
            this.leftScore = leftScore;
            return this;
        }

        public PkScoreInfoBuilder setRightScore(long rightScore) {
            this.rightScore = rightScore;
            return this;
        }

        public PkScoreInfoBuilder setLeftContribution(Map<Long, Long> leftContribution) {
            this.leftContribution = leftContribution;
            return this;
        }

        public PkScoreInfoBuilder setRightContribution(Map<Long, Long> rightContribution) {
            this.rightContribution = rightContribution;
            return this;
        }

        public PkScoreInfoBuilder setLeftNames(Map<Long, String> leftNames) {
            this.leftNames = leftNames;
            return this;
        }

        public PkScoreInfoBuilder setRightNames(Map<Long, String> rightNames) {
            this.rightNames = rightNames;
            return this;
        }

        public PkScoreInfoBuilder setTopSid(long topSid) {
            this.topSid = topSid;
            return this;
        }

        public PkScoreInfoBuilder setSubSid(long subSid) {
            this.subSid = subSid;
            return this;
        }

        public PkScoreInfoBuilder setLeftUid(long leftUid) {
            this.leftUid = leftUid;
            return this;
        }

        public PkScoreInfoBuilder setRightUid(long rightUid) {
            this.rightUid = rightUid;
            return this;
        }

        public PkScoreInfoBuilder setResult(int result) {
            this.result = result;
            return this;
        }

        /**
         * Maps are passed by reference, not copied. The built object, the builder and the caller
         * who supplied a map all share it, so later changes to that map show up in the
         * PkScoreInfo.
         */
        public PkScoreInfo build() {
            PkScoreInfo pkScoreInfo = new PkScoreInfo();
            pkScoreInfo.rightContribution = this.rightContribution;
            pkScoreInfo.rightScore = this.rightScore;
            pkScoreInfo.rightNames = this.rightNames;
            pkScoreInfo.leftContribution = this.leftContribution;
            pkScoreInfo.leftNames = this.leftNames;
            pkScoreInfo.leftScore = this.leftScore;
            pkScoreInfo.pkId = this.pkId;
            pkScoreInfo.startTime = this.startTime;
            pkScoreInfo.topSid = this.topSid;
            pkScoreInfo.subSid = this.subSid;
            pkScoreInfo.leftUid = this.leftUid;
            pkScoreInfo.rightUid = this.rightUid;
            pkScoreInfo.result = this.result;

            return pkScoreInfo;
        }
    }
}
