// Stand-in for the native signal SDK (libprotocomm / libsignalsdk) and the signalling server
// behind it. com.bratevik.jni.LorlaTor's native methods are handed here (in tests by a Robolectric
// shadow of LorlaTor); requests arrive as (module, request type, marshalled bytes) and the answers,
// computed from each request, go back as (module, event type, bytes) through the client's onEvent,
// on this server's own thread as the native side would call back.
//
// Modules: 0 login, 1 channel session, 4 service channel.
// - login 105 (the sign-in SDK's request): the sign-in server stand-in (AuthAnswerer) answers it;
//   a signed-in account gets login result 40 with code 200 and the address it came from, and the
//   answer rides in event 10004; queryInfo(0, 1, _) then hands back the signed-in user (uid,
//   cookie, address).
//   The service channel comes up (service state 2, Ready) with the signed-in link.
// - login 2 signs out; login 12 asks for user profiles (event 10015); login 24 leaves a guild (the
//   guild's channel), answered with the signed-in uid (10023); login 0x0E updates the signed-in
//   user's profile fields (by key), kept per user (a later profile gives the nick, birthday and sex
//   saved) and answered with result 0 and the fields (10016).
// - session 1 joins a channel: event 20001 (code 200), the channel's records (20015), and the
//   login link is told of the join (10020); a channel's record carries its template (8196) when
//   one was set for it (setTemplate, by a test's own call; none by default);
//   session 127 asks for a user's info in a channel (20012). The join also sends the
//   top channel's full info (20011): its record and those of its sub-channels, each naming the top
//   channel as its parent (262); a channel's sub-channels are set by a test's own call
//   (setSubChannels; none by default). A channel with a mic queue (setMic, setPk) is in mic
//   queue style (275) and the join sends its queue.
// - session 16 asks for a page of a channel's users (the sub channel, the offset, the count, then
//   the channel as the sequence): the users in the channel asked (here: the signed-in client, when
//   it joined that channel) from the offset, in event 20013 (type 0 for the first page, 1 after).
// - service 1/2 subscribe and unsubscribe app ids; service 3 data for a subscribed app comes back
//   to it as a data result; service 4 is channel text: the result (20030, reason 0) and the text
//   back to the channel (20003).
// - the PK service (app ids 10326, 10529: production, test) answers on the app id asked: the
//   scores of the channel the request names (request 94, answer 95); a PK is set for a channel by
//   a test's own call (setPk), which the channel hears as a broadcast (66) with its anchors as the
//   channel's mic queue (20002, type 1), as a test's setMic puts users on it; a test's
//   setPkMode switches the channel's PK template mode (broadcast 115) and the mode the
//   channel's PK mode query is answered with (PkServer); a test's setRedPacket sends the
//   channel a red packet shower (broadcast 409); a test's setMultiPk seats a channel's multi-PK
//   anchors (on its mic; broadcast 550, and the answer to the room's query 452); a test's
//   setPkText sends the channel a PK text line (broadcast 77).
// - the gift service (app ids 30079, 60001: production, test) answers gift packets: the gift list
//   of the usage channel asked (1010, answer 2010) and a gift sent (1007/1009, answer 2007/2009);
//   no account here holds money, so a gift that costs anything is refused for balance (-3) and an
//   unknown gift as such (-4); a test's sendGiftBroadcast sends the channel a gift's broadcast
//   (-252644253) on the gift app ids subscribed; the entertainment rooms' gift and flower services answer on their app ids
//   (EntGiftServer); the Mimi rooms' service on its own (MimiServer).
//   The pay service on the same app ids answers the purple gems on sale (1021, answer 2021) and an
//   order (1022, answer 2022: the HTTP stand-in's unpaid order and its pay string).
// - the voice-call service's packets (app 10531) go to CallServer.
package com.bratevik.stub;

import com.yy.proto.live.server.LiveServer;

import com.yy.udbauth.AuthAnswerer;

import standin.http.StandInServer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalServer {
    public static final int MOD_LOGIN = 0;
    public static final int MOD_SESSION = 1;
    public static final int MOD_SVC = 4;

    /**
     * The address every client is seen coming from: this machine.
     */
    private static final int WAN_IP = 0x7F000001;

    /**
     * What the native side calls back: the LorlaTor that was initialised.
     */
    public interface Client {
        void onEvent(int modType, int eventType, byte[] data);
    }

    private static final SignalServer sInstance = new SignalServer();

    public static SignalServer getInstance() {
        return sInstance;
    }

    private final SecureRandom mRandom = new SecureRandom();
    private final Map<Long, String> mPassports = Collections.synchronizedMap(new HashMap<Long, String>());
    /**
     * A user's profile fields as its updates (login 0x0E) set them, by key.
     */
    private final Map<Long, Map<Integer, byte[]>> mProfiles = Collections.synchronizedMap(new HashMap<Long, Map<Integer, byte[]>>());
    /**
     * The profile fields' keys in an update and their names in a user's profile (login 12).
     */
    private static final Map<Integer, String> PROFILE_FIELDS = new HashMap<>();

    static {
        PROFILE_FIELDS.put(2, "nick");
        PROFILE_FIELDS.put(3, "birthday");
        PROFILE_FIELDS.put(5, "sex");
    }
    private ExecutorService mThread;
    private volatile Client mClient;

    private volatile long mUid;
    private volatile byte[] mCookie = new byte[0];
    private volatile long mTopSid;
    private volatile long mSubSid;
    private final Set<Integer> mAppIds = Collections.synchronizedSet(new HashSet<Integer>());
    private final Map<Long, Long> mTemplates = Collections.synchronizedMap(new HashMap<Long, Long>());
    private final Map<Long, long[]> mSubChannels = Collections.synchronizedMap(new HashMap<Long, long[]>());
    /**
     * A channel's mic queue: the uids in their order.
     */
    private final Map<Long, List<Long>> mMicQueues = Collections.synchronizedMap(new HashMap<Long, List<Long>>());
    private static final Set<Integer> PK_APP_IDS = new HashSet<>(Arrays.asList(10326, 10529));
    /**
     * A channel's PK: the two anchors and their scores.
     */
    private final Map<Long, long[]> mPks = Collections.synchronizedMap(new HashMap<Long, long[]>());
    private final PkServer mPkServer = new PkServer(this::pkBroadcast);
    private static final Set<Integer> GIFT_APP_IDS = new HashSet<>(Arrays.asList(30079, 60001));
    /**
     * The gift service's gifts: id, name, price.
     */
    private static final Object[][] GIFTS = {{20001, "rose", 100}, {20002, "rocket", 10000}};

    /**
     * Starts the native side for client; 0 on success.
     */
    public synchronized int init(Client client) {
        if (client == null) {
            return -1;
        }
        mClient = client;
        if (mThread == null) {
            mThread = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "signal-server");
                t.setDaemon(true);
                return t;
            });
        }
        return 0;
    }

    public synchronized void deinit() {
        mClient = null;
        mUid = 0;
        mTopSid = 0;
        mSubSid = 0;
        mAppIds.clear();
        if (mThread != null) {
            mThread.shutdown();
            mThread = null;
        }
    }

    public boolean isInit() {
        return mClient != null;
    }

    /**
     * Takes a request; 0 when it was taken, 255 before init, 2 when its bytes don't parse.
     */
    public int sendRequest(int modType, int reqType, byte[] data) {
        if (mClient == null) {
            return 255;
        }
        try {
            switch (modType) {
                case MOD_LOGIN:
                    onLoginRequest(reqType, new WireReader(data), data);
                    break;
                case MOD_SESSION:
                    onSessionRequest(reqType, new WireReader(data));
                    break;
                case MOD_SVC:
                    onSvcRequest(reqType, new WireReader(data));
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            return 2;
        }
        return 0;
    }

    /**
     * queryInfo(0, 1, _): the signed-in user. Other queries have nothing to report.
     */
    public byte[] queryInfo(int modType, int queryType, long opt) {
        if (modType == MOD_LOGIN && queryType == 1) {
            return new WireWriter().int64(mUid).bytes16(mCookie).bytes16(new byte[0])
                    .int32(WAN_IP).int32(0).int32(0).toBytes();
        }
        return new byte[0];
    }

    public byte[] getAllRows(int tableId, int rowKey) {
        return new byte[0];
    }

    public byte[] getRow(int tableId, int rowKey, int userData) {
        return new byte[0];
    }

    public int getLocalSockPort() {
        return 0;
    }

    public long getUid() {
        return mUid;
    }

    /**
     * Sets the template the channel sid is shown with; its record carries it from the next join.
     */
    public void setTemplate(long sid, long templateId) {
        mTemplates.put(sid, templateId);
    }

    /**
     * Sets the sub-channels of the top channel sid; the next join's full channel info lists them.
     */
    public void setSubChannels(long sid, long... subSids) {
        mSubChannels.put(sid, subSids);
    }

    /**
     * Puts uids on the mic of channel sid, in their order; a client in that channel hears its mic
     * queue (20002, type 1).
     */
    public void setMic(long sid, Long... uids) {
        mMicQueues.put(sid, new ArrayList<>(Arrays.asList(uids)));
        if (sid == mTopSid) {
            micQueueEvent(1, sid, 0);
        }
    }

    /**
     * Runs a PK in channel sid between two anchors with their scores, ending in seconds; when the
     * client is in that channel the anchors come on its mic and it hears the PK's info broadcast
     * (uri 66) on the PK app ids it subscribed.
     */
    public void setPk(long sid, long pkId, long anchor1Uid, long anchor2Uid, long score1, long score2, int seconds) {
        mPks.put(sid, new long[]{anchor1Uid, anchor2Uid, score1, score2});
        mMicQueues.put(sid, new ArrayList<>(Arrays.asList(anchor1Uid, anchor2Uid)));
        if (sid != mTopSid) {
            return;
        }
        micQueueEvent(1, sid, 0);
        byte[] bro = PkServer.packet(66, new WireWriter().int32(pkId).int32(mTopSid).int32(mSubSid).int32(anchor1Uid)
                .int32(anchor2Uid).int32(score1).int32(score2).int32(seconds).int32(anchor1Uid)
                .int32(0).string16(""));
        pkBroadcast(bro);
    }

    /**
     * Switches the PK template mode of channel sid (2: multi-PK); when the client is in that
     * channel it hears the mode broadcast (uri 115) on the PK app ids it subscribed.
     */
    public void setPkMode(long sid, int mode) {
        mPkServer.setMode(sid, mode);
        if (sid != mTopSid) {
            return;
        }
        byte[] bro = PkServer.packet(115, new WireWriter().int32(mTopSid).int32(mSubSid).int32(mode));
        pkBroadcast(bro);
    }

    /**
     * Seats anchors, in their order, in the multi-PK of channel sid and puts them on its mic; a
     * client in that channel hears them (broadcast 550), and its query (452) is answered with them.
     */
    public void setMultiPk(long sid, Long... anchors) {
        Map<Long, String> nicks = new LinkedHashMap<>();
        for (long anchor : anchors) {
            nicks.put(anchor, nickOf(anchor));
        }
        byte[] bro = mPkServer.setMultiPk(sid, nicks);
        setMic(sid, anchors);
        if (sid == mTopSid) {
            pkBroadcast(bro);
        }
    }

    /**
     * Sends the PK service's text line (broadcast 77: a type, 0, then the text) into channel sid,
     * when the client is in it.
     */
    public void setPkText(long sid, String text) {
        if (sid == mTopSid) {
            pkBroadcast(PkServer.packet(77, new WireWriter().int32(0).string16(text)));
        }
    }

    /**
     * Sends a red packet shower of seconds from anchorUid (nick) into channel sid, when the client
     * is in it: the PK service's broadcast 409 on the PK app ids it subscribed.
     */
    public void setRedPacket(long sid, long anchorUid, String nick, int seconds) {
        if (sid == mTopSid) {
            pkBroadcast(PkServer.packet(409, new WireWriter().string16(String.format(
                    "{\"anchor_uid\":%d,\"anchor_nick\":\"%s\",\"packet_time\":%d}", anchorUid, nick, seconds))));
        }
    }

    /**
     * Sends the gift service's broadcast (-252644253) of count gifts giftId from sender to
     * receiver, with its expand JSON, into channel sid; true when the client, in that channel, has
     * subscribed a gift app id and so hears it.
     */
    public boolean sendGiftBroadcast(long sid, long sender, long receiver, int giftId, int count, String expand) {
        return sid == mTopSid && broadcast(GIFT_APP_IDS, PkServer.packet(-252644253, new WireWriter().int32(sender)
                .string16("").string16(nickOf(sender)).int32(receiver).string16("").string16(nickOf(receiver))
                .bool(false).int32(giftId).int32(count).bool(false).string16(expand).int32(0).string16("")
                .string16("").int64(0).int32(0)));
    }

    /**
     * A PK service broadcast, heard on the PK app ids the client subscribed.
     */
    private void pkBroadcast(byte[] bro) {
        broadcast(PK_APP_IDS, bro);
    }

    /**
     * Sends bro on those of appIds the client subscribed; true when there was one.
     */
    private boolean broadcast(Set<Integer> appIds, byte[] bro) {
        boolean heard = false;
        for (int appId : appIds) {
            if (mAppIds.contains(appId)) {
                post(MOD_SVC, 1, new WireWriter().int32(1).int32(appId).bytes32(bro).toBytes());
                heard = true;
            }
        }
        return heard;
    }

    /**
     * The PK service's answer to a request about channel sid (no PK there: all zero), or null;
     * PkServer answers the requests other than the scores.
     */
    private byte[] pkAnswer(long sid, long subSid, byte[] request) {
        long[] pk = mPks.get(sid);
        if (pk == null) {
            pk = new long[4];
        }
        ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
        if (in.getInt(4) != 94) {
            return mPkServer.answer(sid, subSid, mUid, pk, in.getInt(4), in);
        }
        return PkServer.packet(95, new WireWriter().int32(sid).int32(subSid).int32(pk[0]).int32(pk[1]).int32(0)
                .int32(pk[2]).int32(pk[3]));
    }

    /**
     * The gift service's answer to a gift packet (its command, then its JSON), or null.
     */
    private byte[] giftAnswer(byte[] request) throws JSONException {
        ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
        in.position(13);
        int cmd = in.getShort();
        byte[] json = new byte[in.getInt()];
        in.get(json);
        JSONObject req = new JSONObject(new String(json, StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject().put("result", 1);
        int code = 200;
        if (cmd == 1021) {
            JSONArray gems = new JSONArray();
            for (int yuan : new int[]{6, 30}) {
                gems.put(new JSONObject().put("cid", yuan).put("productId", "zbs" + yuan).put("name", yuan * 1000 + " gems")
                        .put("chargeRate", 1000).put("srcAmount", yuan).put("destAmount", yuan * 1000));
            }
            answer.put("confList", gems);
            code = 1;
        } else if (cmd == 1022) {
            answer = new JSONObject(StandInServer.payOrder(req.toString()));
            code = 1;
        } else if (cmd == 1010) {
            JSONArray props = new JSONArray();
            for (Object[] gift : GIFTS) {
                props.put(new JSONObject().put("propsId", gift[0]).put("name", gift[1]).put("type", 1)
                        .put("visible", "true").put("usable", "false")
                        .put("desc", new JSONObject().put("description", gift[1])
                                .put("staticIcon", "http://images.example/standin/gift_" + gift[0] + ".png"))
                        .put("pricingList", new JSONArray().put(new JSONObject().put("currencyType", 1)
                                .put("currencyAmount", gift[2]))));
            }
            answer.put("usedChannel", req.optInt("usedChannel")).put("propsList", props);
        } else if (cmd == 1007 || cmd == 1009) {
            Integer price = null;
            for (Object[] gift : GIFTS) {
                if (gift[0].equals(req.optInt("propsId"))) {
                    price = (Integer) gift[2];
                }
            }
            int result = price == null ? -4 : (long) price * req.optInt("count") > 0 ? -3 : 1;
            answer.put("result", result).put("propsId", req.optInt("propsId")).put("count", req.optInt("count"))
                    .put("expand", req.optString("expand"));
        } else {
            return null;
        }
        byte[] message = answer.toString().getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(21 + message.length).order(ByteOrder.LITTLE_ENDIAN).putInt(21 + message.length)
                .putInt(-254742173).putShort((short) 200).putShort((short) code).put((byte) 1).putShort(in.getShort(11))
                .putShort((short) (cmd + 1000)).putInt(message.length).put(message).array();
    }

    private void onLoginRequest(int reqType, WireReader in, byte[] raw) {
        switch (reqType) {
            case 105: {
                byte[] payload = in.bytes32();
                AuthAnswerer.Answer answer = AuthAnswerer.answerFor(payload);
                if (answer.uid != null) {
                    long uid = Long.parseLong(answer.uid);
                    mUid = uid;
                    mPassports.put(uid, answer.passport);
                    byte[] cookie = new byte[16];
                    mRandom.nextBytes(cookie);
                    mCookie = cookie;
                    post(MOD_LOGIN, 40, new WireWriter().int32(200).int32(WAN_IP).toBytes());
                    // The service channel connects over the signed-in link.
                    post(MOD_SVC, 4, new WireWriter().int32(4).int32(2).int32(0).toBytes());
                } else if (!answer.keepsSession) {
                    mUid = 0;
                }
                post(MOD_LOGIN, 10004, new WireWriter().int32(4).int32(0).bytes32(answer.bytes).toBytes());
                break;
            }
            case 2:
                mUid = 0;
                mCookie = new byte[0];
                mTopSid = 0;
                mSubSid = 0;
                break;
            case 12: {
                in.bool();
                long[] uids = in.uint32Array();
                WireWriter out = new WireWriter().int32(uids.length);
                for (long uid : uids) {
                    Map<String, String> props = new LinkedHashMap<>();
                    props.put("id", String.valueOf(uid));
                    props.put("nick", nickOf(uid));
                    Map<Integer, byte[]> fields = mProfiles.getOrDefault(uid, Collections.<Integer, byte[]>emptyMap());
                    for (Map.Entry<Integer, String> field : PROFILE_FIELDS.entrySet()) {
                        if (fields.containsKey(field.getKey())) {
                            props.put(field.getValue(), new String(fields.get(field.getKey()), StandardCharsets.UTF_8));
                        }
                    }
                    out.stringProps(props);
                }
                post(MOD_LOGIN, 10015, out.toBytes());
                break;
            }
            case 0x0E: {
                // The signed-in user's profile fields: a count, then each key (16 bits) and value.
                int n = in.int32();
                Map<Integer, byte[]> fields = mProfiles.computeIfAbsent(mUid, uid -> new ConcurrentHashMap<>());
                WireWriter out = new WireWriter().int32(0).int32(n);
                for (int i = 0; i < n; i++) {
                    int key = in.uint16();
                    byte[] value = in.bytes16();
                    fields.put(key, value);
                    out.int16(key).bytes16(value);
                }
                post(MOD_LOGIN, 10016, out.toBytes());
                break;
            }
            case 24:
                post(MOD_LOGIN, 10023, new WireWriter().int32(mUid).toBytes());
                break;
            default:
                break;
        }
    }

    private void onSessionRequest(int reqType, WireReader in) {
        switch (reqType) {
            case 1: {
                // Joining a channel: the top and sub channel, then the join properties.
                long topSid = in.uint32();
                long subSid = in.uint32();
                in.int32();
                int n = in.int32();
                for (int i = 0; i < n; i++) {
                    in.int32();
                    in.bytes16();
                }
                in.uint32();
                String context = in.string16();
                joinChannel(topSid, subSid == 0 ? topSid : subSid, context);
                break;
            }
            case 16: {
                long subSid = in.uint32();
                int offset = in.int32();
                int count = in.int32();
                long sid = in.uint32();
                List<Long> users = new ArrayList<>();
                if (sid == mTopSid && subSid == mSubSid && mUid != 0) {
                    users.add(mUid);
                }
                users = users.subList(Math.min(offset, users.size()), Math.min(offset + count, users.size()));
                WireWriter out = new WireWriter().int32(subSid).int32(offset == 0 ? 0 : 1).int32(users.size());
                for (long uid : users) {
                    user(out, uid, sid);
                }
                post(MOD_SESSION, 20013, out.toBytes());
                break;
            }
            case 127: {
                // A user's info in a channel: the uid, then the channel as the sequence.
                long uid = in.uint32();
                long sid = in.uint32();
                userInfo(uid, sid);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The mic queue event (20002) of channel sid: its whole queue, as the queue and as the mic
     * list, and the user it is about.
     */
    private void micQueueEvent(int type, long sid, long uid) {
        List<Long> queue = new ArrayList<>(mMicQueues.getOrDefault(sid, Collections.<Long>emptyList()));
        WireWriter out = new WireWriter().int32(type).int32(sid);
        for (int i = 0; i < 2; i++) {
            out.bool(true).int32(queue.size());
            for (long q : queue) {
                out.int32(q);
            }
        }
        post(MOD_SESSION, 20002, out.int32(uid).int32(0).int32(0).bool(false).int32(0).toBytes());
    }

    private void userInfo(long uid, long sid) {
        WireWriter out = new WireWriter().int32(1);
        user(out, uid, sid);
        post(MOD_SESSION, 20012, out.toBytes());
    }

    /**
     * A user of channel sid as the user lists carry it: ids, no numbers, the nick, no roles.
     */
    private void user(WireWriter out, long uid, long sid) {
        out.int32(uid).int32(sid).int32(sid == mTopSid ? mSubSid : sid);
        out.int32(0);
        Map<Integer, String> texts = new LinkedHashMap<>();
        texts.put(100, nickOf(uid));
        out.intProps(texts);
        out.int32(0);
    }

    private void onSvcRequest(int reqType, WireReader in) {
        switch (reqType) {
            case 1:
                for (int appId : in.int32Array()) {
                    mAppIds.add(appId);
                }
                break;
            case 2:
                for (int appId : in.int32Array()) {
                    mAppIds.remove(appId);
                }
                break;
            case 3: {
                int appId = in.int32();
                long sid = in.uint32();
                long subSid = in.uint32();
                byte[] data = in.bytes32();
                byte[] svcAnswer;
                if (appId == LiveServer.APP_ID) {
                    // The live-stream service answers its own requests.
                    for (byte[] result : LiveServer.getInstance().handle(data)) {
                        post(MOD_SVC, 1, new WireWriter().int32(1).int32(appId).bytes32(result).toBytes());
                    }
                } else if (GIFT_APP_IDS.contains(appId)) {
                    byte[] answer;
                    try {
                        answer = giftAnswer(data);
                    } catch (JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                    if (answer != null) {
                        post(MOD_SVC, 1, new WireWriter().int32(1).int32(appId).bytes32(answer).toBytes());
                    }
                } else if (PK_APP_IDS.contains(appId)) {
                    byte[] answer = pkAnswer(sid, subSid, data);
                    if (answer != null) {
                        post(MOD_SVC, 1, new WireWriter().int32(1).int32(appId).bytes32(answer).toBytes());
                    }
                } else if (appId == CallServer.APP_ID) {
                    for (byte[] answer : CallServer.getInstance().handle(mUid, data)) {
                        post(MOD_SVC, 1, new WireWriter().int32(1).int32(appId).bytes32(answer).toBytes());
                    }
                } else if (EntGiftServer.APP_IDS.contains(appId) && (svcAnswer = EntGiftServer.answer(mUid, data)) != null) {
                    post(MOD_SVC, 1, new WireWriter().int32(1).int32(appId).bytes32(svcAnswer).toBytes());
                } else if (MimiServer.APP_IDS.contains(appId) && (svcAnswer = MimiServer.answer(mUid, this::nickOf, mMicQueues, data)) != null) {
                    post(MOD_SVC, 1, new WireWriter().int32(1).int32(appId).bytes32(svcAnswer).toBytes());
                } else if (mAppIds.contains(appId)) {
                    post(MOD_SVC, 1, new WireWriter().int32(1).int32(appId).bytes32(data).toBytes());
                }
                break;
            }
            case 4: {
                in.int32();
                long topSid = in.uint32();
                long subSid = in.uint32();
                in.int32();
                String text = in.string16();
                String context = in.string16();
                channelText(topSid, subSid, text, context);
                break;
            }
            default:
                break;
        }
    }

    private void joinChannel(long topSid, long subSid, String context) {
        mTopSid = topSid;
        mSubSid = subSid;
        post(MOD_SESSION, 20001, new WireWriter().bool(true).int32(200).int32(mUid)
                .int32(topSid).int32(topSid).int32(subSid).string16(context).toBytes());
        WireWriter info = new WireWriter().string16(context).int32(topSid).int32(1);
        info.int32(subSid == topSid ? 1 : 2);
        info.intProps(channelRecord(topSid));
        if (subSid != topSid) {
            info.intProps(channelRecord(subSid));
        }
        post(MOD_SESSION, 20015, info.toBytes());
        long[] subs = mSubChannels.getOrDefault(topSid, new long[0]);
        WireWriter full = new WireWriter().string16(context).int32(topSid).int32(1).int32(1 + subs.length);
        full.intProps(channelRecord(topSid));
        for (long sub : subs) {
            Map<Integer, String> record = channelRecord(sub);
            record.put(262, String.valueOf(topSid));
            full.intProps(record);
        }
        post(MOD_SESSION, 20011, full.toBytes());
        post(MOD_LOGIN, 10020, new WireWriter().int32(topSid).int32(subSid).toBytes());
        if (mMicQueues.containsKey(topSid)) {
            micQueueEvent(1, topSid, 0);
        }
    }

    private Map<Integer, String> channelRecord(long sid) {
        Map<Integer, String> props = new LinkedHashMap<>();
        props.put(257, String.valueOf(sid));
        props.put(256, "channel " + sid);
        if (mMicQueues.containsKey(sid)) {
            props.put(275, "2");
        }
        Long templateId = mTemplates.get(sid);
        if (templateId != null) {
            props.put(8196, String.valueOf(templateId));
        }
        return props;
    }

    /**
     * Text said in the channel joined goes back to it; elsewhere it is refused with reason 1.
     */
    private void channelText(long topSid, long subSid, String text, String context) {
        boolean inChannel = topSid == mTopSid && mTopSid != 0;
        WireWriter result = new WireWriter().int32(mUid).int32(topSid).int32(subSid)
                .int32(inChannel ? 0 : 1).string16(context).intProps(Collections.<Integer, String>emptyMap());
        post(MOD_SESSION, 20030, result.toBytes());
        if (inChannel) {
            post(MOD_SESSION, 20003, new WireWriter().int32(topSid).int32(subSid).int32(mUid)
                    .string16(nickOf(mUid)).string16(text).toBytes());
        }
    }

    private String nickOf(long uid) {
        String passport = mPassports.get(uid);
        return passport != null ? passport : "user" + uid;
    }

    private synchronized void post(final int modType, final int eventType, final byte[] data) {
        final Client client = mClient;
        if (client == null || mThread == null) {
            return;
        }
        mThread.execute(() -> client.onEvent(modType, eventType, data));
    }
}
