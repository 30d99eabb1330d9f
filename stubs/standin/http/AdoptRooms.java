/*
 * Part of the HTTP stand-in (see Answers): the adopt rooms' service ("niannian/..." paths). Each
 * body is JSON naming the user (uid) and the room's top channel (sid). Every channel has an adopt
 * room whose two teams are led by anchors 10003 (left) and 10004 (right) of the stand-in's world,
 * four seats each (1-4). Seats taken and anchors adopted are kept while the server runs.
 * - enter_room, get_room_info: the room's state (anchors, their nicks, the seats, class 1).
 * - take_seat (anchor, chair): the user leaves any seat of the room and, for a chair 1-4 of one of
 *   the room's anchors, sits there; code 1 for a seat someone else holds or an unknown anchor or chair.
 * - attend (course, anchor), get_attend_list: the user adopts an anchor; the anchors the user adopted.
 * - get_anchor_info_card (anchor), get_anchors_logo (anchors): an anchor's card (head, nick); the anchors'
 *   logos in the order asked.
 * - get_end_page: the course's end: the room's two anchors (head, nick, anchor type 1 left, 2 right), a draw.
 * - get_anchor_list: the anchors in class: both anchors, live in the adopt room of channel 60003;
 *   get_anchor_pk (anchor): that room for either anchor, any other anchor is not in class (code 1).
 * - act_info (class_id, book): the user's booking of tonight's class (entry 1, {"bOK": 1 or 0}); book=1 books.
 * - get_my_medal: the user's medals: the adopter's medal once the user adopted an anchor, none before.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class AdoptRooms {
    private static final long LEFT = 10003;
    private static final long RIGHT = 10004;
    private static final Map<Long, String> NICKS = new LinkedHashMap<>();
    private static final int SEATS = 4;
    private static final String IMAGES = "http://images.example/standin/";
    private static final long ROOM = 60003;

    static {
        NICKS.put(LEFT, "Mira");
        NICKS.put(RIGHT, "Theo");
    }

    /** Per room (top channel): per anchor, the seat's chair to its user. */
    private final Map<Long, Map<Long, Map<Long, Long>>> seats = new LinkedHashMap<>();
    /** The users who booked tonight's class. */
    private final Set<Long> booked = new LinkedHashSet<>();
    /** Per user, the anchors adopted. */
    private final Map<Long, Set<Long>> adopted = new LinkedHashMap<>();

    /** The answer to an adopt path, or null for a path that is not the adopt rooms'. */
    synchronized JsonObject answer(String path, Exchange x) {
        JsonObject in;
        try {
            in = JsonParser.parseString(x.bodyText()).getAsJsonObject();
        } catch (RuntimeException e) {
            in = new JsonObject();
        }
        long uid = in.has("uid") ? in.get("uid").getAsLong() : 0;
        long sid = in.has("sid") ? in.get("sid").getAsLong() : 0;
        switch (path) {
            case "niannian/enter_room":
            case "niannian/get_room_info":
                return Answers.obj("code", 0, "msg", "", "data", room(sid));
            case "niannian/take_seat":
                return takeSeat(uid, sid, in.get("anchor").getAsLong(), in.get("chair").getAsLong());
            case "niannian/attend":
                adopted.computeIfAbsent(uid, u -> new LinkedHashSet<>()).add(in.get("anchor").getAsLong());
                return Answers.obj("code", 0, "msg", "", "data", attendList(uid));
            case "niannian/get_attend_list":
                return Answers.obj("code", 0, "msg", "", "data", attendList(uid));
            case "niannian/get_anchor_info_card": {
                long anchor = in.get("anchor").getAsLong();
                return Answers.obj("code", 0, "msg", "", "data", Answers.obj("anchorHeader", logo(anchor),
                        "anchorNick", NICKS.getOrDefault(anchor, String.valueOf(anchor)), "desc", "", "skill", new JsonArray()));
            }
            case "niannian/get_anchors_logo": {
                JsonArray logos = new JsonArray();
                in.getAsJsonArray("anchors").forEach(a -> logos.add(Answers.obj("anchor", a.getAsLong(),
                        "head_logo", logo(a.getAsLong()), "logo", logo(a.getAsLong()))));
                return Answers.obj("code", 0, "msg", "", "data", logos);
            }
            case "niannian/get_end_page":
                return Answers.obj("code", 0, "msg", "", "data", Answers.obj("topicId", 1, "result", 0,
                        "userList", new JsonArray(), "detail", Answers.arr(endOf(LEFT, 1), endOf(RIGHT, 2))));
            case "niannian/get_anchor_list":
                return Answers.obj("code", 0, "msg", "", "data", Answers.arr(inClass(LEFT), inClass(RIGHT)));
            case "niannian/get_anchor_pk": {
                long anchor = in.get("anchor").getAsLong();
                return NICKS.containsKey(anchor) ? Answers.obj("code", 0, "msg", "", "data", inClass(anchor))
                        : Answers.obj("code", 1, "msg", "not in class", "data", null);
            }
            case "niannian/act_info": {
                if (in.has("book") && in.get("book").getAsInt() == 1) {
                    booked.add(uid);
                }
                return Answers.obj("code", 0, "msg", "", "data",
                        Answers.obj("1", "{\"bOK\":" + (booked.contains(uid) ? 1 : 0) + "}"));
            }
            case "niannian/get_my_medal":
                return Answers.obj("code", 0, "msg", "", "data", adopted.getOrDefault(uid, new LinkedHashSet<>()).isEmpty()
                        ? new JsonArray() : Answers.arr(Answers.obj("medals", Answers.arr(Answers.obj(
                        "medalUrl", "http://images.example/standin/adopt_medal.png", "priority", 1)))));
            default:
                return null;
        }
    }

    private static String logo(long anchor) {
        return IMAGES + "anchor_" + anchor + ".png";
    }

    private static JsonObject inClass(long anchor) {
        return Answers.obj("anchor", anchor, "uid", anchor, "logo", logo(anchor), "head_logo", logo(anchor),
                "title", NICKS.get(anchor) + "'s class", "sid", ROOM, "class_id", 1, "topicType", "Singing",
                "online_num", 100);
    }

    private static JsonObject endOf(long anchor, int type) {
        return Answers.obj("anchorHeader", logo(anchor), "anchorNick", NICKS.get(anchor), "anchorType", type,
                "anchorResult", 0, "resultScore", 0, "seatScore", 0);
    }

    private Map<Long, Map<Long, Long>> seatsOf(long sid) {
        return seats.computeIfAbsent(sid, s -> {
            Map<Long, Map<Long, Long>> teams = new LinkedHashMap<>();
            teams.put(LEFT, new LinkedHashMap<>());
            teams.put(RIGHT, new LinkedHashMap<>());
            return teams;
        });
    }

    private JsonObject takeSeat(long uid, long sid, long anchor, long chair) {
        Map<Long, Map<Long, Long>> teams = seatsOf(sid);
        Map<Long, Long> team = teams.get(anchor);
        boolean leave = chair == 0;
        if (!leave && (team == null || chair > SEATS || chair < 0
                || (team.containsKey(chair) && team.get(chair) != uid))) {
            return Answers.obj("code", 1, "msg", "seat not free", "data", null);
        }
        for (Map<Long, Long> each : teams.values()) {
            each.values().removeIf(user -> user == uid);
        }
        if (!leave) {
            team.put(chair, uid);
        }
        return Answers.obj("code", 0, "msg", "", "data", room(sid));
    }

    private JsonObject room(long sid) {
        Map<Long, Map<Long, Long>> teams = seatsOf(sid);
        JsonObject nicks = new JsonObject();
        NICKS.forEach((anchor, nick) -> nicks.addProperty(String.valueOf(anchor), nick));
        return Answers.obj("m_status", 1, "m_topicType", "", "m_topic", "", "m_leftSec", 0,
                "m_LAnchor", LEFT, "m_RAnchor", RIGHT, "m_mapNick", nicks, "m_mapScore", new JsonObject(),
                "m_mapLoveNum", new JsonObject(),
                "m_mapLPosition", positions(teams.get(LEFT)), "m_mapRPosition", positions(teams.get(RIGHT)),
                "m_winner", 0, "m_classId", 1);
    }

    private static JsonObject positions(Map<Long, Long> team) {
        JsonObject positions = new JsonObject();
        team.forEach((chair, user) -> positions.add(String.valueOf(chair),
                Answers.obj("m_uid", user, "m_logo", "", "m_nick", "")));
        return positions;
    }

    private JsonArray attendList(long uid) {
        JsonArray list = new JsonArray();
        for (long anchor : adopted.getOrDefault(uid, new LinkedHashSet<>())) {
            list.add(Answers.obj("anchor_id", anchor, "nick", NICKS.getOrDefault(anchor, String.valueOf(anchor)),
                    "logo", ""));
        }
        return list;
    }
}
