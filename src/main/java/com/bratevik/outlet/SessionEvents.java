package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Events of the channel session module (module 1), each parsed from the bytes the native side
 * hands up for its event type; create(type) picks the class.
 */
public class SessionEvents {

    public static ProtoEvent create(int type) {
        switch (type) {
            case 20001:
                return new JoinChannelRes();
            case 20002:
                return new MicQueueEvent();
            case 20003:
                return new ChannelText();
            case 20006:
                return new LineStat();
            case 20012:
                return new UserInfoList();
            case 20013:
                return new SubChannelUserList();
            case 20014:
                return new TuoRenEvent();
            case 20016:
                return new ChannelKickOff();
            case 20017:
                return new MultiKick();
            case 20018:
                return new MultiKickNotify();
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
            case 20045:
                return new ChannelRolers();
            case 20048:
                return new AdminList();
            case 20052:
                return new RequestOperRes();
            case 20060:
                return new UserPermRes();
            case 20061:
                return new UserPermUpdate();
            case 20011:
                return new FullChannelInfo();
            case 20015:
                return new SubChannelInfo();
            case 20020:
                return new SessProtoPacket();
            case 20021:
                return new KickOffInfo();
            case 20022:
                return new ChangeFolderRes();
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

        protected List<Long> popUidList() {
            List<Long> out = new ArrayList<>();
            for (long uid : popUintArray()) {
                out.add(uid);
            }
            return out;
        }

        protected TreeMap<Long, Integer> popSeats() {
            TreeMap<Long, Integer> seats = new TreeMap<>();
            int n = popInt();
            for (int i = 0; i < n; i++) {
                long sid = popInt2Long();
                seats.put(sid, popInt());
            }
            return seats;
        }

        protected PropRecord popRecord() {
            PropRecord record = new PropRecord();
            int n = popInt();
            for (int i = 0; i < n; i++) {
                int key = popInt();
                record.props.put(key, popBytes());
            }
            return record;
        }

        protected PropRecord[] popRecords() {
            int n = popInt();
            PropRecord[] records = new PropRecord[Math.max(n, 0)];
            for (int i = 0; i < records.length; i++) {
                records[i] = popRecord();
            }
            return records;
        }

        protected RolerInfo[] popRolers() {
            int n = popInt();
            RolerInfo[] rolers = new RolerInfo[Math.max(n, 0)];
            for (int i = 0; i < rolers.length; i++) {
                rolers[i] = new RolerInfo();
                rolers[i].sid = popInt2Long();
                rolers[i].role = popInt();
            }
            return rolers;
        }

        protected ChannelUser[] popUsers() {
            int n = popInt();
            ChannelUser[] users = new ChannelUser[Math.max(n, 0)];
            for (int i = 0; i < users.length; i++) {
                ChannelUser user = new ChannelUser();
                user.uid = popInt2Long();
                user.sid = popInt2Long();
                user.subSid = popInt2Long();
                int ints = popInt();
                for (int j = 0; j < ints; j++) {
                    int key = popInt();
                    user.intProps.put(key, popInt());
                }
                user.strProps = popRecord();
                user.rolers = popRolers();
                users[i] = user;
            }
            return users;
        }
    }

    /**
     * Properties keyed by number, as channel records carry them.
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
    }

    /**
     * A member's role in one channel.
     */
    public static class RolerInfo {
        public long sid;
        public int role;
    }

    /**
     * A user in a channel: ids, number and text properties, and roles.
     */
    public static class ChannelUser {
        public long uid;
        public long sid;
        public long subSid;
        public final Map<Integer, Integer> intProps = new LinkedHashMap<>();
        public PropRecord strProps = new PropRecord();
        public RolerInfo[] rolers = new RolerInfo[0];

        public int getInt(int key) {
            Integer value = intProps.get(key);
            return value == null ? 0 : value;
        }

        public byte[] getBytes(int key) {
            return strProps.get(key);
        }
    }

    /**
     * Channel records, each holding a channel's properties by key (257 its sid, 256 its name).
     */
    public static class ChannelInfoList extends EventBase {
        public PropRecord[] infos = new PropRecord[0];
        public String context = "";
        public long topSid;
        public long version;

        public ChannelInfoList(int eventType) {
            super(eventType);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            context = popString16UTF8();
            topSid = popInt2Long();
            version = popInt2Long();
            infos = popRecords();
        }
    }

    /**
     * Every channel of the top channel joined (20011).
     */
    public static class FullChannelInfo extends ChannelInfoList {
        public FullChannelInfo() {
            super(20011);
        }
    }

    /**
     * The channels joined (20015).
     */
    public static class SubChannelInfo extends ChannelInfoList {
        public SubChannelInfo() {
            super(20015);
        }
    }

    /**
     * What queryInfo(1, 1, sid) tells of a channel: its mic countdown in seconds.
     */
    public static class CountdownInfo extends ProtoEvent {
        public int seconds;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            seconds = hasRemaining() ? popInt() : 0;
        }
    }

    /**
     * The answer to joining a channel. (20001)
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
     * A change of the mic queue: the channel's online and mic lists (each with whether it changed), and what the change was about: a user, a second user, a list of users, a flag or a countdown in seconds, as its type says. (20002)
     */
    public static class MicQueueEvent extends EventBase {
        public int type;
        public long sid;
        public boolean onlineChanged;
        public List<Long> onlineUids = new ArrayList<>();
        public boolean micChanged;
        public List<Long> micUids = new ArrayList<>();
        public long uid;
        public long otherUid;
        public List<Long> uids = new ArrayList<>();
        public boolean flag;
        public int seconds;

        public MicQueueEvent() {
            super(20002);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            type = popInt();
            sid = popInt2Long();
            onlineChanged = popBool();
            onlineUids = popUidList();
            micChanged = popBool();
            micUids = popUidList();
            uid = popInt2Long();
            otherUid = popInt2Long();
            uids = popUidList();
            flag = popBool();
            seconds = popInt();
        }
    }

    /**
     * Text said in the channel. (20003)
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
     * The seat mode of each sub channel. (20006)
     */
    public static class LineStat extends EventBase {
        public boolean success;
        public int type;
        public TreeMap<Long, Integer> seats = new TreeMap<>();
        public long uid;

        public LineStat() {
            super(20006);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            success = popBool();
            type = popInt();
            seats = popSeats();
            uid = popInt2Long();
        }
    }

    /**
     * Users of the channel joined. (20012)
     */
    public static class UserInfoList extends EventBase {
        public ChannelUser[] users = new ChannelUser[0];

        public UserInfoList() {
            super(20012);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            users = popUsers();
        }
    }

    /**
     * Users of one sub channel. (20013)
     */
    public static class SubChannelUserList extends EventBase {
        public long sid;
        public int type;
        public ChannelUser[] users = new ChannelUser[0];

        public SubChannelUserList() {
            super(20013);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sid = popInt2Long();
            type = popInt();
            users = popUsers();
        }
    }

    /**
     * The user was moved to another sub channel. (20014)
     */
    public static class TuoRenEvent extends EventBase {
        public long uid;
        public long topSid;
        public long asid;
        public long subSid;

        public TuoRenEvent() {
            super(20014);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            topSid = popInt2Long();
            asid = popInt2Long();
            subSid = popInt2Long();
        }
    }

    /**
     * A user was kicked out of the channel. (20016)
     */
    public static class ChannelKickOff extends EventBase {
        public long uid;
        public long topSid;
        public long subSid;
        public long adminUid;
        public int type;
        public int seconds;
        public byte[] reason = new byte[0];

        public ChannelKickOff() {
            super(20016);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            topSid = popInt2Long();
            subSid = popInt2Long();
            adminUid = popInt2Long();
            type = popInt();
            seconds = popInt();
            reason = popBytes();
        }
    }

    /**
     * The answer to kicking users. (20017)
     */
    public static class MultiKick extends EventBase {
        public long uid;
        public byte[] data = new byte[0];

        public MultiKick() {
            super(20017);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            this.data = popBytes();
        }
    }

    /**
     * A user was kicked out. (20018)
     */
    public static class MultiKickNotify extends EventBase {
        public long uid;
        public long topSid;
        public long subSid;
        public String reason = "";

        public MultiKickNotify() {
            super(20018);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            topSid = popInt2Long();
            subSid = popInt2Long();
            reason = popString16UTF8();
        }
    }

    /**
     * The result of sending channel text: reason 0 when it went out, otherwise why not, with text properties to show. (20030)
     */
    public static class TextChatSvcResult extends EventBase {
        public long uid;
        public long topSid;
        public long subSid;
        public int reason;
        public String context = "";
        public PropRecord info = new PropRecord();

        public TextChatSvcResult() {
            super(20030);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            topSid = popInt2Long();
            subSid = popInt2Long();
            reason = popInt();
            context = popString16UTF8();
            info = popRecord();
        }
    }

    /**
     * The answer to moving to another sub channel. (20039)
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
     * A user's state in a sub channel. (20040)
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
     * One flag of a user changed: flagType 0 is voice, 1 is text. (20041)
     */
    public static class UserFlagEvent extends EventBase {
        public long sid;
        public boolean value;
        public int flagType;
        public long uid;
        public long subSid;

        public UserFlagEvent() {
            super(20041);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sid = popInt2Long();
            value = popBool();
            flagType = popInt();
            uid = popInt2Long();
            subSid = popInt2Long();
        }
    }

    /**
     * Whether users may speak in the listed channels. (20043)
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
     * A member's role changed. (20044)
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

    /**
     * The roles of the members of a channel. (20045)
     */
    public static class ChannelRolers extends EventBase {
        public long topSid;
        public long subSid;
        public long uid;
        public RolerInfo[] rolers = new RolerInfo[0];

        public ChannelRolers() {
            super(20045);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            topSid = popInt2Long();
            subSid = popInt2Long();
            uid = popInt2Long();
            rolers = popRolers();
        }
    }

    /**
     * The admins of a channel. (20048)
     */
    public static class AdminList extends EventBase {
        public long sid;
        public long[] uids = new long[0];

        public AdminList() {
            super(20048);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sid = popInt2Long();
            uids = popUintArray();
        }
    }

    /**
     * The answer to an operation request. (20052)
     */
    public static class RequestOperRes extends EventBase {
        public long uid;
        public int resCode;
        public int operType;
        public int subOperType;

        public RequestOperRes() {
            super(20052);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            resCode = popInt();
            operType = popInt();
            subOperType = popInt();
        }
    }

    /**
     * A user's permission bits in a channel. (20060)
     */
    public static class UserPermRes extends EventBase {
        public long uid;
        public long sid;
        public long topSid;
        public long perms;

        public UserPermRes() {
            super(20060);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            sid = popInt2Long();
            topSid = popInt2Long();
            perms = popInt64();
        }

        /**
         * Whether the 1-based permission bit is set.
         */
        public boolean hasPerm(int bit) {
            return (perms & (1L << (bit - 1))) != 0;
        }
    }

    /**
     * A user's permission bits changed. (20061)
     */
    public static class UserPermUpdate extends EventBase {
        public long uid;
        public long sid;
        public long topSid;
        public long perms;

        public UserPermUpdate() {
            super(20061);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            sid = popInt2Long();
            topSid = popInt2Long();
            perms = popInt64();
        }

        /**
         * Whether the 1-based permission bit is set.
         */
        public boolean hasPerm(int bit) {
            return (perms & (1L << (bit - 1))) != 0;
        }
    }

    /**
     * A media packet the channel's server passed on over the session link: its uri and bytes.
     * (20020)
     */
    public static class SessProtoPacket extends EventBase {
        public int uri;
        public byte[] data = new byte[0];

        public SessProtoPacket() {
            super(20020);
        }

        @Override
        public void unmarshall(byte[] bytes) {
            super.unmarshall(bytes);
            uri = popInt();
            data = popBytes32();
        }
    }

    /**
     * A user was moved out of a channel by someone: from which channel, to which top and sub
     * channel (0 when out of every channel), why, and how. (20021)
     */
    public static class KickOffInfo extends EventBase {
        public long uid;
        public long fromSid;
        public long toSid;
        public long toSubSid;
        public int reason;
        public int kickType;

        public KickOffInfo() {
            super(20021);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
            fromSid = popInt2Long();
            toSid = popInt2Long();
            toSubSid = popInt2Long();
            reason = popInt();
            kickType = popInt();
        }
    }

    /**
     * The answer to moving to another folder of the channel: the folder's sid and the server's
     * code, 200 on success. (20022)
     */
    public static class ChangeFolderRes extends EventBase {
        public long sid;
        public int resCode;

        public ChangeFolderRes() {
            super(20022);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sid = popInt2Long();
            resCode = popInt();
        }
    }
}
