/*
 * Parses a raw notification string of <tag>value</tag> pairs into a MessageBody, whose SessionInfo
 * holds a name, three numeric ids and a type. parseMessage runs the steps in order: setMessage
 * stores the text and creates a fresh body, then parse pulls each tag out with findTagValue and
 * writes it into that body. setMessage must run before parse, because parse fills the body that
 * setMessage creates.
 */
package com.yy.a.velrilor.notification;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class NotificationMessage {


    public void setMessage(String messageStr) {
        this.message = messageStr;
        // Each call replaces the body, so values from an earlier message never carry over.
        body = new MessageBody();
    }

    private String message = "";

    private MessageBody body = null;

    public void parse() {
        if (null == message) {
            Logger.info(this, "messageStr == null");
            return;
        }

        String aName = findTagValue("aname", message);
        Logger.info(this, "-- aName = %s --", aName);
        body.info.aName = aName;
        String asid = findTagValue("asid", message);
        if (!CollectionUtils.isEmpty(asid)) {
            body.info.asid = Long.parseLong(asid);
        }
        String sid = findTagValue("sid", message);
        if (!CollectionUtils.isEmpty(sid)) {
            body.info.sid = Long.parseLong(sid);
        }
        String subSid = findTagValue("subsid", message);
        if (!CollectionUtils.isEmpty(subSid)) {
            body.info.subSid = Long.parseLong(subSid);
        }
        // A missing type tag sets type to 2. A type that Integer.valueOf cannot read is only
        // logged, and type keeps its default of 0.
        String type = findTagValue("type", message);
        if (!CollectionUtils.isEmpty(type)) {
            try {
                body.info.type = Integer.valueOf(type);
            } catch (NumberFormatException e) {
                Logger.info("LiveNotify", e);
            }
        } else {
            body.info.type = 2;
        }
    }

    /**
     * Takes the text between the first opening tag and the first closing tag. For example, tag sid
     * in "<sid>12</sid>" gives begin 0 and end 7, so substring(5, 7) is "12". Returns null for
     * null or empty input, a missing opening tag, or a closing tag that comes before the opening
     * one; an absent closing tag gives end -1, which is below any begin.
     */
    private String findTagValue(String tagName, String message) {
        if (null != message && message.length() > 0) {
            String tagBeign = "<" + tagName + ">";
            String tagEnd = "</" + tagName + ">";
            int begin = message.indexOf(tagBeign);

            if (begin < 0) {
                return null;
            }

            int end = message.indexOf(tagEnd);
            if (end < begin) {
                return null;
            }

            Logger.info(this, "begin = %d, end = %d, tagLength = %d， tag = %s", begin, end, tagEnd.length(), tagEnd);
            String v = message.substring(begin +  tagBeign.length(), end);
            Logger.info(this, v);
            return v;
        }
        return null;
    }

    public MessageBody getBody() {
        return body;
    }

    public static NotificationMessage parseMessage(String rawMessage) {
        NotificationMessage notificationMessage = new NotificationMessage();
        notificationMessage.setMessage(rawMessage);
        notificationMessage.parse();
        return notificationMessage;
    }


    public static class MessageBody {
        public static class SessionInfo {
            public String aName;
            public long asid;
            public long sid;
            public long subSid;
            public int type;
        }
        public SessionInfo info = new SessionInfo();
    }

}
