package com.yy.a.velrilor.basesdk.channel;

/**
 * Options for joining a channel. Built with Builder.
 */
public class ChannelOptions {
    public boolean audioEnabled;

    public static final class Builder {
        private final ChannelOptions options = new ChannelOptions();

        public static Builder create() {
            return new Builder();
        }

        public Builder setAudioEnabled(boolean audioEnabled) {
            options.audioEnabled = audioEnabled;
            return this;
        }

        public ChannelOptions build() {
            return options;
        }
    }
}
