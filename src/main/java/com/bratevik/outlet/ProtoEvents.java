package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Events of the login module (module 0), each parsed from the bytes the native side hands up for
 * its event type. LoginEventHandler picks the class by type.
 */
public class ProtoEvents {

    public static class EventBase extends ProtoEvent {
        private final int mEventType;

        public EventBase(int eventType) {
            mEventType = eventType;
        }

        @Override
        public int getModuleType() {
            return 0;
        }

        @Override
        public int getEventType() {
            return mEventType;
        }
    }

    /**
     * The login result (40): the server's result code, 200 on success.
     */
    public static class LoginResEvent extends EventBase {
        public int srvResCode;
        /**
         * The address the server saw the client come from (IPv4 as an int).
         */
        public int wanIp;

        public LoginResEvent() {
            super(40);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            srvResCode = popInt();
            wanIp = popInt();
        }
    }

    /**
     * The signed-in user's link joined a channel (10020): the top and sub channel.
     */
    public static class JoinChannelNotify extends EventBase {
        public long sid;
        public long subSid;

        public JoinChannelNotify() {
            super(10020);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sid = popInt2Long();
            subSid = popInt2Long();
        }
    }

    /**
     * The kind of service the login link was given (10021).
     */
    public static class ServiceTypeRes extends EventBase {
        public int serviceType;

        public ServiceTypeRes() {
            super(10021);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            serviceType = popInt();
        }
    }

    /**
     * A packet the server passed on to the client over the login link (10022): its uri and bytes.
     */
    public static class TransmitRes extends EventBase {
        public int uri;
        public byte[] data = new byte[0];

        public TransmitRes() {
            super(10022);
        }

        @Override
        public void unmarshall(byte[] bytes) {
            super.unmarshall(bytes);
            uri = popInt();
            data = popBytes32();
        }
    }

    /**
     * The sign-in service's answer (10004): the server's code, the auth type, and the sign-in
     * SDK's own answer bytes, which AuthSDK.parseEvent reads. Its handlers bind id 110004.
     */
    public static class AuthRes extends EventBase {
        public int srvResCode;
        public int authType;
        public byte[] authData;

        public AuthRes() {
            super(10004);
        }

        @Override
        public int getMessageId() {
            return 110004;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            srvResCode = popInt();
            authType = popInt();
            authData = popBytes32();
        }
    }

    /**
     * A line of the native side's log (6).
     */
    public static class SignalLogEvent extends EventBase {
        public String message;

        public SignalLogEvent() {
            super(6);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            message = popString16UTF8();
        }
    }

    /**
     * A user's profile as key and value pairs.
     */
    public static class UserInfo {
        public final Map<String, byte[]> props = new LinkedHashMap<>();

        /**
         * The value of key, empty when the user has none.
         */
        public byte[] get(String key) {
            byte[] value = props.get(key);
            return value == null ? new byte[0] : value;
        }
    }

    /**
     * User profiles asked for by uid (10015).
     */
    public static class ImUserInfo extends EventBase {
        public UserInfo[] infos = new UserInfo[0];

        public ImUserInfo() {
            super(10015);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            int n = popInt();
            if (n < 0 || n > data.length) {
                n = 0;
            }
            infos = new UserInfo[n];
            for (int i = 0; i < n; i++) {
                infos[i] = new UserInfo();
                int count = popInt();
                for (int j = 0; j < count; j++) {
                    String key = popString16UTF8();
                    infos[i].props.put(key, popBytes());
                }
            }
        }
    }

    /**
     * The account was signed in elsewhere (10019).
     */
    public static class KickOff extends EventBase {
        public byte[] reason = new byte[0];

        public KickOff() {
            super(10019);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            reason = popBytes();
        }
    }

    /**
     * The answer to a ping (10005): when it was asked, when the native side got it, when the
     * answer came, and the data sent along (extraData, as the media reads it); then the server's
     * side of it: when the server sent, saw the client send and replied, its loss rate, the delay
     * it applied, its buffer, its anti-loss level and whether it turned P2P off.
     */
    public static class PingSdkRes extends EventBase {
        public long reqTime;
        public long cppRecvTime;
        public long resTime;
        public byte[] data;
        public byte[] extraData;
        public long serverSendTime;
        public long clientSendTime;
        public long serverReplyTime;
        public int serverLossRate;
        public int serverAppliedDelay;
        public int bufferDuration;
        public int antiLostLevel;
        public boolean disableP2P;

        public PingSdkRes() {
            super(10005);
        }

        @Override
        public void unmarshall(byte[] bytes) {
            super.unmarshall(bytes);
            reqTime = popInt64();
            cppRecvTime = popInt64();
            data = popBytes32();
            extraData = data;
            serverSendTime = popInt64();
            clientSendTime = popInt64();
            serverReplyTime = popInt64();
            serverLossRate = popInt();
            serverAppliedDelay = popInt();
            bufferDuration = popInt();
            antiLostLevel = popInt();
            disableP2P = popBool();
        }
    }

    /**
     * A special event (10002), kept as its raw bytes.
     */
    public static class Event10002 extends EventBase {
        public byte[] data;

        public Event10002() {
            super(10002);
        }

        public void parse(byte[] bytes) {
            unmarshall(bytes);
            data = bytes;
        }
    }

    public static class Event2 extends EventBase {
        public Event2() {
            super(2);
        }
    }

    public static class Event999 extends EventBase {
        public Event999() {
            super(999);
        }
    }

    public static class Event7 extends EventBase {
        public Event7() {
            super(7);
        }
    }

    public static class Event8 extends EventBase {
        public Event8() {
            super(8);
        }
    }

    public static class Event11 extends EventBase {
        public Event11() {
            super(11);
        }
    }

    public static class Event29 extends EventBase {
        public Event29() {
            super(29);
        }
    }

    public static class Event12 extends EventBase {
        public Event12() {
            super(12);
        }
    }

    public static class Event1000 extends EventBase {
        public Event1000() {
            super(1000);
        }
    }

    public static class Event13 extends EventBase {
        public Event13() {
            super(13);
        }
    }

    public static class Event15 extends EventBase {
        public Event15() {
            super(15);
        }
    }

    public static class Event16 extends EventBase {
        public Event16() {
            super(16);
        }
    }

    public static class Event17 extends EventBase {
        public Event17() {
            super(17);
        }
    }

    public static class Event18 extends EventBase {
        public Event18() {
            super(18);
        }
    }

    public static class Event19 extends EventBase {
        public Event19() {
            super(19);
        }
    }

    public static class Event20 extends EventBase {
        public Event20() {
            super(20);
        }
    }

    public static class Event22 extends EventBase {
        public Event22() {
            super(22);
        }
    }

    public static class Event23 extends EventBase {
        public Event23() {
            super(23);
        }
    }

    public static class Event31 extends EventBase {
        public Event31() {
            super(31);
        }
    }

    public static class Event10011 extends EventBase {
        public Event10011() {
            super(10011);
        }
    }

    public static class Event32 extends EventBase {
        public Event32() {
            super(32);
        }
    }

    public static class Event80 extends EventBase {
        public Event80() {
            super(80);
        }
    }

    public static class Event81 extends EventBase {
        public Event81() {
            super(81);
        }
    }

    public static class Event10013 extends EventBase {
        public Event10013() {
            super(10013);
        }
    }

    public static class Event10014 extends EventBase {
        public Event10014() {
            super(10014);
        }
    }

    public static class Event10006 extends EventBase {
        public Event10006() {
            super(10006);
        }
    }

    /**
     * A collected channel: its ids and owner, then number and byte properties by key (4 its user
     * count, 7 the user's role, 8 its type; 100 its name, 101 its logo).
     */
    public static class CollectChannel {
        public long sid;
        public long asid;
        public long pid;
        public long owner;
        public final Map<Integer, Integer> intProps = new LinkedHashMap<>();
        public final Map<Integer, byte[]> strProps = new LinkedHashMap<>();

        public int getInt(int key) {
            Integer value = intProps.get(key);
            return value == null ? 0 : value;
        }

        public byte[] getBytes(int key) {
            byte[] value = strProps.get(key);
            return value == null ? new byte[0] : value;
        }
    }

    /**
     * The user's collected channels (10012): how the list applies (0 adds to what is known, 2 and
     * 3 replace the list kept under key), the key, and the channels.
     */
    public static class MyCollectInfo extends EventBase {
        public int type;
        public long key;
        public CollectChannel[] channels = new CollectChannel[0];

        public MyCollectInfo() {
            super(10012);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            type = popInt();
            key = popInt2Long();
            int n = popInt();
            if (n < 0 || n > data.length) {
                n = 0;
            }
            channels = new CollectChannel[n];
            for (int i = 0; i < n; i++) {
                CollectChannel channel = new CollectChannel();
                channel.sid = popInt2Long();
                channel.asid = popInt2Long();
                channel.pid = popInt2Long();
                channel.owner = popInt2Long();
                int ints = popInt();
                for (int j = 0; j < ints; j++) {
                    int k = popInt();
                    channel.intProps.put(k, popInt());
                }
                int strs = popInt();
                for (int j = 0; j < strs; j++) {
                    int k = popInt();
                    channel.strProps.put(k, popBytes());
                }
                channels[i] = channel;
            }
        }
    }

    /**
     * The answer to changing the user's profile (10016): the server's code (0 done, -2 sensitive
     * words, -3 not allowed, 1 barred for now) and the fields asked to change, by key.
     */
    public static class ModifyInfoRes extends EventBase {
        public int resCode;
        public SparseArray<byte[]> fields = new SparseArray<>();

        public ModifyInfoRes() {
            super(10016);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            resCode = popInt();
            int n = popInt();
            for (int i = 0; i < n; i++) {
                int key = popShort();
                fields.put(key, popBytes());
            }
        }
    }

    /**
     * A channel was added to the user's collection (10017): its ids, name and owner.
     */
    public static class AddCollectRes extends EventBase {
        public long sid;
        public long asid;
        public long pid;
        public byte[] name = new byte[0];
        public long owner;

        public AddCollectRes() {
            super(10017);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sid = popInt2Long();
            asid = popInt2Long();
            pid = popInt2Long();
            name = popBytes();
            owner = popInt2Long();
        }
    }

    /**
     * A channel was taken out of the user's collection (10018).
     */
    public static class DeleteCollectRes extends EventBase {
        public long sid;

        public DeleteCollectRes() {
            super(10018);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sid = popInt2Long();
        }
    }

    /**
     * The user left a guild (10023).
     */
    public static class QuitGuildRes extends EventBase {
        public long uid;

        public QuitGuildRes() {
            super(10023);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt2Long();
        }
    }
}
