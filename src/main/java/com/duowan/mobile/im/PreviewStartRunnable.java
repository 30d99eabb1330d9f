package com.duowan.mobile.im;

import java.util.ArrayList;

/** The older IM service's chat-bubble answers, as CustomBubbleInfoRetriever hands them to its handler (508, 509). */
public final class PreviewStartRunnable {

    public enum ResultCode {
        SUCCESS, FAILED
    }

    /** The bubbles of the users a request asked for (message 508). */
    public static class CustomBubbleAck {
        public static class Entry {
            public int uid;
            public String bubble;
        }

        public ResultCode result;
        /** The request's identifier. */
        public int identifier;
        public ArrayList<Entry> entries = new ArrayList<>();
    }

    /** A user's bubble changed (message 509). */
    public static class CustomBubbleUpdate {
        public int uid;
        public String bubble;
    }

    private PreviewStartRunnable() {
    }
}
