package com.yy.yylivekit.model;

/**
 * Player events beyond the media messages: why playback ended, state changes and notices.
 */
public class PlayerEvent {

    public static class ByeReason {
        public final int reason;

        public ByeReason(int reason) {
            this.reason = reason;
        }
    }

    public static class StatusEvent {
        public final int status;

        public StatusEvent(int status) {
            this.status = status;
        }
    }

    public static class NotifyEvent {
        public final int type;
        public final String message;

        public NotifyEvent(int type, String message) {
            this.type = type;
            this.message = message;
        }
    }
}
