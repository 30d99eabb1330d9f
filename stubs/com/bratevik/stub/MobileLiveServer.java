// Stand-in for the mobile-live service behind the signalling server, which no registry serves. It
// shares the voice-call service's app and packets (0x120 in: a command and its JSON with the
// sender's nick, base64; 0x121 out: the next command id and its JSON); CallServer hands it the
// commands it does not know. It keeps the lives anchors start:
// - start (240, in the anchor's channel: sid, title) answers 241 with the new live (ret 1 outside a
//   channel); stop (242) ends it; title (244) renames it; leave (250) takes a viewer out (the
//   anchor's leave ends the live);
// - live info (204, a channel's sid): the live there, its viewers and counts (ret 1 when none); the
//   asker, when not its anchor, counts as a viewer from then on;
// - the live list (202, offset and count) and the nearby list (210): the lives, newest first;
// - viewers (220: one, ret 1 when not in the live; 222: a page of them), chat (206: ret 1 outside a
//   live, 2 for an empty text), praise (208: the live's running total), follows (246: type 0
//   cancels, else follows; 248: the state, 1 following), the anchor's heartbeat (252: ret 1 when the
//   live is gone or not the sender's).
// The older single-live screens' commands (their wire form is the app model's own): a user's
// single-live channel (260: one per user, from 70001 on), an anchor's heat list (262: who praised
// the anchor's live, by their praise), a live's info by its anchor (264: as 204 with the heat, ret 1
// when none), the anchor's chat settings (266: ret 1 when the user has no live).
package com.bratevik.stub;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MobileLiveServer {
    private static final MobileLiveServer sInstance = new MobileLiveServer();

    public static MobileLiveServer getInstance() {
        return sInstance;
    }

    /** A live: anchor, sid, title, start (s), praise; its viewers in order of coming. */
    private static final class Live {
        long id;
        long anchor;
        long sid;
        String title = "";
        long start;
        long praise;
        final Set<Long> viewers = new LinkedHashSet<>();
        final Map<Long, Long> heat = new HashMap<>();
    }

    private final Map<Long, Live> mLives = new LinkedHashMap<>();
    private final Map<Long, String> mNicks = new HashMap<>();
    private final Map<Long, Set<Long>> mFollows = new HashMap<>();
    private final Map<Long, Long> mChannels = new HashMap<>();
    private long mNextId = 1;

    /** The answer (command id, JSON) to command cmd of user me; null for a command it does not know. */
    public synchronized Object[] handle(long me, int cmd, JSONObject req) throws JSONException {
        String nick = new String(Base64.decode(req.optString("nick"), Base64.DEFAULT), StandardCharsets.UTF_8);
        mNicks.put(me, nick);
        JSONObject out = new JSONObject().put("ret", 0);
        Live live = mLives.get(req.optLong("live_id"));
        switch (cmd) {
            case 200:
                break;
            case 202:
            case 210: {
                List<Live> lives = new ArrayList<>(mLives.values());
                JSONArray list = new JSONArray();
                int offset = req.optInt("offset");
                for (int i = lives.size() - 1 - offset; i >= 0 && list.length() < req.optInt("count", 30); i--) {
                    list.put(brief(lives.get(i)));
                }
                out.put("offset", offset).put("LiveArray", list);
                break;
            }
            case 204:
                live = inSid(req.optLong("sid"));
                if (live == null) {
                    return answer(cmd, out.put("ret", 1).put("ret_msg", "no live"));
                }
                if (live.anchor != me) {
                    live.viewers.add(me);
                }
                info(live, out);
                break;
            case 206:
                if (live == null) {
                    out.put("ret", 1).put("ret_msg", "no live");
                } else if (req.optString("text").trim().isEmpty()) {
                    out.put("ret", 2).put("ret_msg", "empty text");
                }
                break;
            case 208:
                if (live != null) {
                    live.praise += req.optInt("count");
                    live.heat.merge(me, (long) req.optInt("count"), Long::sum);
                }
                out.put("count", live != null ? live.praise : 0).put("uid", me);
                break;
            case 220:
                long uid = req.optLong("uid");
                out.put("uid", uid).put("ret", live != null && (live.anchor == uid || live.viewers.contains(uid)) ? 0 : 1);
                break;
            case 222:
                out.put("offset", req.optInt("offset")).put("UserArray", viewers(live, req.optInt("offset"),
                        req.optInt("count")));
                break;
            case 240: {
                long sid = req.optLong("sid");
                if (sid == 0) {
                    return answer(cmd, out.put("ret", 1).put("ret_msg", "not in a channel"));
                }
                Live old = inSid(sid);
                if (old != null) {
                    mLives.remove(old.id);
                }
                live = new Live();
                live.id = mNextId++;
                live.anchor = me;
                live.sid = sid;
                live.title = req.optString("title");
                live.start = System.currentTimeMillis() / 1000;
                mLives.put(live.id, live);
                out.put("live_id", live.id).put("sid", sid).put("title", live.title).put("cover", "");
                break;
            }
            case 242:
            case 250:
                if (live != null && (cmd == 242 || live.anchor == me)) {
                    mLives.remove(live.id);
                } else if (live != null) {
                    live.viewers.remove(me);
                }
                out.put("live_id", req.optLong("live_id"));
                break;
            case 244:
                if (live != null && live.anchor == me) {
                    live.title = req.optString("title");
                }
                out.put("title", live != null ? live.title : "");
                break;
            case 246:
            case 248: {
                long anchor = req.optLong("anchor_uid");
                Set<Long> follows = mFollows.get(me);
                if (follows == null) {
                    mFollows.put(me, follows = new HashSet<>());
                }
                if (cmd == 246 && req.optInt("type") == 0) {
                    follows.remove(anchor);
                } else if (cmd == 246) {
                    follows.add(anchor);
                }
                out.put("anchor_uid", anchor).put("state", follows.contains(anchor) ? 1 : 0);
                break;
            }
            case 252:
                if (live == null || live.anchor != me) {
                    out.put("ret", 1).put("ret_msg", "no live");
                }
                out.put("live_id", live != null ? live.id : 0);
                break;
            case 260:
                if (!mChannels.containsKey(me)) {
                    mChannels.put(me, 70001L + mChannels.size());
                }
                out.put("channel_id", mChannels.get(me));
                break;
            case 262: {
                List<Map.Entry<Long, Long>> heat = new ArrayList<>();
                live = ofAnchor(req.optLong("anchor_uid"));
                if (live != null) {
                    heat.addAll(live.heat.entrySet());
                }
                heat.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                JSONArray list = new JSONArray();
                for (Map.Entry<Long, Long> e : heat) {
                    list.put(new JSONObject().put("uid", e.getKey()).put("nick", nick(e.getKey())).put("img", "")
                            .put("heat", e.getValue()));
                }
                out.put("HeatArray", list);
                break;
            }
            case 264:
                live = ofAnchor(req.optLong("anchor_uid"));
                if (live == null) {
                    return answer(cmd, out.put("ret", 1).put("ret_msg", "no live"));
                }
                info(live, out);
                out.put("hot", live.praise);
                break;
            case 266:
                live = ofAnchor(me);
                if (live == null) {
                    return answer(cmd, out.put("ret", 1).put("ret_msg", "no live"));
                }
                break;
            default:
                return null;
        }
        return answer(cmd, out);
    }

    private static Object[] answer(int cmd, JSONObject body) {
        return new Object[]{cmd + 1, body};
    }

    private Live inSid(long sid) {
        for (Live live : mLives.values()) {
            if (live.sid == sid) {
                return live;
            }
        }
        return null;
    }

    private Live ofAnchor(long anchor) {
        for (Live live : mLives.values()) {
            if (live.anchor == anchor) {
                return live;
            }
        }
        return null;
    }

    private JSONObject brief(Live live) throws JSONException {
        return new JSONObject().put("sid", live.sid).put("sign_sid", live.sid).put("anchor_uid", live.anchor)
                .put("live_id", live.id).put("title", live.title).put("online_user", live.viewers.size());
    }

    private void info(Live live, JSONObject out) throws JSONException {
        int fans = 0;
        for (Set<Long> follows : mFollows.values()) {
            fans += follows.contains(live.anchor) ? 1 : 0;
        }
        out.put("anchor_nick", nick(live.anchor)).put("img", "").put("anchor_uid", live.anchor).put("live_id", live.id)
                .put("sid", live.sid).put("sign_sid", live.sid).put("cover", "").put("title", live.title)
                .put("live_time", System.currentTimeMillis() / 1000 - live.start)
                .put("online_user", live.viewers.size()).put("fans", fans)
                .put("UserArray", viewers(live, 0, 50)).put("TaskArray", new JSONArray());
    }

    private JSONArray viewers(Live live, int offset, int count) throws JSONException {
        JSONArray list = new JSONArray();
        if (live != null) {
            List<Long> uids = new ArrayList<>(live.viewers);
            for (int i = offset; i < Math.min(uids.size(), offset + count); i++) {
                list.put(new JSONObject().put("uid", uids.get(i)).put("nick", nick(uids.get(i))).put("img", ""));
            }
        }
        return list;
    }

    private String nick(long uid) {
        String nick = mNicks.get(uid);
        return nick != null ? nick : "";
    }
}
