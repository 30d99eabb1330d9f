package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Events of the channel session module (module 1), each parsed from the bytes the native side
 * hands up for its event type; create(type) picks the class.
 */
public class SessionEvents {

    public static ProtoEvent create(int type) {
        switch (type) {
            case 20001:
                return new JoinChannelRes();
            case 20003:
                return new ChannelText();
            case 20015:
                return new SubChannelInfo();
            case 20030:
                return new TextChatSvcResult();
            case 20039:
                return new ChangeSubChannelRes();
            case 20040:
                return new UserStateEvent();
            case 20041:
                return new UserFlagEvent();
            case 20043:
                return new UserBanEvent();
            case 20044:
                return new RoleChangedEvent();
            default:
                return null;
        }
    }

    public static class EventBase extends ProtoEvent {
        private final int mEventType;

        public EventBase(int eventType) {
            mEventType = eventType;
        }

        @Override
        public int getModuleType() {
            return 1;
        }

        @Override
        public int getEventType() {
            return mEventType;
        }
    }

    /**
     * Properties keyed by number, as channel and user records carry them.
     */
    public static class PropRecord {
        public final Map<Integer, byte[]> props = new LinkedHashMap<>();

        /**
         * The value of key, empty when absent.
         */
        public byte[] get(int key) {
            byte[] value = props.get(key);
            return value == null ? new byte[0] : value;
        }

        void read(ProtoEvent in) {
            int n = in.popInt();
            for (int i = 0; i < n; i++) {
                int key = in.popInt();
                props.put(key, in.popBytes());
            }
        }
    }

    /**
     * The answer to joining a channel (20001).
     */
    public static class JoinChannelRes extends EventBase {
        public boolean success;
        public int resCode;
        public long uid;
        public long topSid;
        public long asid;
        public long subSid;
        public String context = "";

        public JoinChannelRes() {
            super(20001);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            success = popBool();
            resCode = popInt();
            uid = popInt2Long();
            topSid = popInt2Long();
            asid = popInt2Long();
            subSid = popInt2Long();
            context = popString16UTF8();
        }
    }

    /**
     * Text said in the channel (20003).
     */
    public static class ChannelText extends EventBase {
        public long topSid;
        public long subSid;
        public long uid;
        public String nick = "";
        public String text = "";

        public ChannelText() {
            super(20003);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            topSid = popInt2Long();
            subSid = popInt2Long();
            uid = popInt2Long();
            nick = popString16UTF8();
            text = popString16UTF8();
        }
    }

    /**
     * Channel records of the channel joined (20015). Each record holds the channel's properties
     * by key.
     */
    public static class SubChannelInfo extends EventBase {
        public PropRecord[] infos = new PropRecord[0];
        public String context = "";
        public long topSid;
        public long version;

        public SubChannelInfo() {
            super(20015);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            context = popString16UTF8();
            topSid = popInt2Long();
            version = popInt2Long();
            int n = popInt();
            if (n < 0 || n > data.length) {
                n = 0;
            }
            infos = new PropRecord[n];
            for (int i = 0; i < n; i++) {
                infos[i] = new PropRecord();
                infos[i].read(this);
            }
        }
    }

    /**
     * The result of sending channel text (20030): reason 0 when the text went out, otherwise why
     * it didn't, with text properties to show.
     */
    public static class TextChatSvcResult extends EventBase {
        public long topSid;
        public long subSid;
        public long uid;
        public int reason;
        public String context = "";
        public PropRecord info = new PropRecord();

        public TextChatSvcResult() {
            super(20030);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            topSid = popInt2Long();
            subSid = popInt2Long();
            uid = popInt2Long();
            reason = popInt();
            context = popString16UTF8();
            info = new PropRecord();
            info.read(this);
        }
    }

    /**
     * The answer to moving to another sub channel (20039).
     */
    public static class ChangeSubChannelRes extends EventBase {
        public long uid;
        public long subSid;
        public int resCode;
        public long topSid;
        public long asid;

        public ChangeSubChannelRes() {
            super(20039);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            subSid = popInt2Long();
            resCode = popInt();
            topSid = popInt2Long();
            asid = popInt2Long();
        }
    }

    /**
     * A user's state in a sub channel (20040).
     */
    public static class UserStateEvent extends EventBase {
        public long uid;
        public long sid;
        public long subSid;
        public boolean muted;
        public boolean hidden;
        public boolean locked;
        public boolean pinned;
        public boolean enabled;

        public UserStateEvent() {
            super(20040);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            sid = popInt2Long();
            subSid = popInt2Long();
            muted = popBool();
            hidden = popBool();
            locked = popBool();
            pinned = popBool();
            enabled = popBool();
        }
    }

    /**
     * One flag of a user changed (20041): flagType 0 is voice, 1 is text.
     */
    public static class UserFlagEvent extends EventBase {
        public long sid;
        public long subSid;
        public long uid;
        public int flagType;
        public boolean value;

        public UserFlagEvent() {
            super(20041);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sid = popInt2Long();
            subSid = popInt2Long();
            uid = popInt2Long();
            flagType = popInt();
            value = popBool();
        }
    }

    /**
     * Whether a user may speak, for the listed channels (20043).
     */
    public static class UserBanEvent extends EventBase {
        public long[] sids = new long[0];
        public long subSid;
        public long uid;
        public boolean enabled;

        public UserBanEvent() {
            super(20043);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sids = popUintArray();
            subSid = popInt2Long();
            uid = popInt2Long();
            enabled = popBool();
        }
    }

    /**
     * A member's role changed (20044).
     */
    public static class RoleChangedEvent extends EventBase {
        public long topSid;
        public long subSid;
        public long uid;
        public int role;
        public int changeType;
        public long operatorUid;

        public RoleChangedEvent() {
            super(20044);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            topSid = popInt2Long();
            subSid = popInt2Long();
            uid = popInt2Long();
            role = popInt();
            changeType = popInt();
            operatorUid = popInt2Long();
        }
    }
}
