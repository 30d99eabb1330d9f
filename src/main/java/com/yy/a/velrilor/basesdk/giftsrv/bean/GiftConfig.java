/*
 * Describes a gift's base configuration: id, name, level, description, enabled flag, send and
 * expire times, count and type. The fields have no setters and are written only by
 * GiftConfigBuilder.build, so a config does not change once built. The builder is reached through
 * its static builder() method because its constructor is private.
 */
package com.yy.a.velrilor.basesdk.giftsrv.bean;

/**
 * 礼物基础配置
 */
public class GiftConfig {

    /**
     * configId, level, count and type are 0 unless set, because they have no initializer here or
     * in the builder.
     */
    private long configId;
    private String name;
    private int level;
    private String desc; //礼物描述
    private boolean enabled; //是否使能
    private long sendTime; //赠送起始时间
    private long expireTime; //过期时间
    private int count;
    private int type;

    public long getConfigId() {
        return configId;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public static final class GiftConfigBuilder {
        private long configId;
        private int level;
        private int count;
        private int type;
        /**
         * Defaults used when a setter is not called: empty name and desc, enabled true, and both
         * times 0.
         */
        private String name = "";
        private String desc = "";
        private boolean enabled = true;
        /**
         * sendTime and expireTime have no builder setter, so every built config carries 0 for
         * both.
         */
        private long sendTime = 0L;
        private long expireTime = 0L;

        private GiftConfigBuilder() {
        }

        public static GiftConfigBuilder builder() {
            return new GiftConfigBuilder();
        }

        public GiftConfigBuilder setConfigId(long configId) {
            this.configId = configId;
            return this;
        }

        public GiftConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public GiftConfigBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public GiftConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public GiftConfigBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public GiftConfigBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public GiftConfigBuilder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Copies each builder field into a fresh GiftConfig; the builder keeps its values, so
         * calling build again gives a separate config with the same data.
         */
        public GiftConfig build() {
            GiftConfig giftConfig = new GiftConfig();
            giftConfig.sendTime = this.sendTime;
            giftConfig.level = this.level;
            giftConfig.configId = this.configId;
            giftConfig.desc = this.desc;
            giftConfig.expireTime = this.expireTime;
            giftConfig.enabled = this.enabled;
            giftConfig.name = this.name;
            giftConfig.type = this.type;
            giftConfig.count = this.count;
            return giftConfig;
        }
    }
}
