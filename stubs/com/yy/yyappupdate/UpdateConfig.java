// Stand-in for the app update SDK's settings (com.yy.yyappupdate.UpdateConfig) and their builder.
package com.yy.yyappupdate;

import android.content.Context;

import com.yy.yyappupdate.log.UpdateLogger;

public class UpdateConfig {
    final Context context;
    final String updatePath;
    final UpdateLogger logger;
    final String appId;
    final String channel;
    final boolean testMode;
    final String serverUrl;

    private UpdateConfig(Builder b) {
        context = b.context;
        updatePath = b.updatePath;
        logger = b.logger;
        appId = b.appId;
        channel = b.channel;
        testMode = b.testMode;
        serverUrl = b.serverUrl;
    }

    public static class Builder {
        private final Context context;
        private String updatePath;
        private UpdateLogger logger;
        private String appId;
        private String channel;
        private boolean testMode;
        private String serverUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUpdatePath(String updatePath) {
            this.updatePath = updatePath;
            return this;
        }

        public Builder setLogger(UpdateLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder enableTestMode() {
            this.testMode = true;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public UpdateConfig build() {
            return new UpdateConfig(this);
        }
    }
}
