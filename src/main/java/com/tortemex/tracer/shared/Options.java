package com.tortemex.tracer.shared;

import java.net.MalformedURLException;

/**
 * What the tracer is set up with: the app id its spans are reported under.
 */
public class Options {
    public final String appId;

    private Options(String appId) {
        this.appId = appId;
    }

    public static class OptionsBuilder {
        private String appId;

        public OptionsBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Throws when no app id was given.
         */
        public Options build() throws MalformedURLException {
            if (appId == null || appId.isEmpty()) {
                throw new MalformedURLException("no app id");
            }
            return new Options(appId);
        }
    }
}
