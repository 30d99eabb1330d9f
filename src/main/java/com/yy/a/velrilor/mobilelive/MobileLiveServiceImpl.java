package com.yy.a.velrilor.mobilelive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.mobilelive.MobileLiveService;
import com.yy.a.velrilor.basesdk.mobilelive.audience.AudienceService;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveInfoBean;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveSession;
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveBean;
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveFinishBean;
import com.yy.a.velrilor.basesdk.mobilelive.event.AudienceEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveFinishBroEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LbsResultEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveInfoEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveMessageEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveStateEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.QueueEvent;
import com.yy.a.velrilor.basesdk.mobilelive.live.LiveFilterService;
import com.yy.a.velrilor.basesdk.mobilelive.live.LivePublisher;
import com.yy.a.velrilor.basesdk.mobilelive.live.MobileLiveChannel;
import com.yy.a.velrilor.basesdk.mobilelive.room.LiveRoomService;
import com.yy.a.velrilor.basesdk.pk.PkAppIds;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;
import com.yy.a.velrilor.basesdk.service.protocol.LiveRequestPacket;
import com.yy.a.velrilor.basesdk.service.protocol.LiveResponsePacket;
import com.yy.a.velrilor.frameworks.location.LocationInfo;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.mobilelive.liveinfo.LiveInfoServiceEntry;
import com.yy.a.velrilor.mobilelive.livemanager.LiveManagerServiceEntry;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The mobile-live component (105): the live list, the live's info, chat and praise. Its requests are
 * JSON commands in live request packets (0x120) on the service channel, to the live service's app id;
 * the answers (0x121) carry the next command id. The viewers (LiveInfoService) and the room and
 * publishing (LiveManagerService) are its sub-components, sending and hearing through it.
 */
public class MobileLiveServiceImpl extends ComponentRegistry implements MobileLiveService, MobileLiveChannel,
        LiveFilterService, ComponentHandler, ComponentProvider, ServiceDataListener {
    private static final String TAG = "MobileLiveService";
    private static final int ANSWER = 0x121;
    public static final int CMD_LOGIN = 200;
    public static final int CMD_LIVE_LIST = 202;
    public static final int CMD_LIVE_INFO = 204;
    public static final int CMD_CHAT = 206;
    public static final int CMD_PRAISE = 208;
    public static final int CMD_LBS = 210;
    /** The live's info is asked again this often while its timer runs. */
    private static final long LIVE_INFO_PERIOD_MS = 30000;

    /**
     * A sub-component: it answers for its own interfaces, sends through this component and hears the
     * answers it takes (onAnswer true).
     */
    public abstract static class Part implements Component, ComponentProvider {
        protected final MobileLiveServiceImpl service;

        protected Part(Component service) {
            this.service = (MobileLiveServiceImpl) service;
            this.service.parts.add(this);
        }

        @Override
        public <T extends Component> T getComponent(Class<T> cls) {
            return cls.isInstance(this) ? cls.cast(this) : service.getComponent(cls);
        }

        @Override
        public <T extends Component> T provide(Class<T> cls) {
            return cls.isInstance(this) ? cls.cast(this) : null;
        }

        protected abstract boolean onAnswer(int cmd, JSONObject body);
    }

    private ComponentHost host;
    private ServiceConnector connector;
    private ChannelService channelService;
    private LoginApi loginApi;
    private EventListener events;
    private final List<Part> parts = new ArrayList<>();
    private final Map<Long, Long> subSids = new ConcurrentHashMap<>();
    private final Map<Long, ScheduledFuture<?>> liveTimers = new ConcurrentHashMap<>();
    private volatile LiveSession session;
    private String token = "";
    private String liveToken = "";
    private String nickName = "";
    private String filter = "";
    private int viewWidth;
    private int viewHeight;

    MobileLiveServiceImpl() {
        registerType(Component.class);
        registerType(ComponentHandler.class);
        registerType(MobileLiveService.class);
        registerType(MobileLiveChannel.class);
        registerType(LiveFilterService.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int id) {
        this.host = host;
        connector = host.getComponentById(2, ServiceConnector.class);
        events = host.getComponentById(3, EventListener.class);
        if (connector != null) {
            channelService = connector.getComponent(ChannelService.class);
            loginApi = connector.getComponent(LoginApi.class);
            connector.addDataListener(this);
        }
        addComponent(AudienceService.class, (ComponentProvider) LiveInfoServiceEntry.coCreateInstance(this));
        ComponentProvider manager = (ComponentProvider) LiveManagerServiceEntry.coCreateInstance(this);
        addComponent(LiveRoomService.class, manager);
        addComponent(LivePublisher.class, manager);
    }

    @Override
    public ComponentHost getHost() {
        return host;
    }

    @Override
    public <T extends Component> T provide(Class<T> cls) {
        return getComponent(cls);
    }

    /** Sends command cmd with its body's keys and values (a null value leaves its key out), the user's nick (base64) as base data. */
    public void send(final int cmd, Object... keyValues) {
        if (connector == null || channelService == null) {
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put((String) keyValues[i], keyValues[i + 1]);
            }
            body.put("token", TextUtils.isEmpty(liveToken) ? token : liveToken);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        JsonCommand command = new JsonCommand() {
            @Override
            public int getCommandId() {
                return cmd;
            }

            @Override
            public String encodeToString(JSONObject baseData) {
                try {
                    body.put("nick", baseData.optString("nick")).put("img", baseData.optString("img"));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                return body.toString();
            }
        };
        String nick = Base64.encodeToString(nick().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        connector.sendPacket(PkAppIds.getAppId(), channelService.getChannelId(), channelService.getSid(),
                new LiveRequestPacket(command, nick, "").toBytes());
    }

    /** The nick set for the live, else the signed-in user's (as the call service sends it). */
    private String nick() {
        if (!TextUtils.isEmpty(nickName) || loginApi == null || !loginApi.isLoggedIn()) {
            return nickName;
        }
        UserInfo user = loginApi.findUserInfo(loginApi.getUid());
        return user != null && user.nickName != null ? user.nickName : "";
    }

    public void post(BaseParam event) {
        if (events != null) {
            events.onEvent(event);
        }
    }

    /** The channel the user is in (its top sid), 0 outside one. */
    public long currentSid() {
        return channelService != null && channelService.isInChannel() ? channelService.getChannelId() : 0;
    }

    public void setLiveSession(LiveSession session) {
        this.session = session;
    }

    @Override
    public boolean onData(int uri, int type, byte[] data) {
        if (type != ANSWER) {
            return false;
        }
        LiveResponsePacket packet = new LiveResponsePacket();
        packet.unmarshall(data);
        try {
            JSONObject body = new JSONObject(packet.text);
            if (onAnswer(packet.getType(), body)) {
                return true;
            }
            for (Part part : parts) {
                if (part.onAnswer(packet.getType(), body)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "bad answer %d: %s", packet.getType(), packet.text);
        }
        return false;
    }

    private boolean onAnswer(int cmd, JSONObject body) throws JSONException {
        switch (cmd) {
            case CMD_LIVE_LIST + 1:
                onLiveList(body);
                return true;
            case CMD_LIVE_INFO + 1:
                onLiveInfo(body);
                return true;
            case CMD_CHAT + 1:
                if (body.optInt("ret") != 0) {
                    LiveMessageEvent message = new LiveMessageEvent();
                    message.message = body.optString("ret_msg");
                    post(message);
                }
                return true;
            case CMD_PRAISE + 1:
                post(new QueueEvent(body.optInt("count"), body.optLong("uid")));
                return true;
            case CMD_LBS + 1:
                post(new LbsResultEvent());
                return true;
            case CMD_LOGIN + 1:
                if (body.optInt("ret") == 0 && !TextUtils.isEmpty(body.optString("live_token"))) {
                    liveToken = body.optString("live_token");
                }
                return true;
            default:
                return false;
        }
    }

    private void onLiveList(JSONObject body) {
        AudienceEvent page = new AudienceEvent();
        page.offset = body.optInt("offset");
        page.liveList = new ArrayList<>();
        JSONArray lives = body.optJSONArray("LiveArray");
        for (int i = 0; lives != null && i < lives.length(); i++) {
            JSONObject live = lives.optJSONObject(i);
            subSids.put(live.optLong("anchor_uid"), live.optLong("sign_sid"));
            page.liveList.add(JsonUtils.fromJson(live.toString(), MobileLiveBean.class));
        }
        page.count = page.liveList.size();
        if (!TextUtils.isEmpty(body.optString("filter"))) {
            filter = body.optString("filter");
        }
        LiveStateEvent state = new LiveStateEvent();
        state.state = 1;
        post(state);
        post(page);
    }

    private void onLiveInfo(JSONObject body) {
        if (body.optInt("ret") != 0) {
            // The live that was on here has ended: told as the finish broadcast.
            if (session != null) {
                session = null;
                LiveFinishBroEvent finish = new LiveFinishBroEvent();
                finish.result = JsonUtils.fromJson(body.toString(), MobileLiveFinishBean.class);
                post(finish);
            }
            return;
        }
        LiveInfoBean info = JsonUtils.fromJson(body.toString(), LiveInfoBean.class);
        info.coverUrl = info.cover;
        subSids.put(info.anchor_uid, info.sign_sid);
        LiveSession live = new LiveSession();
        live.liveId = info.live_id;
        live.title = info.title;
        live.cover = info.cover;
        session = live;
        post(new LiveInfoEvent(info));
        scheduleLiveInfo(info.sid);
    }

    /** The live timer: the channel's live info again in a while, until stopLiveTimer. */
    private void scheduleLiveInfo(final long sid) {
        ScheduledFuture<?> old = liveTimers.put(sid, SchedulerProvider.getInstance().getScheduledExecutorService()
                .schedule(new Runnable() {
                    @Override
                    public void run() {
                        liveTimers.remove(sid);
                        if (currentSid() == sid) {
                            queryLiveInfo(sid);
                        }
                    }
                }, LIVE_INFO_PERIOD_MS, TimeUnit.MILLISECONDS));
        if (old != null) {
            old.cancel(false);
        }
    }

    public void queryLiveInfo(long sid) {
        send(CMD_LIVE_INFO, "sid", sid);
    }

    @Override
    public void onLogin(String token) {
        this.token = token == null ? "" : token;
        send(CMD_LOGIN, "login_token", this.token);
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
    }

    /** In a channel: its live's info again; else the first page of the live list. */
    @Override
    public void refresh() {
        long sid = currentSid();
        if (sid != 0) {
            queryLiveInfo(sid);
        } else {
            refreshAudience();
        }
    }

    @Override
    public LiveSession getLiveSession() {
        return session;
    }

    /** The sub channel anchorUid's live is in, as the live list or info told it; 0 for one not seen. */
    @Override
    public long getSubSid(long anchorUid) {
        Long subSid = subSids.get(anchorUid);
        return subSid != null ? subSid : 0;
    }

    @Override
    public void setLiveToken(String token) {
        liveToken = token == null ? "" : token;
    }

    @Override
    public void sendChat(String text, LocationInfo location, int userLevel) {
        send(CMD_CHAT, "text", text, "level", userLevel, "live_id", session != null ? session.liveId : 0,
                "lat", location != null ? location.latitude : null, "lng", location != null ? location.longitude : null);
    }

    @Override
    public void sendPraise(int count) {
        send(CMD_PRAISE, "count", count, "live_id", session != null ? session.liveId : 0);
    }

    @Override
    public void updateViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** The live view's size, as the screen last told it (the publisher encodes at it when no config says). */
    public int[] getViewSize() {
        return new int[]{viewWidth, viewHeight};
    }

    @Override
    public void stopLiveTimer(long channelId) {
        ScheduledFuture<?> timer = liveTimers.remove(channelId);
        if (timer != null) {
            timer.cancel(false);
        }
    }

    @Override
    public void refreshAudience() {
        requestAudience(0, 30);
    }

    /** A page of the live list (page counted from 0). */
    @Override
    public void requestAudience(int page, int pageSize) {
        LiveStateEvent state = new LiveStateEvent();
        post(state);
        send(CMD_LIVE_LIST, "offset", page * pageSize, "count", pageSize);
    }

    @Override
    public void queryLbsLiveList(LocationInfo location, int beauty, int thin) {
        send(CMD_LBS, "beauty", beauty, "thin", thin, "lat", location != null ? location.latitude : null,
                "lng", location != null ? location.longitude : null);
    }

    @Override
    public boolean hasFilter() {
        return !TextUtils.isEmpty(filter);
    }

    /** The saved "filter" setting, else the one the live list last came with. */
    @Override
    public String getFilter(Context context) {
        String saved = AppPrefs.getInstance(context).getString("filter", "");
        if (!TextUtils.isEmpty(saved)) {
            filter = saved;
        }
        return filter;
    }
}
