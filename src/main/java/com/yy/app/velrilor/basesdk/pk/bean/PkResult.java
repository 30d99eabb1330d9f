/*
 * Seven long result values, filled through a fluent Builder. The Builder's constructor is private,
 * so outside code gets one from PkResult.Builder.builder(). build() copies each of the seven
 * builder values into a new PkResult; the order of the copies has no effect, and any value not set
 * comes out as 0.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

public class PkResult {
    public long value1;
    public long value2;
    public long value3;
    public long value4;
    public long value5;
    public long value6;
    public long value7;

    /**
     * Builder fields are also public, so assigning one directly has the same effect as its chained
     * setter.
     */
    public static final class Builder {
        public long value1;
        public long value2;
        public long value3;
        public long value4;
        public long value5;
        public long value6;
        public long value7;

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

        /**
         * Each call makes a fresh PkResult, so one builder can produce several results. Setter
         * calls made after a build do not change results already built.
         */
        public PkResult build() {
            PkResult pkResult = new PkResult();
            pkResult.value4 = this.value4;
            pkResult.value2 = this.value2;
            pkResult.value5 = this.value5;
            pkResult.value3 = this.value3;
            pkResult.value6 = this.value6;
            pkResult.value1 = this.value1;
            pkResult.value7 = this.value7;
            return pkResult;
        }
    }
}
