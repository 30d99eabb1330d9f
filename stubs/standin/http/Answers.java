/*
 * Stand-in for the app's HTTP servers: the answers to the paths the app's Retrofit services and URLs
 * call, built from a small world of its own (six anchors in six channels) and from what each request
 * carries. What the app changes (follows, teenager-mode passwords, privacy consent, orders, uploads,
 * short-video comments)
 * is kept in memory for as long as the server runs. Payment orders stay unpaid unless a test marks
 * one paid through StandInServer.setOrderPaid.
 */
package standin.http;

import com.bratevik.stub.EntGiftServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

final class Answers {

    /** What goes back: a status, a content type and the body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement element) {
            return new Reply(200, "application/json; charset=utf-8",
                    GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String IMAGES = "http://images.example/standin/";

    // The world: anchor i is uid UIDS[i], live in channel SIDS[i] / SSIDS[i].
    private static final String[] NAMES = {"Luna", "Kai", "Mira", "Theo", "Iris", "Bo"};
    private static final long[] UIDS = {10001, 10002, 10003, 10004, 10005, 10006};
    private static final long[] SIDS = {60001, 60002, 60003, 60004, 60005, 60006};
    private static final long[] SSIDS = {70001, 70002, 70003, 70004, 70005, 70006};
    private static final long[] ASIDS = {801, 802, 803, 804, 805, 806};
    private static final long[] ONLINE = {2310, 1875, 1402, 960, 512, 233};
    private static final int[] MINUTES_LIVE = {95, 80, 64, 47, 30, 12};
    private static final int[] FLOWERS = {5200, 3100, 2800, 990, 430, 75};
    private static final int[] FANS = {12000, 8700, 6400, 2100, 880, 120};

    private final long startedAt = System.currentTimeMillis() / 1000;
    private final AtomicLong serial = new AtomicLong(1);
    private final Map<Long, Set<Long>> follows = new LinkedHashMap<>();
    private final Map<String, String> teenagerPasswords = new LinkedHashMap<>();
    private final Set<String> consents = new LinkedHashSet<>();
    /** uid/videoId of the recorded videos deleted. */
    private final Set<String> deletedVideos = new LinkedHashSet<>();
    private final Map<String, Boolean> orders = new LinkedHashMap<>();
    private final Set<String> packsTaken = new LinkedHashSet<>();
    private final Map<String, Long> loginRewardTimes = new LinkedHashMap<>();
    private final List<JsonObject> packetReleases = new ArrayList<>();
    private final Map<String, Exchange.Upload> uploads = new LinkedHashMap<>();
    private final AdoptRooms adoptRooms = new AdoptRooms();
    private long recommendTurn;
    private final Map<Long, List<JsonObject>> videoComments = new LinkedHashMap<>();

    synchronized void setOrderPaid(String orderId) {
        orders.put(orderId, true);
    }

    /**
     * The answer to the request's path, or to the path without its first segments when the base URL
     * has a path of its own (e.g. service/web/pk/phone/ of the PK list host).
     */
    synchronized Reply answer(Exchange x) throws IOException {
        String lower = x.path.toLowerCase(Locale.ROOT);
        if ("GET".equals(x.method) && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
            return image(x);
        }
        for (int first = 0; first < x.segments.length; first++) {
            String[] s = java.util.Arrays.copyOfRange(x.segments, first, x.segments.length);
            Reply reply = route(x, String.join("/", s), s);
            if (reply != null) {
                return reply;
            }
        }
        return Reply.status(404);
    }

    private Reply route(Exchange x, String p, String[] s) {
        JsonObject adopt = p.startsWith("niannian/") ? adoptRooms.answer(p, x) : null;
        if (adopt != null) {
            return Reply.json(adopt);
        }
        switch (p) {
            // the entertainment rooms' paid gift config, named by the gift service's answer
            case "standin/ent_gift_config.xml":
                return new Reply(200, "text/xml", EntGiftServer.configXml().getBytes(StandardCharsets.UTF_8));
            // app config (app host, config hosts, gift and mimi hosts)
            case "yypk/loadAppConfig":
                return Reply.json(ok(appConfig((int) x.longParam("m_type"), (int) x.longParam("s_type"))));
            case "yypk/fullScreenAd/android":
                return Reply.json(obj("code", 0, "image", IMAGES + "splash.jpg", "display_count", 1,
                        "display_time", 3, "is_display", 0,
                        "jump_data", obj("uid", UIDS[0], "type", 1, "target", SIDS[0] + "", "default_url", "")));
            case "yypk/operatingAd":
                return Reply.json(actButton(0));
            case "yypk/newsTap/0":
                return Reply.json(recommendMsg());
            case "yypk/addmobilestar":
                return Reply.json(addStar(x));
            case "yypk/userinfo":
                return Reply.json(obj("code", 0, "uid", x.longParam("uid"), "device_id", x.param("device_id"),
                        "push_id", x.param("push_id")));
            // the older channel model's sub-channel notice (its form is the stand-in's own: the text)
            case "live/notice":
                return new Reply(200, "text/plain", ("Notice of sub-channel " + x.longParam("ssid")).getBytes(StandardCharsets.UTF_8));
            case "jifen":
                return Reply.json(obj("code", 0, "data", obj("uid", x.longParam("uid"), "jifen", 0)));
            case "channelInfoOfLiveUid":
                return Reply.json(ok(personalDetail(x.longParam("liveUid"), x.longParam("myUid"))));
            // live lists, search, follows
            case "liveListOnMainPage":
                return Reply.json(entMainPage());
            // the older screens' recorded videos of the user (two each, one still being transcoded)
            case "videoLiveList":
                return Reply.json(ok(obj("videoLiveList", recordedVideos(x.param("uid")))));
            case "deleteVideoLive":
                return Reply.json(code(deletedVideos.add(x.param("uid") + "/" + x.param("videoId")) ? 0 : 1,
                        obj("videoId", x.param("videoId"))));
            // the older all-tabs page's tab tree: one parent holding the main page's two categories
            case "tabList":
                return Reply.json(ok(obj("tabs", arr(obj("pId", 0, "tabId", 1, "name", "Entertainment", "subTabs",
                        arr(obj("pId", 1, "tabId", 1001, "name", "Hot"), obj("pId", 2, "tabId", 1002, "name", "New")))))));
            case "liveList":
                return Reply.json(ok(obj("liveList", moreLives(x.longParam(""), (int) x.longParam("size")))));
            case "followLive":
                return Reply.json(ok(follow(x)));
            // short videos: video i + 1 is anchor i's punishment; comments kept per video
            case "yypk/shortVideo/punishList":
                return Reply.json(ok(punishVideos()));
            case "yypk/shortVideo/detail":
                return Reply.json(videoIndex(x) < 0 ? code(1, JsonNull.INSTANCE) : ok(videoDetail(videoIndex(x))));
            case "yypk/shortVideo/comments":
                return Reply.json(videoIndex(x) < 0 ? code(1, JsonNull.INSTANCE) : ok(comments(x.longParam("videoId"))));
            case "yypk/shortVideo/addComment":
                return Reply.json(videoIndex(x) < 0 || x.param("content").trim().isEmpty() ? code(1, JsonNull.INSTANCE)
                        : ok(addComment(x)));
            case "followLiveList":
                return Reply.json(ok(obj("followLiveList", followList(x.longParam("myUid")))));
            case "belleMatchList":
                return Reply.json(ok(pkPairs()));
            case "recommendList":
                return Reply.json(ok("2".equals(x.param("subTab")) ? newAnchors() : popularSearch()));
            case "hotSearchList":
                return Reply.json(ok(hotSearch()));
            case "searchLive":
                return Reply.json(ok(obj("liveList", search(x.param("search")))));
            case "getAnchorStatus":
                return Reply.json(ok(anchorStatus(x.longParam("uid"))));
            case "dwyz/hotchannels":
                return Reply.json(hotChannels(x.param("data")));
            case "user.php":
                return Reply.json(userCounts(x.repeated.get("sids")));
            case "service/web/pk/pkAnchorCommend/list":
                return Reply.json(ok(anchorList()));
            case "service/web/shake/getShakeResult":
                return Reply.json(ok(obj("pk_gift", 1, "y_coin_rebate", 0.0, "y_coin_total", 0.0, "vip_score", 0,
                        "purple_del_time", 0)));
            // activities and gifts
            case "service/act/1803App/getActivityStatus":
                return Reply.json(ok(activityPack(p + "/" + x.param("ticket"))));
            case "battleapp/getActivityStatus":
                return Reply.json(obj("result", 0, "info", "", "data", activityPack(p + "/" + x.param("ticket"))));
            case "service/act/1602xhzy/appDrawGift":
                return Reply.json(obj("code", 0, "auid", x.longParam("auid"), "giftName", "Star"));
            case "tips/shouldPromptTips":
                return Reply.json(obj("result", false, "uid", x.longParam("uid"), "giftId", 0));
            case "pkReadApi/1802Spring":
                return Reply.json("releaseRecord".equals(x.param("query")) ? ok(packetRecords())
                        : ok(releasePackets(x.longParam("anchorUid"), (int) x.longParam("packet_count"))));
            case "transfer/process":
                return Reply.json(giftTendency(x.param("data")));
            // pay: noble, red shells, balance, orders
            case "noble/getNoblePriceConfig":
                return Reply.json(code(1, noblePrices()));
            case "noble/getUserNobleInfo":
                return Reply.json(code(1, obj("nobleStatus", 0, "nobleMaxMonth", 12)));
            case "noble/getUserCouponConsumeConfig":
                return Reply.json(code(1, new JsonArray()));
            case "noble/openNoble":
                return Reply.json(obj("code", -1, "msg", "balance too low", "data", ""));
            case "recharge/commodity":
                return Reply.json(obj("result", 0, "data", obj("commodity", commodities(), "ratio", 10)));
            case "recharge/getAccountInfo":
                return Reply.json(obj("result", 0, "data", obj("account", obj("balance", 0))));
            case "recharge/pay":
                return Reply.json(obj("result", 0, "data", newOrder(x.longParam("amount"), x.param("payWay"))));
            case "charge/q_order_status":
                return Reply.json(orderStatus(x.param("orderId")));
            case "turnover":
                return Reply.json(turnover(x.param("data")));
            case "person/p_account_json":
                return Reply.json(ok(obj("1", 0.0, "3", 0.0, "4", 0.0, "periodAccount_1", 0.0)));
            case "iap_list.php":
                return Reply.json(arr(obj("configId", "1", "name", "60 coins", "price", "6"),
                        obj("configId", "2", "name", "300 coins", "price", "30"),
                        obj("configId", "3", "name", "980 coins", "price", "98")));
            // privacy, teenager mode
            case "web/privacy/agreement/internal/check":
                return Reply.json(obj("result", 0, "msg", "", "data", obj("url", "https://web.example/pk_admin/privacy.html",
                        "agree", consents.contains(x.param("app") + "/" + x.param("y0")) ? 1 : 0, "phase", 0)));
            case "web/privacy/agreement/internal/consent":
                consents.add(x.param("app") + "/" + x.param("y0"));
                return Reply.json(obj("result", 0, "msg", ""));
            case "web/youthmode/public/setModeSwitchOn":
                return Reply.json(teenagerOn(x));
            case "web/youthmode/public/setModeSwitchOff":
                return Reply.json(teenagerOff(x));
            case "web/youthmode/public/queryModeSwitch": {
                int mode = teenagerPasswords.containsKey(x.param("app") + "/" + x.param("hdid")) ? 1 : 0;
                return Reply.json(obj("result", 0, "msg", "", "data",
                        obj("hdidMode", mode, "uidMode", x.param("uid").isEmpty() ? 0 : mode)));
            }
            // feedback, uploads, reports
            case "userFeedbackSec":
                return Reply.status(x.uploads.isEmpty() ? 400 : 204);
            case "hdlogo": {
                String url = uploaded(x, "screenshot");
                return Reply.json(url == null ? obj("code", 1, "msg", "no file") : obj("code", 0, "url", url));
            }
            case "order/uploadPhotoWithBucket.action": {
                String url = uploaded(x, "photoUrl");
                return Reply.json(url == null ? obj("result", "1", "data", JsonNull.INSTANCE)
                        : obj("result", "0", "data", obj("url", url, "bucketName", x.param("bucketName"))));
            }
            case "reportSubmit.action":
                return Reply.json(new JsonPrimitive(x.param("serial").isEmpty() || x.param("reportedUid").isEmpty() ? 0 : 1));
            default:
                break;
        }
        // paths with ids in them
        if (s.length == 3 && "yypk".equals(s[0]) && "login".equals(s[1])) {
            long uid = parse(s[2]);
            return Reply.json(obj("result", "success", "uid", uid, "key", pkKey(uid)));
        }
        if (s.length == 4 && "yypk".equals(s[0]) && "findAnchorButton".equals(s[1])) {
            return Reply.json(obj("code", 0, "props_name", "Finder", "props_id", 20001, "props_count", 3,
                    "inner_img", IMAGES + "finder_in.png", "outer_img", IMAGES + "finder_out.png"));
        }
        if (s.length == 3 && "single_live_read".equals(s[0]) && "getVipInfo".equals(s[1])) {
            return Reply.json(obj("code", 0, "vip_info", obj("uid", parse(s[2]), "is_vip", false, "vipGrade", 0,
                    "score", 0, "lianghao", 0)));
        }
        if (s.length == 3 && "single_live_read".equals(s[0]) && "getAnchorInfo".equals(s[1])) {
            int i = indexOfUid(parse(s[2]));
            return Reply.json(i < 0 ? obj("code", 1) : obj("code", 0, "anchor_info", obj("head_url", head(i), "nick", NAMES[i],
                    "yyno", UIDS[i], "sign", NAMES[i] + "'s live", "fans_cnt", 0, "hot", 0)));
        }
        if (s.length == 3 && "single_live_read".equals(s[0]) && "liangSid".equals(s[1])) {
            return Reply.json(obj("code", isPrettyNumber(s[2]) ? 1 : 0, "msg", "", "data", s[2]));
        }
        if (s.length == 6 && "prize".equals(s[0]) && "prompt".equals(s[3])) {
            return Reply.json(ok(loginReward(s[4])));
        }
        return null;
    }

    // ---- app config by m_type (s_type is 0 for all but the channel shows, gift banners and PK punishment rule) ----

    private JsonElement appConfig(int mType, int sType) {
        JsonArray list = new JsonArray();
        switch (mType) {
            case 2:
                list.add(sType == 1 ? obj("title", "Punishment", "text", "The losing anchor takes the winners' dare", "version", 1)
                        : obj("title", "Play", "text", "PK with friends in the live rooms", "version", 1));
                break;
            case 3:
                for (int i = 0; i < 3; i++) {
                    list.add(obj("bg_id", i + 1, "bg_url", IMAGES + "show_bg_" + (i + 1) + ".png", "text_color", "#FFFFFF",
                            "text", "Welcome", "showTime", 3, "nick_color", "#FFD24D"));
                }
                break;
            case 4:
                for (int level = 1; level <= 3; level++) {
                    list.add(obj("level", level, "url", IMAGES + "gift_banner_" + level + ".png"));
                }
                break;
            case 17:
            case 18:
            case 105:
            case 29:
            case 30:
                list.add(banner(mType * 100 + 1, 0));
                list.add(banner(mType * 100 + 2, 2));
                break;
            case 20:
                list.add(obj("giftID", 20001, "remainTime", 300));
                break;
            case 21:
                for (int i = 1; i <= 3; i++) {
                    list.add(obj("medal_id", i, "medal_icon", IMAGES + "medal_" + i + ".png", "medal_type", i));
                }
                break;
            case 22:
                list.add(obj("actId", 1, "achievement_icon", IMAGES + "act_icon_1.png", "bg_url", IMAGES + "act_bg_1.png",
                        "gift_name", "Star", "achievement_text", "Top of the night", "show_usericon", 1, "ext_text", "",
                        "text", "sent a star", "movie_time", 3, "colorMap", colors()));
                break;
            case 23:
                list.add(obj("actId", 1, "movieUrl", IMAGES + "effect_1.png", "width", 360, "height", 200,
                        "giftName", "Star", "achievementText", "Top of the night", "extText", "", "text", "sent a star",
                        "colorMap", colors()));
                break;
            case 24:
                list.add(obj("pakcet_id", 1, "icon_url", IMAGES + "float_gift_1.png", "show_time", 10, "show_num", 1));
                break;
            case 25:
                list.add(annualActivity());
                break;
            case 26:
                list.add(obj("userproto_config", obj("name", "User agreement", "url", "https://web.example/pk_admin/user.html"),
                        "privacy_config", obj("name", "Privacy policy", "url", "https://web.example/pk_admin/privacy.html")));
                break;
            case 31:
                list.add(actButton(1));
                break;
            // the adopt academy's topics (one class) and its recommended online range; its class
            // time (all day)
            case 101:
                list.add(obj("topic", arr(obj("class_id", 1, "className", "Singing", "content", "Sing in turn",
                        "explainTips", "Each seat sings one song")), "headPageRank",
                        obj("rankPriority_beg", 0, "rankPriority_end", 5000)));
                break;
            case 106:
                list.add(obj("operation_time", obj("tab_begTime", "00:00", "tab_endTime", "23:59")));
                break;
            // the adopt activity's entry: its image and the channel it opens (type 1: sid, ssid)
            case 109:
                list.add(obj("imageUrl", IMAGES + "adopt_entry.png", "type", 1,
                        "target", obj("sid", SIDS[2], "ssid", SSIDS[2])));
                break;
            case 32:
                list.add(obj("giftID", "20001"));
                break;
            case 33:
                list.add(obj("content", "Thanks for joining the weekend PK.", "title", "Weekend PK", "loginUserOnly", 1,
                        "popTimes", 1, "jumpUrl", "https://web.example/pk_admin/user.html", "popType", 0, "jumpType", 1,
                        "canCancel", 1, "actID", 1));
                break;
            case 34:
                list.add(obj("gameId", "1", "gameName", "Guess", "gameUrl", "https://web.example/games/guess.html",
                        "bannerUrl", IMAGES + "game_banner_1.png", "gameIcon", IMAGES + "game_icon_1.png", "gamePosition", 1,
                        "bannerContent", "Guess who wins", "bannerColors",
                        obj("gameResult", "#FFD24D", "nick", "#FFFFFF", "other", "#CCCCCC"), "gameStatus", 1));
                break;
            case 35:
                list.add(obj("count", 3, "value", "3"));
                break;
            default:
                // 9 (find-anchor override), 11, 12, 27 (themes): none configured
                break;
        }
        return list;
    }

    private JsonObject banner(int configId, int anchor) {
        return obj("config_id", configId, "imageUrl", IMAGES + "banner_" + configId + ".jpg", "type", 1,
                "target", obj("sid", SIDS[anchor], "ssid", SSIDS[anchor], "uid", UIDS[anchor], "url", ""));
    }

    private static JsonObject colors() {
        return obj("color1", "#FFFFFF", "color2", "#FFD24D", "color3", "#FF6A6A", "color4", "#6AC8FF",
                "color5", "#B36AFF", "color6", "#333333");
    }

    private static JsonObject annualActivity() {
        return obj("version", 1,
                "fold_conf", obj("width", 120, "height", 40, "bg_logo", IMAGES + "annual_fold.png", "title_color", "#FFFFFF",
                        "subtitle_color", "#FFD24D", "subtitle_background_color", "#66000000", "expand_color", "#FFFFFF"),
                "extend_conf", obj("width", 300, "height", 160, "bg_logo", IMAGES + "annual_open.png",
                        "title_color", "#FFFFFF", "title_background_color", "#99000000", "key_color", "#FFD24D",
                        "detail_url", "https://web.example/pk_admin/annual.html", "section_separator_color", "#33FFFFFF",
                        "key_conf", arr(obj("data_type", 1, "key", "rank", "key_name", "Rank", "data_color", "#FFFFFF",
                                "numerator_color", "#FFD24D")),
                        "figure_ninth_conf", obj("top", 10, "bottom", 10, "left", 10, "right", 10)));
    }

    private JsonObject actButton(int index) {
        return obj("code", 0, "title", "Weekend PK", "image", IMAGES + "act_button_" + index + ".png",
                "jump_data", obj("type", 1, "target", SIDS[index] + "_" + SSIDS[index], "uid", UIDS[index], "default_url", ""));
    }

    // ---- lives ----

    private JsonObject liveBean(int i, int tabId) {
        long liveStart = startedAt - MINUTES_LIVE[i] * 60L;
        return obj("isLiving", 1, "name", NAMES[i], "channelName", NAMES[i] + "'s room", "thumb", thumb(i),
                "logoUrl", head(i), "headUrl", head(i), "asid", ASIDS[i], "uid", UIDS[i], "sid", SIDS[i],
                "ssid", SSIDS[i], "tid", SIDS[i], "url", thumb(i), "liveUserName", NAMES[i], "liveUid", UIDS[i],
                "liveName", NAMES[i] + " live", "tabId", tabId, "label", i < 2 ? "Hot" : "", "onlineCount", ONLINE[i],
                "liveTime", liveStart, "flowerCount", FLOWERS[i], "fansCount", FANS[i], "userCount", ONLINE[i],
                "pId", i + 1);
    }

    /** The anchors paired for PK: (0,1), (2,3), (4,5). */
    private JsonArray pkPairs() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < NAMES.length; i += 2) {
            JsonObject bean = liveBean(i, 0);
            bean.addProperty("uid1", UIDS[i]);
            bean.addProperty("uid2", UIDS[i + 1]);
            bean.addProperty("url1", head(i));
            bean.addProperty("url2", head(i + 1));
            bean.addProperty("mAnchorName1", NAMES[i]);
            bean.addProperty("mAnchorName2", NAMES[i + 1]);
            bean.addProperty("onlineCount", ONLINE[i] + ONLINE[i + 1]);
            list.add(bean);
        }
        return list;
    }

    /** The anchors who went live last: the second half of the world. */
    private JsonArray newAnchors() {
        JsonArray list = new JsonArray();
        for (int i = NAMES.length - 1; i >= NAMES.length / 2; i--) {
            list.add(liveBean(i, 1));
        }
        return list;
    }

    private JsonArray recordedVideos(String uid) {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            if (!deletedVideos.contains(uid + "/" + uid + i)) {
                list.add(obj("videoId", uid + i, "videoName", "Recording " + i, "ownerUid", uid, "duration", 600 * i,
                        "status", i == 1 ? 5 : 1, "url", "http://video.example/" + uid + i + ".mp4"));
            }
        }
        return list;
    }

    private JsonObject entMainPage() {
        JsonArray categories = new JsonArray();
        JsonArray hot = new JsonArray();
        JsonArray fresh = new JsonArray();
        for (int i = 0; i < NAMES.length; i++) {
            (i < 3 ? hot : fresh).add(liveBean(i, i < 3 ? 1001 : 1002));
        }
        categories.add(obj("pId", 1, "tabId", 1001, "tabName", "Hot", "listName", "Hot", "liveList", hot));
        categories.add(obj("pId", 2, "tabId", 1002, "tabName", "New", "listName", "New", "liveList", fresh));
        return obj("appId", 1, "data", obj("liveList", categories));
    }

    /** Lives that started before lastLivingTime (all when it is 0), newest first, at most size. */
    private JsonArray moreLives(long lastLivingTime, int size) {
        JsonArray list = new JsonArray();
        for (int i = NAMES.length - 1; i >= 0 && (size <= 0 || list.size() < size); i--) {
            long liveStart = startedAt - MINUTES_LIVE[i] * 60L;
            if (lastLivingTime <= 0 || liveStart < lastLivingTime) {
                list.add(liveBean(i, 1001));
            }
        }
        return list;
    }

    private JsonArray search(String key) {
        JsonArray list = new JsonArray();
        String k = key.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < NAMES.length && !k.isEmpty(); i++) {
            if (NAMES[i].toLowerCase(Locale.ROOT).contains(k) || String.valueOf(UIDS[i]).equals(k)
                    || String.valueOf(ASIDS[i]).equals(k) || String.valueOf(SIDS[i]).equals(k)) {
                list.add(liveBean(i, 0));
            }
        }
        return list;
    }

    private JsonArray hotSearch() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < NAMES.length; i += 2) {
            list.add(obj("anchorName1", NAMES[i], "pkId", 900 + i, "uid1", UIDS[i] + "", "uid2", UIDS[i + 1] + "",
                    "anchorName2", NAMES[i + 1], "asid", ASIDS[i], "onlineCount", ONLINE[i] + ONLINE[i + 1],
                    "url1", head(i), "url2", head(i + 1), "tid", SIDS[i], "sid", SIDS[i],
                    "pkValue1", FLOWERS[i], "pkValue2", FLOWERS[i + 1], "label", "PK", "tidName", NAMES[i] + "'s room",
                    "pk", NAMES[i] + " vs " + NAMES[i + 1]));
        }
        return list;
    }

    private JsonArray popularSearch() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < NAMES.length; i++) {
            list.add(obj("asid", ASIDS[i], "uid", UIDS[i], "uKey", "u" + UIDS[i], "url", head(i), "tid", SIDS[i],
                    "sid", SIDS[i], "label", i < 2 ? "Hot" : "", "name", NAMES[i], "pkValue", FLOWERS[i],
                    "onlineCount", ONLINE[i], "concernCount", followers(UIDS[i]), "onlineTime", MINUTES_LIVE[i] * 60,
                    "tageLabel", "", "title", NAMES[i] + " live", "concern", "0"));
        }
        return list;
    }

    /** Keyed by live uid: the anchors live in the sub channel ssid. */
    private JsonObject anchorStatus(long ssid) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < NAMES.length; i++) {
            if (SSIDS[i] == ssid || SIDS[i] == ssid) {
                long liveStart = startedAt - MINUTES_LIVE[i] * 60L;
                data.add(String.valueOf(UIDS[i]), obj("liveUid", UIDS[i], "sid", SIDS[i], "ssid", SSIDS[i],
                        "liveName", NAMES[i] + " live", "channelName", NAMES[i] + "'s room", "subChannelName", "PK",
                        "startTime", liveStart, "users", ONLINE[i], "liveTime", System.currentTimeMillis() / 1000 - liveStart,
                        "thumb", thumb(i), "multiScreen", "0", "type", 1, "leafType", 0, "appId", 1, "templateId", 1,
                        "fromSource", 0, "mediaType", 1, "lastUpdateTime", System.currentTimeMillis() / 1000,
                        "ipUsers", ONLINE[i]));
            }
        }
        return data;
    }

    /** data is the request's JSON: start, count and channel_type (2 popular, 3 new). */
    private JsonObject hotChannels(String data) {
        int start = 0;
        int count = NAMES.length;
        int channelType = 1;
        try {
            JsonObject request = JsonParser.parseString(data).getAsJsonObject();
            start = request.has("start") ? request.get("start").getAsInt() : 0;
            count = request.has("count") ? request.get("count").getAsInt() : count;
            channelType = request.has("channel_type") ? request.get("channel_type").getAsInt() : 1;
        } catch (RuntimeException e) {
            return obj("code", 1, "start", 0, "debugInfo", "bad data: " + data, "data", new JsonArray());
        }
        JsonArray list = new JsonArray();
        int i = Math.max(0, start);
        for (; i < NAMES.length && list.size() < count; i++) {
            int anchor = channelType == 3 ? NAMES.length - 1 - i : i;
            list.add(obj("uid", UIDS[anchor], "nick", NAMES[anchor], "sid", SIDS[anchor], "ssid", SSIDS[anchor],
                    "asid", ASIDS[anchor], "online", ONLINE[anchor], "logo", thumb(anchor)));
        }
        return obj("code", 0, "start", i, "debugInfo", "", "data", list);
    }

    private JsonArray userCounts(List<String> sids) {
        JsonArray list = new JsonArray();
        if (sids != null) {
            for (String sid : sids) {
                int i = indexOfSid(parse(sid));
                list.add(obj("sid", parse(sid), "users", i < 0 ? 0 : ONLINE[i]));
            }
        }
        return list;
    }

    private JsonArray anchorList() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < NAMES.length; i++) {
            list.add(obj("pId", i + 1, "sid", SIDS[i], "ssid", SSIDS[i], "asid", ASIDS[i], "uid", UIDS[i],
                    "tid", SIDS[i], "name", NAMES[i], "url", head(i), "concernCount", followers(UIDS[i]),
                    "concern", false));
        }
        return list;
    }

    private JsonObject recommendMsg() {
        int i = (int) (recommendTurn++ % NAMES.length);
        return obj("target", obj("sid", SIDS[i], "ssid", SSIDS[i], "url", ""), "code", 0, "ssid", SSIDS[i],
                "sid", SIDS[i], "copywriter", NAMES[i] + " is live now", "nick", NAMES[i], "head_url", head(i), "type", 1);
    }

    // ---- follows ----

    private JsonObject follow(Exchange x) {
        long liveUid = x.longParam("liveUid");
        long myUid = x.longParam("myUid");
        int followType = (int) x.longParam("followType");
        boolean known = indexOfUid(liveUid) >= 0 && myUid != 0;
        if (known) {
            Set<Long> mine = follows.computeIfAbsent(myUid, k -> new LinkedHashSet<>());
            if (followType == 1) {
                mine.add(liveUid);
            } else {
                mine.remove(liveUid);
            }
        }
        return obj("followType", followType, "liveUid", liveUid, "myUid", myUid, "result", known ? 1 : 0);
    }

    private static int videoIndex(Exchange x) {
        long id = x.longParam("videoId");
        return id >= 1 && id <= NAMES.length ? (int) id - 1 : -1;
    }

    private static JsonArray punishVideos() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < NAMES.length; i++) {
            list.add(obj("videoId", i + 1, "title", NAMES[i] + "'s punishment", "coverUrl", IMAGES + "video" + (i + 1) + ".jpg"));
        }
        return list;
    }

    private static JsonObject videoDetail(int i) {
        return obj("videoId", i + 1, "uid", UIDS[i], "sid", SIDS[i], "nick", NAMES[i], "head_url", head(i),
                "title", NAMES[i] + "'s punishment", "coverUrl", IMAGES + "video" + (i + 1) + ".jpg",
                "m3u8", "http://videos.example/standin/" + (i + 1) + ".m3u8");
    }

    private JsonArray comments(long videoId) {
        JsonArray list = new JsonArray();
        for (JsonObject comment : videoComments.getOrDefault(videoId, new ArrayList<JsonObject>())) {
            list.add(comment);
        }
        return list;
    }

    /** The new comment, newest first in its video's list; its nick is the account it came from. */
    private JsonObject addComment(Exchange x) {
        JsonObject comment = obj("uid", 0, "nick", x.param("account"), "headUrl", "", "comment", x.param("content"),
                "lastModify", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        videoComments.computeIfAbsent(x.longParam("videoId"), k -> new ArrayList<>()).add(0, comment);
        return comment;
    }

    private JsonArray followList(long myUid) {
        JsonArray list = new JsonArray();
        for (long uid : follows.getOrDefault(myUid, new LinkedHashSet<Long>())) {
            int i = indexOfUid(uid);
            list.add(obj("liveUid", uid, "headUrl", head(i), "liveUserName", NAMES[i], "sid", SIDS[i], "ssid", SSIDS[i],
                    "imId", ASIDS[i], "isLiving", 1, "flowerCount", FLOWERS[i], "fansCount", FANS[i] + followers(uid)));
        }
        return list;
    }

    private JsonObject personalDetail(long liveUid, long myUid) {
        int i = indexOfUid(liveUid);
        boolean followed = follows.getOrDefault(myUid, new LinkedHashSet<Long>()).contains(liveUid);
        if (i < 0) {
            return obj("flowerCount", 0, "fansCount", followers(liveUid), "isFollow", followed ? 1 : 0, "isLiving", 0,
                    "sid", 0, "ssid", 0, "asid", 0);
        }
        return obj("flowerCount", FLOWERS[i], "fansCount", FANS[i] + followers(liveUid), "isFollow", followed ? 1 : 0,
                "isLiving", 1, "sid", SIDS[i], "ssid", SSIDS[i], "asid", ASIDS[i]);
    }

    private int followers(long liveUid) {
        int n = 0;
        for (Set<Long> mine : follows.values()) {
            n += mine.contains(liveUid) ? 1 : 0;
        }
        return n;
    }

    // ---- activities and gifts ----

    /** Offered once per activity and ticket: the first query finds it not yet taken, later ones taken. */
    private JsonObject activityPack(String activityAndTicket) {
        boolean taken = !packsTaken.add(activityAndTicket);
        return obj("actUrl", "https://web.example/pk_admin/pack.html", "actId", 1803, "uid", 0, "obtained", taken ? 1 : 0,
                "actName", "Welcome pack", "width", 300, "height", 360, "popWin", 1);
    }

    private JsonObject loginReward(String ticket) {
        long times = loginRewardTimes.getOrDefault(ticket, 0L) + 1;
        loginRewardTimes.put(ticket, times);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
        return obj("uid", 0, "lastLoginDay", Integer.parseInt(day), "currentTimes", times,
                "componentServiceName", "pk", "chanName", "android", "clientName", "android", "shouldPrompt", times == 1,
                "pageUrl", "https://web.example/pk_admin/login_reward.html", "timestamp", System.currentTimeMillis() / 1000,
                "sign", Long.toHexString(ticket.hashCode() * 31L + times), "fullPageUrl",
                "https://web.example/pk_admin/login_reward.html?times=" + times);
    }

    private JsonObject releasePackets(long anchorUid, int count) {
        JsonArray packets = new JsonArray();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        for (int n = 0; n < count; n++) {
            long pid = serial.getAndIncrement();
            packets.add(obj("name", "Lucky packet " + pid, "pid", pid));
            int i = indexOfUid(anchorUid);
            packetReleases.add(obj("anchorUid", anchorUid, "uid", 0, "pid", pid, "releaseTime", time,
                    "desc", "Lucky packet " + pid, "userName", i < 0 ? "" : NAMES[i]));
        }
        return obj("code", 0, "present_list", packets);
    }

    private JsonArray packetRecords() {
        JsonArray list = new JsonArray();
        for (JsonObject record : packetReleases) {
            list.add(record);
        }
        return list;
    }

    /** data is the request's JSON: uid, user_uid and month; nothing was sent, so all counts are 0. */
    private JsonObject giftTendency(String data) {
        try {
            JsonObject request = JsonParser.parseString(data).getAsJsonObject();
            return obj("result", 0, "data", obj("cheap_prop_count", 0, "expensive_prop_count", 0,
                    "month", request.has("month") ? request.get("month").getAsString() : "", "prop_count", 0,
                    "prop_id", 0, "prop_name", "", "prop_price", 0,
                    "sender_uid", request.has("uid") ? request.get("uid").getAsLong() : 0));
        } catch (RuntimeException e) {
            return obj("result", 1, "data", JsonNull.INSTANCE);
        }
    }

    private JsonObject addStar(Exchange x) {
        String key = x.http.getRequestHeaders().getFirst("key");
        long uid;
        try {
            uid = JsonParser.parseString(x.bodyText()).getAsJsonObject().get("uid").getAsLong();
        } catch (RuntimeException e) {
            return obj("result", "fail");
        }
        return obj("result", pkKey(uid).equals(key) ? "success" : "fail");
    }

    private static String pkKey(long uid) {
        return "pk" + Long.toString(uid * 7919L + 104729L, 36);
    }

    // ---- pay ----

    private static JsonArray noblePrices() {
        JsonArray list = new JsonArray();
        long[] prices = {1000, 5000, 15000, 30000, 50000, 100000, 300000, 500000};
        for (int n = 0; n < prices.length; n++) {
            list.add(obj("id", n + 1, "nobleId", 100 + n, "appid", 14, "openPrice", prices[n], "couponId", 0,
                    "openPresentCouponNum", 0, "openPresentPeriodCurrencyType", 1,
                    "openPresentPeriodCurrencyAmount", prices[n] / 2, "renewPrice", prices[n] * 4 / 5,
                    "renewPresentCouponNum", 0, "renewPresentPeriodCurrencyType", 1,
                    "renewPresentPeriodCurrencyAmount", prices[n] / 5, "presentPeriodCurrencyEffectDay", 30));
        }
        return list;
    }

    private static JsonArray commodities() {
        JsonArray list = new JsonArray();
        long[] amounts = {6, 30, 98, 298};
        for (int n = 0; n < amounts.length; n++) {
            list.add(obj("id", n + 1, "amount", amounts[n], "count", amounts[n] * 10, "name", amounts[n] * 10 + " red shells"));
        }
        return list;
    }

    /** A new order; it stays unpaid. */
    private JsonObject newOrder(long amount, String payWay) {
        String orderId = "SO" + startedAt + "-" + serial.getAndIncrement();
        orders.put(orderId, false);
        return obj("orderId", orderId, "amount", amount, "payWay", payWay);
    }

    private JsonObject orderStatus(String orderId) {
        Boolean paid = orders.get(orderId);
        return obj("code", paid == null ? 0 : 1, "finish", paid != null && paid, "msg", 0);
    }

    /**
     * data is the request's JSON (cmd, jsonMsg with payChannel and amount). The order's pay string is
     * for Alipay an order string, for WeChat the pay parameters; the order itself stays unpaid.
     */
    JsonObject turnover(String data) {
        JsonObject request;
        JsonObject message;
        try {
            request = JsonParser.parseString(data).getAsJsonObject();
            message = request.has("jsonMsg") ? request.getAsJsonObject("jsonMsg") : request;
        } catch (RuntimeException e) {
            return obj("appId", 14, "cmd", 0, "code", 400, "jsonMsg", "", "result", 0, "version", 0, "uri", 0);
        }
        String channel = message.has("payChannel") ? message.get("payChannel").getAsString() : "";
        String amount = message.has("amount") ? message.get("amount").getAsString()
                : message.has("payAmount") ? message.get("payAmount").getAsString() : "0";
        String orderId = newOrder(0, channel).get("orderId").getAsString();
        String payUrl;
        if ("Weixin".equals(channel)) {
            payUrl = GSON.toJson(obj("appid", "wx-standin", "partnerid", "1000001", "prepayid", "wx" + orderId,
                    "package", "Sign=WXPay", "noncestr", Long.toHexString(orderId.hashCode()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Long.toHexString(orderId.hashCode() * 31L)));
        } else {
            payUrl = "out_trade_no=" + orderId + "&total_amount=" + amount + "&subject=recharge";
        }
        String jsonMsg = GSON.toJson(obj("result", 1, "orderId", orderId, "payUrl", payUrl, "userStatusCode", "",
                "message", ""));
        return obj("appId", request.has("appId") ? request.get("appId").getAsInt() : 14,
                "cmd", request.has("cmd") ? request.get("cmd").getAsInt() : 0, "code", 200, "jsonMsg", jsonMsg,
                "result", 1, "version", 0, "uri", 0);
    }

    // ---- teenager mode: the password is kept per app and device ----

    private JsonObject teenagerOn(Exchange x) {
        String password = x.param("password");
        if (password.isEmpty() || x.param("hdid").isEmpty()) {
            return obj("result", 1, "msg", "password and device needed");
        }
        teenagerPasswords.put(x.param("app") + "/" + x.param("hdid"), password);
        return obj("result", 0, "msg", "");
    }

    private JsonObject teenagerOff(Exchange x) {
        String device = x.param("app") + "/" + x.param("hdid");
        String password = teenagerPasswords.get(device);
        if (password == null) {
            return obj("result", 0, "msg", "");
        }
        if (!password.equals(x.param("password"))) {
            return obj("result", 2, "msg", "wrong password");
        }
        teenagerPasswords.remove(device);
        return obj("result", 0, "msg", "");
    }

    // ---- uploads and images ----

    /** Keeps the part's file and gives the image URL it is served back at, or null without one. */
    private String uploaded(Exchange x, String part) {
        Exchange.Upload upload = x.uploads.get(part);
        if (upload == null) {
            return null;
        }
        String name = upload.fileName.toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg";
        String path = "standin/upload/" + serial.getAndIncrement() + name;
        uploads.put(path, upload);
        return "http://images.example/" + path;
    }

    /** An uploaded file, or a plain picture made for the path: a colour of its own and a stripe. */
    private Reply image(Exchange x) throws IOException {
        Exchange.Upload upload = uploads.get(x.path);
        if (upload != null) {
            return new Reply(200, upload.contentType, upload.bytes);
        }
        int colour = 0x404040 | (x.path.hashCode() & 0xBFBFBF);
        BufferedImage picture = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int px = 0; px < 96; px++) {
                picture.setRGB(px, y, Math.abs(px - y) < 8 ? 0xFFFFFF : colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- helpers ----

    private static String thumb(int i) {
        return IMAGES + "live/" + UIDS[i] + ".jpg";
    }

    private static String head(int i) {
        return IMAGES + "head/" + UIDS[i] + ".png";
    }

    private static int indexOfUid(long uid) {
        for (int i = 0; i < UIDS.length; i++) {
            if (UIDS[i] == uid) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfSid(long sid) {
        for (int i = 0; i < SIDS.length; i++) {
            if (SIDS[i] == sid || SSIDS[i] == sid) {
                return i;
            }
        }
        return -1;
    }

    /** A pretty channel number: at least three digits, all the same (e.g. 88888). */
    private static boolean isPrettyNumber(String number) {
        return number.matches("(\\d)\\1{2,}");
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok(JsonElement data) {
        return code(0, data);
    }

    private static JsonObject code(int code, JsonElement data) {
        return obj("code", code, "msg", "", "data", data);
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], json(keysAndValues[i + 1]));
        }
        return object;
    }

    static JsonArray arr(Object... items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            array.add(json(item));
        }
        return array;
    }

    private static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }
}
