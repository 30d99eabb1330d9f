package com.yy.app.velrilor.basesdk.pk.bean;

/**
 * A PK game between two anchors. Built with Builder.
 */
public class PkGameInfo {
    public long leftUid;
    public long gameId;
    public long rightUid;
    public String gameName;
    public long topSid;
    public long subSid;
    public long startTime;
    public long endTime;
    public int status;

    public static final class Builder {
        private final PkGameInfo info = new PkGameInfo();

        public static Builder create() {
            return new Builder();
        }

        public Builder setLeftUid(long leftUid) {
            info.leftUid = leftUid;
            return this;
        }

        public Builder setGameId(long gameId) {
            info.gameId = gameId;
            return this;
        }

        public Builder setRightUid(long rightUid) {
            info.rightUid = rightUid;
            return this;
        }

        public Builder setGameName(String gameName) {
            info.gameName = gameName;
            return this;
        }

        public Builder setTopSid(long topSid) {
            info.topSid = topSid;
            return this;
        }

        public Builder setSubSid(long subSid) {
            info.subSid = subSid;
            return this;
        }

        public Builder setStartTime(long startTime) {
            info.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            info.endTime = endTime;
            return this;
        }

        public Builder setStatus(int status) {
            info.status = status;
            return this;
        }

        public PkGameInfo build() {
            return info;
        }
    }
}
