// Stand-in for the voice-call service (service app 10531) behind the signalling server, which no
// registry serves. SignalServer hands it the call packets of the signed-in client (uri 0x120: a
// command and its JSON, with the sender's nick and img) and posts back what it answers (uri
// 0x121, same layout):
// - profile (47): keeps the birth, place and sex sent; answers the astrolabe info (48): the sun
//   sign of the birth date, the rising sign from the birth hour and the signs opposite and at the
//   top and bottom of the sky; ret 1 while the user has no birth.
// - match request and heartbeat (49): answered 50; the client waits in the queue until another
//   user waits there (a test's queue(...) puts one in), then both are matched (70: the match, its
//   two users' stars and degree); cancel (68) leaves the queue, answered 69.
// - accepting a match (55, type 1; the queued user accepts too) opens a talk that the other user
//   places (56: the talk, its voice channel; 59: the invite to the client); type 2 refuses it.
// - answering (57, type 2; type 1 declines) starts the talk (58); the talking heartbeat (51)
//   answers the seconds talked (52); hanging up (60, answered 61) ends it and keeps its record,
//   which the history (64) lists, newest first (65).
// - the commands it does not know go to the mobile-live service (MobileLiveServer), same packets.
package com.bratevik.stub;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallServer {
    public static final int APP_ID = 10531;
    private static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "摩羯座", "水瓶座", "双鱼座"};
    /** The day of each month from which the next sign begins (January's: Aquarius from the 20th). */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final CallServer sInstance = new CallServer();

    public static CallServer getInstance() {
        return sInstance;
    }

    private final Map<Long, JSONObject> mUsers = new HashMap<>();
    private final Set<Long> mQueue = new LinkedHashSet<>();
    /** A match: its two uids; a talk: caller, callee, voice channel, start (ms, 0 until answered). */
    private final Map<Long, long[]> mMatches = new HashMap<>();
    private final Map<Long, long[]> mTalks = new HashMap<>();
    private final List<JSONObject> mRecords = new ArrayList<>();
    private long mNextId = 1;

    /** Puts user uid (nick, sex 1 female / 2 male, birth "yyyy-M-d HH:mm:ss") in the match queue. */
    public synchronized void queue(long uid, String nick, int sex, String birth) throws JSONException {
        user(uid).put("nick", Base64.encodeToString(nick.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .put("sex", sex).put("birth", birth);
        mQueue.add(uid);
    }

    /** The answers to the client's call packet. */
    public synchronized List<byte[]> handle(long me, byte[] packet) {
        List<byte[]> out = new ArrayList<>();
        try {
            ByteBuffer in = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
            in.position(10);
            int cmd = in.getInt();
            byte[] text = new byte[in.getShort()];
            in.get(text);
            JSONObject req = new JSONObject(new String(text, StandardCharsets.UTF_8));
            JSONObject self = user(me).put("nick", req.optString("nick")).put("img", req.optString("img"));
            switch (cmd) {
                case 47: {
                    JSONObject star = req.optJSONObject("star");
                    if (star != null && star.has("birth")) {
                        self.put("birth", star.getString("birth")).put("province", star.optString("province"))
                                .put("city", star.optString("city")).put("sex", req.optInt("sex"));
                    }
                    JSONObject info = new JSONObject().put("ret", self.has("birth") ? 0 : 1);
                    if (self.has("birth")) {
                        info.put("star_info", star(me));
                    }
                    out.add(reply(48, info));
                    break;
                }
                case 49: {
                    out.add(reply(50, new JSONObject().put("ret", 0)));
                    if (busy(me)) {
                        break;
                    }
                    mQueue.remove(me);
                    Long peer = mQueue.isEmpty() ? null : mQueue.iterator().next();
                    if (peer == null) {
                        mQueue.add(me);
                        break;
                    }
                    mQueue.remove(peer);
                    long matchId = mNextId++;
                    mMatches.put(matchId, new long[]{me, peer});
                    out.add(reply(70, new JSONObject().put("ret", 0).put("match_id", matchId).put("uid", me)
                            .put("rec_uid", peer).put("user_star", star(me)).put("rec_uid_star", star(peer))
                            .put("total_seconds", 15).put("remain_seconds", 15).put("matching_degree", degree(me, peer))));
                    break;
                }
                case 68:
                    mQueue.remove(me);
                    out.add(reply(69, new JSONObject().put("ret", 0)));
                    break;
                case 55: {
                    long[] match = mMatches.remove(req.optLong("match_id"));
                    if (match == null || req.optInt("type") != 1) {
                        out.add(reply(56, new JSONObject().put("ret", 1).put("ret_msg", "match ended")
                                .put("reject_uid", me)));
                        break;
                    }
                    // The other user places the talk, in a voice channel of its own.
                    long peer = match[0] == me ? match[1] : match[0];
                    long talkId = mNextId++;
                    long sid = 90000 + talkId;
                    mTalks.put(talkId, new long[]{peer, me, sid, 0});
                    out.add(reply(56, talk(talkId).put("ret", 0).put("total_seconds", 30).put("remain_seconds", 30)
                            .put("sid", sid).put("ssid", 0).put("user_star", star(peer)).put("rec_uid_star", star(me))
                            .put("matching_degree", degree(me, peer))));
                    out.add(reply(59, talk(talkId).put("talk_time", 0).put("sid", sid)));
                    break;
                }
                case 57: {
                    long[] talk = mTalks.get(req.optLong("talk_id"));
                    if (talk == null || req.optInt("type") != 2) {
                        end(req.optLong("talk_id"));
                        out.add(reply(58, new JSONObject().put("ret", 1).put("ret_msg", "declined")));
                        break;
                    }
                    talk[3] = System.currentTimeMillis();
                    out.add(reply(58, talk(req.optLong("talk_id")).put("ret", 0)));
                    break;
                }
                case 51: {
                    long talkId = req.optLong("talk_id");
                    long[] talk = mTalks.get(talkId);
                    out.add(reply(52, talk == null || talk[3] == 0 ? new JSONObject().put("ret", 1)
                            : talk(talkId).put("ret", 0).put("talk_time", seconds(talk))));
                    break;
                }
                case 60: {
                    long talkId = req.optLong("talk_id");
                    JSONObject record = end(talkId);
                    out.add(reply(61, (record != null ? talk(record) : new JSONObject()).put("ret", 0)));
                    break;
                }
                case 64: {
                    int begin = req.optInt("begin_num");
                    JSONArray list = new JSONArray();
                    List<JSONObject> mine = new ArrayList<>();
                    for (JSONObject r : mRecords) {
                        if (r.getLong("talk_uid") == me || r.getLong("talk_rec_uid") == me) {
                            mine.add(0, r);
                        }
                    }
                    for (int i = begin; i < Math.min(mine.size(), begin + req.optInt("count")); i++) {
                        list.put(mine.get(i));
                    }
                    out.add(reply(65, new JSONObject().put("begin_num", begin).put("talk_record_list", list)));
                    break;
                }
                default: {
                    Object[] answer = MobileLiveServer.getInstance().handle(me, cmd, req);
                    if (answer != null) {
                        out.add(reply((Integer) answer[0], (JSONObject) answer[1]));
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    private boolean busy(long uid) {
        for (long[] m : mMatches.values()) {
            if (m[0] == uid || m[1] == uid) {
                return true;
            }
        }
        for (long[] t : mTalks.values()) {
            if (t[0] == uid || t[1] == uid) {
                return true;
            }
        }
        return false;
    }

    /** Ends talk talkId and keeps its record (the nicks as sent, base64). */
    private JSONObject end(long talkId) throws JSONException {
        long[] talk = mTalks.remove(talkId);
        if (talk == null) {
            return null;
        }
        JSONObject record = new JSONObject().put("talk_id", talkId).put("talk_uid", talk[0]).put("talk_rec_uid", talk[1])
                .put("talk_nick", user(talk[0]).optString("nick")).put("img", user(talk[0]).optString("img"))
                .put("talk_rec_nick", user(talk[1]).optString("nick")).put("rec_img", user(talk[1]).optString("img"))
                .put("talk_time", talk[3] == 0 ? 0 : seconds(talk)).put("c_time", System.currentTimeMillis() / 1000);
        mRecords.add(record);
        return record;
    }

    private static long seconds(long[] talk) {
        return (System.currentTimeMillis() - talk[3]) / 1000;
    }

    private JSONObject talk(long talkId) throws JSONException {
        long[] talk = mTalks.get(talkId);
        return new JSONObject().put("talk_id", talkId).put("talk_uid", talk[0]).put("talk_rec_uid", talk[1]);
    }

    private static JSONObject talk(JSONObject record) throws JSONException {
        return new JSONObject().put("talk_id", record.get("talk_id")).put("talk_uid", record.get("talk_uid"))
                .put("talk_rec_uid", record.get("talk_rec_uid")).put("talk_time", record.get("talk_time"));
    }

    private JSONObject user(long uid) {
        JSONObject user = mUsers.get(uid);
        if (user == null) {
            mUsers.put(uid, user = new JSONObject());
        }
        return user;
    }

    /** The sun sign (0 Aries .. 11 Pisces) of a birth "yyyy-M-d ...". */
    private static int sign(String birth) {
        String[] ymd = birth.split("[- ]");
        int month = Integer.parseInt(ymd[1]) - 1;
        int day = Integer.parseInt(ymd[2]);
        // From the start day on it is the sign after the one that began the month before.
        return (day >= SIGN_START[month] ? month + 10 : month + 9) % 12;
    }

    /** The hour of a birth "yyyy-M-d HH:mm:ss", 6 (sunrise) when it names none. */
    private static int hour(String birth) {
        String[] parts = birth.split(" ");
        return parts.length > 1 ? Integer.parseInt(parts[1].split(":")[0]) : 6;
    }

    /** How well two users' sun signs match: 100 for the same, 5 less for each sign between. */
    private int degree(long a, long b) {
        int d = Math.abs(sign(user(a).optString("birth", "2000-1-1")) - sign(user(b).optString("birth", "2000-1-1")));
        return 100 - 5 * Math.min(d, 12 - d);
    }

    private JSONObject star(long uid) throws JSONException {
        JSONObject user = user(uid);
        String birth = user.optString("birth", "2000-1-1");
        int sun = sign(birth);
        // The rising sign moves on one sign every two hours from the sun's at sunrise.
        int rising = (sun + (hour(birth) - 6 + 24) / 2) % 12;
        int top = (rising + 9) % 12;
        // The app numbers the signs from Scorpio (0) backwards.
        return new JSONObject().put("birth", birth).put("province", user.optString("province"))
                .put("city", user.optString("city")).put("nick", user.optString("nick")).put("img", user.optString("img"))
                .put("sex", user.optInt("sex")).put("my_constellation", SIGNS[sun]).put("index", (19 - sun) % 12)
                .put("up_constellation", SIGNS[rising]).put("down_constellation", SIGNS[(rising + 6) % 12])
                .put("skytop_constellation", SIGNS[top]).put("skydown_constellation", SIGNS[(top + 6) % 12])
                .put("angle1", rising * 30).put("angle2", sun * 30);
    }

    private static byte[] reply(int cmd, JSONObject body) {
        byte[] json = body.toString().getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(16 + json.length).order(ByteOrder.LITTLE_ENDIAN).putInt(16 + json.length)
                .putInt(0x121).putShort((short) 200).putInt(cmd).putShort((short) json.length).put(json).array();
    }
}
