package com.im.notice;

import com.duowan.mobile.utils.Logger;
import com.im.proto.server.ServerPackets;

import java.util.Collection;

/**
 * Notices the IM server pushes outside any request: a list of sessions with a message, or a titled
 * notice. Nothing in the app takes them, so they go to the log.
 */
public class ServerNotices {

    public static void handle(Collection<ServerPackets.SessionEntry> sessions, String message) {
        Logger.info("ImModule", "server notice: %s, %d sessions", message, sessions == null ? 0 : sessions.size());
        if (sessions != null) {
            for (ServerPackets.SessionEntry entry : sessions) {
                Logger.info("ImModule", "session %s=%s (%s)", entry.key, entry.value, entry.label);
            }
        }
    }

    public static void handle(String title, String content) {
        Logger.info("ImModule", "server notice: %s: %s", title, content);
    }
}
