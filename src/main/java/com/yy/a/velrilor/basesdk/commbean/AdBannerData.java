package com.yy.a.velrilor.basesdk.commbean;

/**
 * An ad banner: its image, what a tap does (type) and where it leads (target).
 */
public class AdBannerData {
    private String imageUrl;
    private int type;
    private Target target;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public Target getTarget() {
        return target;
    }

    public static class Target {
        public long sid;
        public long ssid;
        public long uid;
        private String url;
        private String androidUrl;

        public String getUrl() {
            return url;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }
    }
}
