package com.yy.a.velrilor.basesdk.pk.bean.game;

import java.util.Map;

/**
 * Banks of the two teams of a PK game. Built with Builder.
 */
public class PkTeamInfo {
    public long leftUid;
    public String leftNick;
    public long rightUid;
    public String rightNick;
    public long leftBank;
    public long rightBank;
    public Map<Long, Long> leftBankDetail;
    public Map<Long, Long> rightBankDetail;

    public static final class Builder {
        private final PkTeamInfo info = new PkTeamInfo();

        public static Builder create() {
            return new Builder();
        }

        public Builder setLeftUid(long leftUid) {
            info.leftUid = leftUid;
            return this;
        }

        public Builder setLeftNick(String leftNick) {
            info.leftNick = leftNick;
            return this;
        }

        public Builder setRightUid(long rightUid) {
            info.rightUid = rightUid;
            return this;
        }

        public Builder setRightNick(String rightNick) {
            info.rightNick = rightNick;
            return this;
        }

        public Builder setLeftBank(long leftBank) {
            info.leftBank = leftBank;
            return this;
        }

        public Builder setRightBank(long rightBank) {
            info.rightBank = rightBank;
            return this;
        }

        public Builder setLeftBankDetail(Map<Long, Long> leftBankDetail) {
            info.leftBankDetail = leftBankDetail;
            return this;
        }

        public Builder setRightBankDetail(Map<Long, Long> rightBankDetail) {
            info.rightBankDetail = rightBankDetail;
            return this;
        }

        public PkTeamInfo build() {
            return info;
        }
    }
}
