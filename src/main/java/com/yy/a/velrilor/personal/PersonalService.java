/*
 * Implements the personal-center component. It registers itself under four types and runs a worker
 * HandlerThread whose MessageHandler receives responses about collected channels, guild quitting
 * and profile edits. It keeps the collected channels in collectCache and turns each response into
 * an event for the EventListener component. Profile, follow and login requests go out through
 * PersonalRequests, and channel join and leave go through the channel component. Avatar upload and
 * VIP lookup use Retrofit APIs built on first use. onHostAttached must follow construction,
 * because it sets serviceHost, appId and userService, which the handlers and most methods read.
 */
package com.yy.a.velrilor.personal;

import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.channel.ChannelList;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.a.velrilor.basesdk.login.event.ChannelInfoEvent;
import com.yy.a.velrilor.basesdk.login.event.ChannelListEvent;
import com.yy.a.velrilor.basesdk.login.event.ChannelListUpdateEvent;
import com.yy.a.velrilor.basesdk.login.event.LoginUidEvent;
import com.yy.a.velrilor.basesdk.login.event.ResponseBytesEvent;
import com.yy.a.velrilor.basesdk.login.event.UserIdEvent;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.basesdk.personal.PersonalRequests;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;
import com.yy.a.velrilor.basesdk.personal.event.PersonalSettingEvent;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.basesdk.share.ShareManager;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.personal.http.PhotoUploadApi;
import com.yy.a.velrilor.personal.http.VipInfoApi;
import com.yy.a.velrilor.personal.http.VipResponse;
import com.yy.a.velrilor.personal.report.ReportEntry;
import com.yy.a.velrilor.personal.share.ShareEntry;
import com.yy.mobile.MessageHandler;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ProtoEvents;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalService extends ComponentRegistry implements ComponentHandler, PersonalCallback {

    /**
     * Set only in onHostAttached and null before that, which getHost then returns.
     */
    private ComponentHost serviceHost;
    /**
     * Built lazily by getAvatarApi. volatile lets the double-checked creation publish a fully
     * built instance to other threads; the same holds for vipApi.
     */
    private volatile PhotoUploadApi avatarApi;
    private LoginApi userService;

    private volatile VipInfoApi vipApi;

    /**
     * Holds the API base URL from AppConfig, later the Retrofit base for VipInfoApi; it stays null
     * without an AppConfig component.
     */
    private String appId;

    private HandlerThread workerThread = new HandlerThread("PERSONAL_WORKER_THREAD");

    private MessageHandler messageHandler;

    /**
     * Written by the handlers on the worker thread and returned as is by getPersonalDetailCache.
     */
    private ChannelList collectCache = new ChannelList();

    AtomicBoolean running = new AtomicBoolean(false);

    public PersonalService() {
        registerServices();
        // getLooper returns null for a thread that has not started, so start must come before the
        // handler is built.
        workerThread.start();

        // The handler is bound to the worker thread's looper. Each bound method reads serviceHost,
        // so it depends on onHostAttached having set it.
        messageHandler = new MessageHandler(workerThread.getLooper()) {
            @MessageHandler.MessageBinding(message = 10012)
            public void onMyCollectInfo(ProtoEvents.MyCollectInfo res) {
                // The list is built before the type check, so an empty channels array still yields
                // an empty list that is cached and sent for types 0, 2 and 3.
                List<ChannelListBean> collectList = toCollectList(res.channels);

                EventListener eventListener = serviceHost.getComponentById(3, EventListener.class);
                // When res.type is 0, the list is appended to the cache and an update event is
                // sent. When it is 2 or 3, the entries under res.key are replaced and a list event
                // is sent. Any other value changes nothing.
                if (res.type == 0) {
                    collectCache.addChannels(collectList);
                    if (eventListener != null) {
                        eventListener.onEvent(new ChannelListUpdateEvent(collectList));
                    }
                } else if (res.type == 2) {
                    collectCache.putChannels(res.key, collectList);
                    if (eventListener != null) {
                        eventListener.onEvent(new ChannelListEvent(collectList));
                    }
                } else if (res.type == 1) {

                } else if (res.type == 3) {
                    collectCache.putChannels(res.key, collectList);
                    if (eventListener != null) {
                        eventListener.onEvent(new ChannelListEvent(collectList));
                    }
                }
            }

            @MessageHandler.MessageBinding(message = 10023)
            public void onQuitGuildRes(ProtoEvents.QuitGuildRes res) {
                // Forwards the uid of the quit response as a UserIdEvent and leaves the cache
                // unchanged.
                EventListener eventListener = serviceHost.getComponentById(3, EventListener.class);
                if (eventListener != null) {
                    eventListener.onEvent(new UserIdEvent(res.uid));
                }
            }

            @MessageHandler.MessageBinding(message = 10018)
            public void onDeleteCollectRes(ProtoEvents.DeleteCollectRes res) {
                Logger.info("PersonCenterService", "onDeleteCollectRes: sid = %d", res.sid);

                // The cache is updated before the event is sent, so a listener reading it already
                // sees the channel gone. The sid travels in a LoginUidEvent.
                collectCache.removeChannel(res.sid);
                EventListener eventListener = serviceHost.getComponentById(3, EventListener.class);
                if (eventListener != null) {
                    eventListener.onEvent(new LoginUidEvent(res.sid));
                }
            }

            @MessageHandler.MessageBinding(message = 10017)
            public void onAddCollectRes(ProtoEvents.AddCollectRes res) {
                Logger.info("PersonCenterService", "onAddCollectRes: sid = %d", res.sid);

                // Adds the channel to the cache before notifying; the event carries the whole
                // response.
                collectCache.addChannelInfo(res);
                EventListener eventListener = serviceHost.getComponentById(3, EventListener.class);
                if (eventListener != null) {
                    eventListener.onEvent(new ChannelInfoEvent(res));
                }
            }

            @MessageHandler.MessageBinding(message = 10016)
            public void onModifyIndividualInfo(ProtoEvents.ModifyInfoRes res) {
                StringBuilder builder = new StringBuilder();
                // Keys are joined with no separator, so keys 3 and 12 log as "312". The string is
                // used only in the log line.
                for(int i = 0; i < res.fields.size(); i++) {
                    builder.append(res.fields.keyAt(i));
                }
                Logger.info("PersonCenterService", "onModifyIndividualInfo resCode = %d ,modifyKeys =%s", res.resCode, builder.toString());

                EventListener eventListener = serviceHost.getComponentById(3, EventListener.class);
                // Without an EventListener the result is only logged.
                if(eventListener == null) {
                    return;
                }

                // When res.resCode is 0, status 1 is sent with a success message. When it is -2, -3 or
                // 1, status -1 is sent with its reason. Other values send no event.
                if (res.resCode == 0) {
                    eventListener.onEvent(new ResponseBytesEvent(1, "修改个人信息成功" , res.fields));

                } else if (res.resCode == -2) {
                    eventListener.onEvent(new ResponseBytesEvent(-1, "信息中包含敏感字段，不能修改", res.fields));
                } else if (res.resCode == -3) {
                    eventListener.onEvent(new ResponseBytesEvent(-1, "当前用户信息不允许修改", res.fields));
                } else if (res.resCode == 1) {
                    eventListener.onEvent(new ResponseBytesEvent(-1, "曾修改违规内容，暂不能修改用户信息", res.fields));
                }
            }
        };

    }

    private void registerServices() {
        // Registers this service under four types; this is called from the constructor before the
        // worker thread starts.
        registerType(Component.class);
        registerType(ComponentHandler.class);
        registerType(PersonalCallback.class);
        registerType(PersonalService.class);
    }

    private void registerReportService() {
        // Creates the report and share components with this service as their handler and adds
        // them. Each entry must return a ComponentProvider, or the cast throws ClassCastException.
        addComponent(ReportService.class, (ComponentProvider) ReportEntry.coCreateInstance(this));
        addComponent(ShareManager.class, (ComponentProvider) ShareEntry.coCreateInstance(this));
    }

    @Override
    public ComponentHost getHost() {
        return serviceHost;
    }

    /**
     * Converts channels in order. An empty array gives an empty list, and the array must not be
     * null.
     */
    public List<ChannelListBean> toCollectList(ProtoEvents.CollectChannel[] collectsRoom) {
        List<ChannelListBean> cache = new ArrayList<>();

        for(ProtoEvents.CollectChannel item : collectsRoom) {
            cache.add(toCollectItem(item));
        }

        return cache;
    }

    /**
     * Ids and owner are copied directly and the other values are read by numeric key. The nick and
     * logo bytes are decoded with the platform default charset, which is UTF-8 on Android.
     */
    private static ChannelListBean toCollectItem(ProtoEvents.CollectChannel channelInfo) {
        ChannelListBean collectItem = new ChannelListBean();
        collectItem.sid = channelInfo.sid;
        collectItem.asid = channelInfo.asid;
        collectItem.pid = channelInfo.pid;
        collectItem.owner = channelInfo.owner;
        collectItem.userCount = channelInfo.getInt(4);
        collectItem.role = channelInfo.getInt(7);
        collectItem.type = channelInfo.getInt(8);
        collectItem.nick = new String(channelInfo.getBytes(100));
        collectItem.logo = new String(channelInfo.getBytes(101));

        return collectItem;
    }


    @Override
    public void onHostAttached(ComponentHost host, int id) {
        serviceHost = host;

        registerReportService();

        EventBus eventBus = serviceHost.getComponentById(3, EventBus.class);
        if(eventBus != null) {
            // The message handler goes to EventBus.send together with IProtoMgr's login object;
            // with no EventBus component this step is skipped.
            eventBus.send(IProtoMgr.instance().getLogin(), messageHandler);
        }

        AppConfig appConfig = serviceHost.getComponentById(0, AppConfig.class);
        if (appConfig != null) {
            // appId takes the API base URL that getVipApi later uses; it stays null if AppConfig
            // is absent.
            appId = appConfig.getApiBaseUrl();
        }
        userService = serviceHost.getComponentById(2, LoginApi.class);
    }

    /**
     * 更新个人资料信息
     *
     * @param modifyValues 个人信息字段，map键值对
     */
    @Override
    public void updateFields(Map<Integer, String> modifyValues) {
        PersonalRequests.requestUpdateFields(modifyValues);
    }

    @Override
    public void onLogout() {
        PersonalRequests.requestLogout();
    }

    /**
     * 关注 或者 取消关注
     *
     * @param targetUid 要关注的Uid
     * @param follow true 为 关注 false 为 取消关注
     */
    @Override
    public void setFollow(long targetUid, boolean follow) {
        PersonalRequests.requestSetFollow(targetUid, follow);
    }

    @Override
    public void onFollowChanged(long targetUid) {
        PersonalRequests.requestPersonalDetail(targetUid);
    }

    @Override
    public void onRefresh() {
        PersonalRequests.requestLogin();
    }

    @Override
    public ChannelList getPersonalDetailCache() {
        return collectCache;
    }

    @Override
    public void onUserLoaded(long targetUid) {
        PersonalRequests.requestUserInfo(targetUid);
    }

    /** Joins the user's own channel (top and sub channel the same) through the channel component. */
    public void joinChannel(long channelId) {
        serviceHost.getComponentById(2, ChannelService.class).joinChannel(channelId, channelId);
    }

    public void leaveChannel() {
        // Like joinChannel, this requires serviceHost and a ChannelService component to be
        // present.
        serviceHost.getComponentById(2, ChannelService.class).leaveChannel();
    }


    /**
     * Uploads the image at path file as the multipart part "screenshot", with cookie and uid as
     * text parts. A successful HTTP response sends PersonalSettingEvent(true), and an error status
     * or a transport failure sends false.
     */
    @Override
    public void updateField(final String file, String cookie) {

        // Needs userService from onHostAttached. The uid part is the decimal string of
        // getUid().
        final String uid = "" + userService.getUid();
        final File image = new File(file);
        // The file part is always typed image/jpeg, whatever the file holds, and is named after
        // the file.
        final RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), image);
        final MultipartBody.Part part = MultipartBody.Part.createFormData("screenshot", image.getName(), fileBody);

        HashMap<String, RequestBody> params = new HashMap<>();
        // The cookie and uid go as text parts keyed "cookie" and "uid", next to the file part.
        final RequestBody cookies = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                cookie);
        final RequestBody uids = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                uid);
        params.put("cookie", cookies);
        params.put("uid", uids);
        Call<ResponseBody> uploadCall = getAvatarApi().uploadHdLogo(params, part);
        // Both callbacks look up the EventListener only when the result arrives, and they need it
        // to be present then.
        uploadCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                serviceHost.getComponentById(3, EventListener.class)
                        .onEvent(new PersonalSettingEvent(response.isSuccessful()));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("PersonCenterService", "uploadHeadImage error", t);
                serviceHost.getComponentById(3, EventListener.class)
                        .onEvent(new PersonalSettingEvent(false));
            }
        });
    }

    /**
     * 查询VIP信息
     *
     * @param uid      用户id
     * @param callback 查询结果回调
     */
    @Override
    public void onVipInfoLoaded(final long uid, final ErrorAwareCallback<UserVipInfo> callback) {
        getVipApi().getVipInfo(uid).enqueue(new Callback<VipResponse>() {
            @Override
            public void onResponse(@NonNull Call<VipResponse> call, @NonNull Response<VipResponse> response) {
                // Success needs a 2xx status and a non-null body. Any other status, a null body or
                // a transport failure all report code 500 with the same message, so an HTTP 404
                // reaches the callback as 500.
                if (response.isSuccessful() && null != response.body()) {
                    callback.onSuccess(response.body().mUserVipInfo);
                } else {
                    callback.onError(500, "queryVIPLevel faild");
                }
            }

            @Override
            public void onFailure(Call<VipResponse> call, Throwable t) {
                callback.onError(500, "queryVIPLevel faild");
            }
        });
    }

    /** 获取VIP信息API */
    private VipInfoApi getVipApi() {
        // Double-checked creation: the unlocked check skips locking once the API is built, and the
        // check inside the lock stops two threads from both creating it. The lock is the class
        // object, shared with getAvatarApi and with every instance. appId is read only here, so a
        // later base URL change does not reach an API already built.
        if (vipApi == null) {
            synchronized (PersonalService.class) {
                if (vipApi == null) {
                    vipApi = HttpManager.createService(appId).create(VipInfoApi.class);
                }
            }
        }
        return vipApi;
    }

    private PhotoUploadApi getAvatarApi() {
        // Same double-checked creation as getVipApi, but against a fixed upload base URL instead
        // of appId.
        if (avatarApi == null) {
            synchronized (PersonalService.class) {
                if (avatarApi == null) {
                    avatarApi = HttpManager.createService("https://uphdlogos.example/")
                            .create(PhotoUploadApi.class);
                }
            }
        }
        return avatarApi;
    }
}
