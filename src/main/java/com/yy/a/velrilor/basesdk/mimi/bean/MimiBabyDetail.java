/*
 * Holds one baby's profile and attached gift, built through a fluent Builder whose setters each
 * return the builder so calls chain into build(). build() copies every builder field onto a new
 * detail, so one builder can produce several details that all share the same gift reference.
 * Identity rests on nickName, babyId and sid alone: equals and hashCode read only those three. Two
 * details that differ only in value, level, balance, logo or gift are therefore equal and hash
 * alike.
 */
package com.yy.a.velrilor.basesdk.mimi.bean;

public class MimiBabyDetail {
    public long babyId;
    public long sid;
    public String nickName;
    public long value;
    public String logo;
    public String thumbnail;
    public String url;
    public long level;
    public long balance;
    public MimiBabyGiftInfo gift;
    public String jsonData;

    public static final class Builder {
        public long babyId;
        public long sid;
        public String nickName;
        public long value;
        public String logo;
        public String thumbnail;
        public String url;
        public long level;
        public long balance;
        public MimiBabyGiftInfo gift;
        public String jsonData;

        /**
         * The private constructor leaves create() as the only way to get a builder from outside.
         * Its fields start at Java defaults (0 and null) until a setter runs.
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setBabyId(long babyId) {
            this.babyId = babyId;
            return this;
        }

        public Builder setSid(long sid) {
            this.sid = sid;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setValue(long value) {
            this.value = value;
            return this;
        }

        public Builder setLogo(String logo) {
            this.logo = logo;
            return this;
        }

        public Builder setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setLevel(long level) {
            this.level = level;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setBalance(long balance) {
            this.balance = balance;
            return this;
        }

        public Builder setGift(MimiBabyGiftInfo gift) {
            this.gift = gift;
            return this;
        }

        public Builder setJsonData(String jsonData) {
            this.jsonData = jsonData;
            return this;
        }

        /**
         * Each call makes a fresh detail, so setter calls made on the builder afterwards do not
         * alter details already built.
         */
        public MimiBabyDetail build() {
            MimiBabyDetail mimiBabyDetail = new MimiBabyDetail();
            mimiBabyDetail.level = this.level;
            mimiBabyDetail.logo = this.logo;
            mimiBabyDetail.thumbnail = this.thumbnail;
            mimiBabyDetail.url = this.url;
            mimiBabyDetail.babyId = this.babyId;
            mimiBabyDetail.balance = this.balance;
            mimiBabyDetail.sid = this.sid;
            mimiBabyDetail.value = this.value;
            mimiBabyDetail.nickName = this.nickName;
            mimiBabyDetail.gift = this.gift;
            mimiBabyDetail.jsonData = this.jsonData;
            return mimiBabyDetail;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) return false;
        if (this == obj) return true;
        // This needs an exact class match rather than instanceof, so a subclass instance never
        // equals a plain detail.
        if (getClass() != obj.getClass()) return false;
        MimiBabyDetail babyDetail = (MimiBabyDetail) obj;
        // A null nickName matches only another null nickName, and the two ids compare as
        // primitives.
        return (nickName == null ? babyDetail.nickName == null : nickName.equals(babyDetail.nickName))
                && babyId == babyDetail.babyId
                && sid == babyDetail.sid;
    }

    @Override
    public int hashCode() {
        int result = nickName == null ? 0 : nickName.hashCode();
        // Folds the long into an int by xoring its high and low halves. For example, babyId
        // 0x100000005 gives 1 ^ 5 = 4 before the multiply.
        result = 31 * result + (int) (babyId ^ (babyId >>> 32));
        result = 31 * result + (int) (sid ^ (sid >>> 32));
        return result;
    }
}
