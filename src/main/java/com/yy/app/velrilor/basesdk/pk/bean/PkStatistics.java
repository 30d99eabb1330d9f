/*
 * Nine long statistics values, filled through a fluent Builder. The Builder's constructor is
 * private, so outside code gets one from PkStatistics.Builder.builder(). Each setter stores one
 * value and returns the builder, so calls chain in any order. build() copies all nine values into
 * a new PkStatistics, and any value not set stays 0.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

public class PkStatistics {
    public long value1;
    public long value2;
    public long value3;
    public long value4;
    public long value5;
    public long value6;
    public long value7;
    public long value8;
    public long value9;

    /**
     * Its fields are public too, so a caller may assign them directly instead of chaining setters;
     * build() reads them the same way either way.
     */
    public final static class Builder {
        public long value1;
        public long value2;
        public long value3;
        public long value4;
        public long value5;
        public long value6;
        public long value7;
        public long value8;
        public long value9;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder value1(long value1) {
            this.value1 = value1;
            return this;
        }

        public Builder value2(long value2) {
            this.value2 = value2;
            return this;
        }

        public Builder value3(long value3) {
            this.value3 = value3;
            return this;
        }

        public Builder value4(long value4) {
            this.value4 = value4;
            return this;
        }

        public Builder value5(long value5) {
            this.value5 = value5;
            return this;
        }

        public Builder value6(long value6) {
            this.value6 = value6;
            return this;
        }

        public Builder value7(long value7) {
            this.value7 = value7;
            return this;
        }

        public Builder value8(long value8) {
            this.value8 = value8;
            return this;
        }

        public Builder value9(long value9) {
            this.value9 = value9;
            return this;
        }

        /**
         * The order of the nine copies has no effect. For example,
         * builder().value1(5).value9(2).build() gives value1 5, value9 2 and 0 for the other
         * seven. Each call returns a new object, so the builder can be reused.
         */
        public PkStatistics build() {
            PkStatistics pkMsgStatistics = new PkStatistics();
            pkMsgStatistics.value1 = this.value1;
            pkMsgStatistics.value3 = this.value3;
            pkMsgStatistics.value7 = this.value7;
            pkMsgStatistics.value6 = this.value6;
            pkMsgStatistics.value5 = this.value5;
            pkMsgStatistics.value2 = this.value2;
            pkMsgStatistics.value9 = this.value9;
            pkMsgStatistics.value4 = this.value4;
            pkMsgStatistics.value8 = this.value8;
            return pkMsgStatistics;
        }
    }
}
