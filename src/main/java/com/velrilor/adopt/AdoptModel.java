/*
 * Runs the client side of the adopt (course) feature over two channels. Requests such as entering
 * a room, taking a seat, booking or sending gifts are marshalled and pushed through the shared
 * TransmitServer under one of two static app ids. Replies arriving on that socket are dispatched
 * by RequestHandlerRegistry. Page data, anchor, black-list, medal, topic, banner and float-packet
 * queries go over HTTP as Rx observables and end in an HttpCallback, an AnchorStateObserver or the
 * AdoptManager singleton. init() must run first: it picks the app ids, registers the handlers and
 * loads the topic list, and login success later triggers push binding, the activity check and the
 * gift and medal loads.
 */
package com.velrilor.adopt;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrilor.adopt.bean.AcademyDataUtil;
import com.velrilor.adopt.bean.AdoptBean;
import com.velrilor.adopt.bean.AdoptPageLiveData;
import com.velrilor.adopt.callback.AdoptRoomCallbacks;
import com.velrilor.adopt.dispatch.RequestHandlerRegistry;
import com.velrilor.adopt.httpApi.AdoptLiveService;
import com.velrilor.adopt.httpApi.HttpCallback;
import com.velrilor.adopt.httpApi.response.AdoptAnchorChannelResponse;
import com.velrilor.adopt.httpApi.response.AdoptAnchorInfoResponse;
import com.velrilor.adopt.httpApi.response.AdoptAnchorsLogoResponse;
import com.velrilor.adopt.httpApi.response.AdoptAttendListResponse;
import com.velrilor.adopt.httpApi.response.AdoptFinishCourseResponse;
import com.velrilor.adopt.httpApi.response.AdoptShowTimeResponse;
import com.velrilor.adopt.httpApi.response.AdoptTopicResponse;
import com.velrilor.adopt.httpApi.response.PkFlowPacketResponse;
import com.velrilor.adopt.core.AdoptManager;
import com.velrilor.adopt.pojo.AdoptActiveInfo;
import com.velrilor.adopt.pojo.AdoptMedalInfo;
import com.velrilor.adopt.protocol.ActInfoRequest;
import com.velrilor.adopt.protocol.ActivityStateHandler;
import com.velrilor.adopt.protocol.AdoptEventHandler;
import com.velrilor.adopt.protocol.AdoptPushHandler;
import com.velrilor.adopt.protocol.AllGiftsRequest;
import com.velrilor.adopt.protocol.AnchorStateHandler;
import com.velrilor.adopt.protocol.AttendHandler;
import com.velrilor.adopt.protocol.AttendListRequest;
import com.velrilor.adopt.protocol.AttendRequest;
import com.velrilor.adopt.protocol.BaseEventHandler;
import com.velrilor.adopt.protocol.BindPushIdRequest;
import com.velrilor.adopt.protocol.BookingHandler;
import com.velrilor.adopt.protocol.ChannelStateHandler;
import com.velrilor.adopt.protocol.CountdownHandler;
import com.velrilor.adopt.protocol.EnterRoomRequest;
import com.velrilor.adopt.protocol.FloatPacketHandler;
import com.velrilor.adopt.protocol.GiftQueryRequest;
import com.velrilor.adopt.protocol.GiftUpdateHandler;
import com.velrilor.adopt.protocol.LiveStateHandler;
import com.velrilor.adopt.protocol.LoginStateHandler;
import com.velrilor.adopt.protocol.MedalUpdateHandler;
import com.velrilor.adopt.protocol.MyMedalRequest;
import com.velrilor.adopt.protocol.PkStateHandler;
import com.velrilor.adopt.protocol.PushBindHandler;
import com.velrilor.adopt.protocol.QueueStateHandler;
import com.velrilor.adopt.protocol.RoomEnterHandler;
import com.velrilor.adopt.protocol.RoomInfoRequest;
import com.velrilor.adopt.protocol.SeatStateHandler;
import com.velrilor.adopt.protocol.SendGiftRequest;
import com.velrilor.adopt.protocol.TakeSeatRequest;
import com.velrilor.adopt.protocol.TopicUpdateHandler;
import com.velrilor.adopt.protocol.UserStateHandler;
import com.velrilor.adopt.protocol.base.Request;
import com.velrilor.adopt.protocol.base.RequestMarshaller;
import com.velrilor.framework.ServiceFactory;
import com.velrilor.framework.http.IHttpService;
import com.velrilor.framework.http.ServiceResult;
import com.velrilor.framework.rx.SchedulerTransformers;
import com.yy.appmodel.AppEnvironment;
import com.yy.appmodel.ChannelHost;
import com.yy.appmodel.ServerConfig;
import com.yy.a.appmodel.gift.GiftCallback;
import com.yy.a.appmodel.gift.GiftManager;
import com.yy.a.appmodel.gift.bean.Gift;
import com.yy.a.appmodel.net.transmit.TransmitServer;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.app.appmodel.pk.viewobject.PkFloatGiftConfig;
import com.yy.app.appmodel.pojo.AdBannerData;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.widget.NetworkMonitor;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The class is both the gift-type callback for GiftManager and a login-result observer, so its
 * onSuccess, onError, checkoutAllGift and checkoutMyGift are called from outside rather than by
 * this code.
 */
@SuppressLint("UseSparseArrays")
public class AdoptModel implements GiftCallback, LoginCallback.Result {
    public static final String TAG = "AdoptModel";

    // 上课服务 appId
    private static long adoptAppId = 60216;
    // 礼物服务 appId
    private static long adoptGiftAppId = 60001;

    /**
     * Lazily built HTTP service shared by the calls that go through getLiveService(). The field is
     * volatile so the double-checked creation there publishes a fully built instance to other
     * threads.
     */
    private volatile AdoptLiveService liveService;
    /**
     * Filled in by setPushId from outside. It is read only when bindUserPushId runs after a
     * successful login, so it must be set before then for the server to receive it.
     */
    private String pushId;

    /**
     * Left and right anchor uids kept for other code through the getters and setters below; no
     * other method here reads or writes them.
     */
    private long m_LAnchor;
    private long m_RAnchor;

    public long getM_LAnchor() {
        return m_LAnchor;
    }

    public void setM_LAnchor(long m_LAnchor) {
        this.m_LAnchor = m_LAnchor;
    }

    public long getM_RAnchor() {
        return m_RAnchor;
    }

    public void setM_RAnchor(long m_RAnchor) {
        this.m_RAnchor = m_RAnchor;
    }

    /**
     * Injected by the DI container; init() dereferences it to get the Context for the network
     * monitor, so injection must happen before init() is called.
     */
    @InjectBean
    ChannelHost contextHolder;

    /**
     * Assigned only in init(). Every socket send below (sendRequest, gift sends) dereferences it,
     * so none of them may run before init().
     */
    private TransmitServer transmitServer;

    /**
     * Order matters here. The app ids are chosen first, so the registry is registered with the
     * transmit server under the final adoptAppId and not the default. All handlers are added to
     * the registry before that registration, so no incoming packet can arrive at an empty
     * registry.
     */
    public void init() {
        // Overwrites both static app ids according to the environment. Until this runs, the field
        // initialisers hold the development values.
        initSvcAppId();
        AdoptManager.INSTANCE.init();

        NotificationCenter.INSTANCE.addObserver(this);

        transmitServer = TransmitServer.getInstance();
        RequestHandlerRegistry.getInstance().register(new LiveStateHandler());
        RequestHandlerRegistry.getInstance().register(new LoginStateHandler());
        RequestHandlerRegistry.getInstance().register(new UserStateHandler());
        RequestHandlerRegistry.getInstance().register(new QueueStateHandler());
        RequestHandlerRegistry.getInstance().register(new PushBindHandler());
        RequestHandlerRegistry.getInstance().register(new AnchorStateHandler());
        RequestHandlerRegistry.getInstance().register(new ActivityStateHandler());
        RequestHandlerRegistry.getInstance().register(new BookingHandler());
        RequestHandlerRegistry.getInstance().register(new ChannelStateHandler());
        RequestHandlerRegistry.getInstance().register(new RoomEnterHandler());
        RequestHandlerRegistry.getInstance().register(new SeatStateHandler());
        RequestHandlerRegistry.getInstance().register(new CountdownHandler());
        RequestHandlerRegistry.getInstance().register(new PkStateHandler());
        RequestHandlerRegistry.getInstance().register(new AdoptEventHandler());
        RequestHandlerRegistry.getInstance().register(new TopicUpdateHandler());
        RequestHandlerRegistry.getInstance().register(new BaseEventHandler());
        RequestHandlerRegistry.getInstance().register(new FloatPacketHandler());
        RequestHandlerRegistry.getInstance().register(new AttendHandler());
        RequestHandlerRegistry.getInstance().register(new MedalUpdateHandler());
        RequestHandlerRegistry.getInstance().register(new GiftUpdateHandler());
        RequestHandlerRegistry.getInstance().register(new AdoptPushHandler());
        // Registers this object with GiftManager, so checkoutAllGift and checkoutMyGift start
        // receiving gift-type requests from it.
        GiftManager.INSTANCE.register(this);

        // Incoming packets for adoptAppId are routed to the registry singleton, which passes them
        // to whichever of the handlers above matches.
        transmitServer.registerHandler(adoptAppId, RequestHandlerRegistry.getInstance());

        NotificationCenter.INSTANCE.addObserver(this);
        /** 获取最新的话题信息 */
        queryAdoptTopicList();
        // The topic list is fetched once now and again on every reconnect, so the topic map in
        // AdoptManager is refreshed after the network drops and returns. Disconnects are ignored.
        NetworkMonitor.observe(contextHolder.getContext(), new NetworkMonitor.Listener() {

            @Override
            public void onConnect() {
                queryAdoptTopicList();
            }

            @Override
            public void onDisconnect() {

            }
        });
    }

    /**
     * Creates the HTTP service on first use with the host configured at that moment and reuses it
     * afterwards. A later host change is not seen by methods using this cache, unlike the methods
     * below that build a new service on every call.
     */
    private AdoptLiveService getLiveService() {
        if (liveService == null) {
            // The lock is on the class object, not on this instance. The second null check inside
            // it stops two threads that both saw null from each creating a service.
            synchronized (AdoptModel.class) {
                if (liveService != null) {
                    return liveService;
                }
                String host = ServerConfig.INSTANCE.getHost();
                // Service factory slot 0 is cast to IHttpService, bound to the host, and used to
                // create the AdoptLiveService interface implementation.
                liveService = ((IHttpService) ServiceFactory.get(0)).initHost(host).create(AdoptLiveService.class);
            }
        }
        return liveService;
    }

    /**
     * Maps the environment type to a pair of app ids. Type 1 selects the development pair; type 0
     * and every other value select the production pair. For example, type 2 gives adoptAppId 10566
     * and adoptGiftAppId 30079.
     */
    private void initSvcAppId() {
        switch (AppEnvironment.INSTANCE.getEnvType()) {
            case 0:
                setAppIdProduct();
                break;

            case 1:
                setAppIdDev();
                break;

            default:
                setAppIdProduct();
                break;
        }
    }

    /**
     * These match the static initial values, so a development environment leaves the ids
     * unchanged.
     */
    private void setAppIdDev() {
        adoptAppId = 60216;
        adoptGiftAppId = 60001;
    }

    /**
     * Because both ids are static, this affects every AdoptModel instance and every later send in
     * the process.
     */
    private void setAppIdProduct() {
        adoptAppId = 10566;
        adoptGiftAppId = 30079;
    }

    /** ─────────────────────────────  sendRequest  ───────────────────────────── */

    private void sendRequest(Request request) {
        // Marshals the request to raw bytes and sends it under adoptAppId. All feature signalling
        // except gift traffic goes through this one path, so replies come back to the registry
        // registered in init().
        RequestMarshaller marshaller = new RequestMarshaller(request);
        transmitServer.sendRaw(marshaller.marshall(), adoptAppId);
    }

    // 进入房间信令
    public void enterRoomReq(long sid, long subSid) {
        sendRequest(new EnterRoomRequest(sid, subSid));
    }

    // 获取课程报名进度
    public void getAttendList() {
        sendRequest(new AttendListRequest());
    }

    // 报名
    public void attend(int courseId, long anchorUid) {
        sendRequest(new AttendRequest(courseId, anchorUid));
    }

    // 查询房间里面上课的信息
    public void getRoomInfo() {
        sendRequest(new RoomInfoRequest());
    }

    // 上座
    public void takeSeat(long anchorUid, int chairKeyNumber) {
        sendRequest(new TakeSeatRequest(anchorUid, chairKeyNumber));
    }

    // 预约信令
    public void bookAnchor(int classId) {
        // Booking and the activity check both send ActInfoRequest. Booking passes the class id
        // with 1, while checkoutActInfo below passes 0 and 0.
        sendRequest(new ActInfoRequest(classId, 1));
    }

    // 查询是否有活动
    public void checkoutActInfo() {
        sendRequest(new ActInfoRequest(0, 0));
    }

    /**
     * 作为聊天室里发送礼物使用，额外需要的礼物信息放在 extra 中
     * */
    public void sendGiftToUser(long uid, String gift, int number, int giftId, String extra) {
        // Sender identity and the current channel ids are read at call time from SelfInfoModel and
        // ChannelModel. A gift sent while not in a channel therefore carries whatever sid and
        // subSid those models report then.
        String appId = String.valueOf(giftId);
        String senderNick = SelfInfoModel.nickName();
        // The gift parameter is placed in the receiver-nick slot of the request, and the gift id's
        // decimal string fills the appId slot. For example, giftId 88 gives appId "88".
        String receiverNick = gift;
        long receiverUid = uid;
        long senderUid = SelfInfoModel.uid();
        int giftNumber = number;
        long sid1 = ChannelModel.sid();
        long subSig = ChannelModel.subSid();

        SendGiftRequest sendGift = new SendGiftRequest(
                "", appId, senderNick, receiverNick, receiverUid, senderUid,
                giftId, giftNumber, extra, sid1, subSig);

        // Gift traffic uses send() with the request object under adoptGiftAppId, not the raw
        // marshalled path used by sendRequest.
        transmitServer.send(sendGift, adoptGiftAppId);
    }

    /** 查询全部礼物 */
    public void checkoutAllGifts() {
        // Requests the full gift list for the current user on the gift app id; onSuccess(true)
        // also calls this after login.
        AllGiftsRequest allGiftsRequest = new AllGiftsRequest(SelfInfoModel.uid());
        transmitServer.send(allGiftsRequest, adoptGiftAppId);
    }

    /** 查询我的礼物 */
    public void checkoutMyGifts(long sid, long subSid) {
        // Asks for the user's own gifts in the given channel, under the gift app id.
        GiftQueryRequest giftQueryRequest = new GiftQueryRequest(sid, subSid, SelfInfoModel.uid());
        transmitServer.send(giftQueryRequest, adoptGiftAppId);
    }

    /**
     *  获取全部礼物
     *
     *  @return 全部礼物
     */
    public List<Gift> getAdoptGiftList() {
        // Reads gift list type 2 from GiftManager; the callbacks below react only to that same
        // type.
        return GiftManager.INSTANCE.getGiftList(2);
    }

    public void updateGiftIfNeed() {
        // Asks GiftManager to refresh type 2. GiftManager may then call back into checkoutAllGift
        // or checkoutMyGift with that type.
        GiftManager.INSTANCE.refreshGifts(2);
    }

    @Override
    public void checkoutAllGift(int type) {
        // Any type other than 2 is ignored, so this model only answers for its own gift list.
        if (type == 2) {
            checkoutAllGifts();
        }
    }

    @Override
    public void checkoutMyGift(int type) {
        if (type == 2) {
            // When the list is still empty, nothing is sent and the request is dropped, not
            // queued; a later callback has to trigger it again.
            final boolean isGiftListEmpty = getAdoptGiftList().isEmpty();
            if (!isGiftListEmpty) {
                // 礼物列表拉取成功后，才获取我的礼物
                checkoutMyGifts(ChannelModel.sid(), ChannelModel.subSid());
            }
        }
    }

    // 查询自己的勋章信息
    public void checkoutMyMedalInfo() {
        // Asks the server for the user's medal data over the socket channel.
        sendRequest(new MyMedalRequest());
    }

    /** ─────────────────────────────  HTTP API 接口  ───────────────────────────── */

    /**
     * 查询上课首页UI信息
     * */
    public void queryAcademyPageData(long uid, final HttpCallback<AdoptPageLiveData> callback) {
        // Both HTTP calls below are combined with zip. onSuccess fires only after both return, and
        // if either fails the callback gets onFail(500, message) with no partial data.
        final AdoptLiveService service = getLiveService();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. For uid 42 the body is
        // {"uid":42}.
        String json = String.format(Locale.ENGLISH, "{\"uid\":%d}", uid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<AdoptPageLiveData> pageData = Observable.zip(
                service.queryAdList(105, 0),
                service.queryLiveList(body, "get_anchor_list"),
                new Func2<ServiceResult<List<AdBannerData>>, ServiceResult<List<AdoptBean>>, AdoptPageLiveData>() {

                    @Override
                    public AdoptPageLiveData call(ServiceResult<List<AdBannerData>> adData,
                            ServiceResult<List<AdoptBean>> liveData) {
                        // The page object takes the live list first and the ad list second, the
                        // reverse of the order the sources are passed to zip.
                        return new AdoptPageLiveData(liveData.getData(), adData.getData());
                    }
                }
        );

        pageData.compose(SchedulerTransformers.<AdoptPageLiveData>applySchedulers())
                .subscribe(new Subscriber<AdoptPageLiveData>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        // Every transport or mapping error is reported as status 500 with the
                        // exception message, whatever the actual HTTP status was.
                        callback.onFail(500, e.getMessage());
                    }

                    @Override public void onNext(AdoptPageLiveData data) {
                        deliverPageData(data);
                    }

                    private void deliverPageData(AdoptPageLiveData data) {
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * 查询打开第一个直播间的时间
     * */
    public void checkoutAdoptLiveShowTime(final HttpCallback<AdoptShowTimeResponse> callback) {
        AdoptLiveService service = getLiveService();
        // Only the first element of the returned list is used. An empty list is reported as
        // onFail(200, "empty response"), so callers can tell an empty result from a transport
        // error (500).
        service.queryShowTime(106, 0)
                .compose(SchedulerTransformers.<ServiceResult<List<AdoptShowTimeResponse>>>applySchedulers())
                .subscribe(new Subscriber<ServiceResult<List<AdoptShowTimeResponse>>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        callback.onFail(500, e.getMessage());
                    }

                    @Override public void onNext(ServiceResult<List<AdoptShowTimeResponse>> listServiceResult) {
                        deliverShowTime(listServiceResult);
                    }

                    private void deliverShowTime(ServiceResult<List<AdoptShowTimeResponse>> result) {
                        Logger2.info(TAG, "checkoutAdoptLiveShowTime list = %s", result.toString());
                        List<AdoptShowTimeResponse> list = result.getData();
                        if (CollectionUtils.isEmpty(list)) {
                            callback.onFail(200, "empty response");
                        } else {
                            callback.onSuccess(list.get(0));
                        }
                    }
                });
    }

    /**
     * Takes no callback. The outcome is broadcast to AnchorStateObserver through
     * NotificationCenter: live with the channel sid and anchor on success, offline on any error.
     */
    public void queryAnchorChannelId(long anchorUid) {
        final AdoptLiveService service = getLiveService();
        String json = String.format(Locale.ENGLISH, "{\"anchor\":%d}", anchorUid);
        Logger2.debug(TAG, "queryAnchorChannelId json = %s", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        service.queryAnchorChannelId(body)
                .compose(SchedulerTransformers.<ServiceResult<AdoptAnchorChannelResponse>>applySchedulers())
                .subscribe(new Subscriber<ServiceResult<AdoptAnchorChannelResponse>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        // The full stack trace is logged through stackTraceOf, not only the
                        // message.
                        Logger2.info(TAG, "queryAnchorChannelId error %s", stackTraceOf(e));
                        NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AnchorStateObserver.class)
                                .onAnchorStateOffLine();
                    }

                    @Override public void onNext(ServiceResult<AdoptAnchorChannelResponse> serviceResult) {
                        deliverAnchorChannel(serviceResult);
                    }

                    private void deliverAnchorChannel(ServiceResult<AdoptAnchorChannelResponse> response) {
                        Logger2.info(TAG, "queryAnchorChannelId success %s", response.toString());
                        AdoptAnchorChannelResponse channel = response.getData();
                        // Success means only that a response arrived. The sid and anchor from the
                        // response data are forwarded without further checks.
                        NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AnchorStateObserver.class)
                                .onAnchorStateLive(channel.getSid(), channel.getAnchor());
                    }
                });
    }

    /**
     * Prints the throwable's stack trace into an in-memory writer and returns the text. If
     * printing itself throws, that second error is printed to the standard stream and whatever was
     * written before the failure is still returned.
     */
    public String stackTraceOf(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            throwable.printStackTrace(pw);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return sw.toString();
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /** ─────────────────────────────  Login CallBacks  ───────────────────────────── */

    @Override
    public void onSuccess(boolean b) {
        // Runs only when the login result is true. It binds the push id first, then checks for an
        // activity, then loads the gift list and the medal map. A false result does nothing.
        if (b) {
            bindUserPushId();
            checkoutActInfo();
            // 登陆成功后同时拉取一次礼物列表和勋章列表
            checkoutAllGifts();
            // Uses the shared queryMedalInfo callback, so the resulting map is stored in
            // AdoptManager and any failure issues the query again.
            queryAdoptMedalList(queryMedalInfo);
        }
    }

    public void bindUserPushId() {
        // Sends the current uid with whatever push id is stored at this moment.
        BindPushIdRequest request = new BindPushIdRequest(SelfInfoModel.uid(), getPushId());
        sendRequest(request);
    }

    @Override
    public void onError(TypeInfo.LoginResult loginResult, String errorMsg) {

    }

    /**
     * 获取保存在本地的主播ID，如果存在，则直接进行老师报名操作
     *
     * */
    public void queryIsHaveAdoptAnchor(Context context) {
        // A stored value of 0 means no anchor was saved. Any other value triggers one enrolment
        // request with course id 1 for that anchor.
        long anchorUid = AcademyDataUtil.getSavedAdoptAnchorData(context);
        // The saved id is cleared right after the request is sent, without waiting for the
        // server's answer, so the enrolment is attempted only once per saved value.
        final boolean isSaved = (anchorUid != 0);
        if (isSaved) {
            // 向服务器发送报名的请求
            attend(1, anchorUid);
            // 清空本地老师ID缓存数据
            AcademyDataUtil.clearSavedAdoptAnchorData(context);
        }
    }

    /** ─────────────────────────────  黑名单分割线  ───────────────────────────── */

    /**
     * 用来判断当前用户是否在该主播的黑名单列表里面
     * */
    public void queryIsInBlackList(long sid, final HttpCallback<Integer> callback) {
        // Uses the current user's uid and the given sid. For uid 7 and sid 300 the body is
        // {"uid":7,"sid":300}.
        final AdoptLiveService service = getLiveService();
        long uid = SelfInfoModel.uid();
        String json = String.format(Locale.ENGLISH, "{\"uid\":%d,\"sid\":%d}", uid, sid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        service.isAnchorInBlackList(body)
                .compose(SchedulerTransformers.<ServiceResult<Void>>applySchedulers())
                .subscribe(new Subscriber<ServiceResult<Void>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        callback.onFail(500, e.getMessage());
                    }

                    @Override public void onNext(ServiceResult<Void> voidServiceResult) {
                        deliverBlackListResult(voidServiceResult);
                    }

                    private void deliverBlackListResult(ServiceResult<Void> result) {
                        // The result code of the response is delivered as the success value, not
                        // the response data, so callers must interpret the code themselves.
                        callback.onSuccess(result.getCode());
                    }
                });
    }

    /**
     * Like getAnchorInfo, getAnchorsLogo and queryAttendList, this builds a new service from the
     * host configured now instead of using the cached one.
     */
    public void getEndPage(long anchorUid, final HttpCallback<AdoptFinishCourseResponse> callback) {
        String host = ServerConfig.INSTANCE.getHost();
        AdoptLiveService service = ((IHttpService) ServiceFactory.get(0))
                .initHost(host)
                .create(AdoptLiveService.class);

        long lUid = SelfInfoModel.uid();
        // The anchorUid argument is written into the sid field. For user 7 and anchor 9 the body
        // is {"uid":7,"sid":9}.
        String json = String.format(
                Locale.ENGLISH, "{\"uid\":%d,\"sid\":%d}", lUid, anchorUid);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);

        service.getEndPage(requestBody)
                .compose(SchedulerTransformers.<ServiceResult<AdoptFinishCourseResponse>>applySchedulers())
                .subscribe(new Subscriber<ServiceResult<AdoptFinishCourseResponse>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        callback.onFail(500, e.getMessage());
                    }

                    @Override public void onNext(ServiceResult<AdoptFinishCourseResponse> response) {
                        deliverEndPage(response);
                    }

                    private void deliverEndPage(ServiceResult<AdoptFinishCourseResponse> response) {
                        callback.onSuccess(response.getData());
                    }
                });
    }

    public void getAnchorInfo(long anchorUid, final HttpCallback<AdoptAnchorInfoResponse> callback) {
        String host = ServerConfig.INSTANCE.getHost();
        AdoptLiveService service = ((IHttpService) ServiceFactory.get(0))
                .initHost(host)
                .create(AdoptLiveService.class);
        String json = String.format(Locale.ENGLISH, "{\"anchor\":%d}", anchorUid);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);

        service.getAnchorInfo(requestBody)
                .compose(SchedulerTransformers.<ServiceResult<AdoptAnchorInfoResponse>>applySchedulers())
                .subscribe(new Subscriber<ServiceResult<AdoptAnchorInfoResponse>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        callback.onFail(500, e.getMessage());
                    }

                    @Override public void onNext(ServiceResult<AdoptAnchorInfoResponse> response) {
                        deliverAnchorInfo(response);
                    }

                    private void deliverAnchorInfo(ServiceResult<AdoptAnchorInfoResponse> response) {
                        callback.onSuccess(response.getData());
                    }
                });
    }

    /**
     * A uid of 0 on either side is skipped. For example, left 5 and right 0 gives {"anchors":[5]},
     * and both 0 gives {"anchors":[]}.
     */
    public void getAnchorsLogo(
            long lAnchorUid, long rAnchorUid, final HttpCallback<AdoptAnchorsLogoResponse[]> callback) {
        String host = ServerConfig.INSTANCE.getHost();
        AdoptLiveService service = ((IHttpService) ServiceFactory.get(0))
                .initHost(host)
                .create(AdoptLiveService.class);
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            if (lAnchorUid != 0) {
                array.put(lAnchorUid);
            }
            if (rAnchorUid != 0) {
                array.put(rAnchorUid);
            }
            object.put("anchors", array);
        } catch (JSONException e) {
            // If building the JSON fails, the trace is printed and the request still goes out with
            // whatever the object holds at that point.
            e.printStackTrace();
        }
        String json = object.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);

        service.getAnchorsLogo(requestBody)
                .compose(SchedulerTransformers.<ServiceResult<AdoptAnchorsLogoResponse[]>>applySchedulers())
                .subscribe(new Subscriber<ServiceResult<AdoptAnchorsLogoResponse[]>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        callback.onFail(500, e.getMessage());
                    }

                    @Override public void onNext(ServiceResult<AdoptAnchorsLogoResponse[]> response) {
                        deliverAnchorsLogo(response);
                    }

                    private void deliverAnchorsLogo(ServiceResult<AdoptAnchorsLogoResponse[]> response) {
                        callback.onSuccess(response.getData());
                    }
                });
    }

    /**
     * Every element of the list is added in order, with duplicates kept and no zero filtering,
     * unlike getAnchorsLogo. The list must be non-null because it is iterated directly.
     */
    public void queryAnchorsLogo(List<Long> list, final HttpCallback<AdoptAnchorsLogoResponse[]> callback) {
        final AdoptLiveService liveService = getLiveService();
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (Long anchor : list) {
                array.put(anchor);
            }
            object.put("anchors", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // This local variable shadows the field of the same name; it holds the cached service from
        // getLiveService().
        liveService.getAnchorsLogo(body)
                .compose(SchedulerTransformers.<ServiceResult<AdoptAnchorsLogoResponse[]>>applySchedulers())
                .subscribe(new Subscriber<ServiceResult<AdoptAnchorsLogoResponse[]>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        callback.onFail(500, e.getMessage());
                    }

                    @Override public void onNext(ServiceResult<AdoptAnchorsLogoResponse[]> responses) {
                        deliverAnchorsLogo(responses);
                    }

                    private void deliverAnchorsLogo(ServiceResult<AdoptAnchorsLogoResponse[]> responses) {
                        callback.onSuccess(responses.getData());
                    }
                });
    }

    public void queryAttendList(final HttpCallback<List<AdoptAttendListResponse>> callback) {
        String host = ServerConfig.INSTANCE.getHost();
        AdoptLiveService service = ((IHttpService) ServiceFactory.get(0))
                .initHost(host)
                .create(AdoptLiveService.class);
        long uid = SelfInfoModel.uid();
        String json = String.format(Locale.ENGLISH, "{\"uid\":%d}", uid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The map step strips the ServiceResult wrapper before the thread switch, so the callback
        // receives the bare list.
        service.getAttendList(body)
                .map(new Func1<ServiceResult<List<AdoptAttendListResponse>>, List<AdoptAttendListResponse>>() {
                    @Override
                    public List<AdoptAttendListResponse> call(ServiceResult<List<AdoptAttendListResponse>> listServiceResult) {
                        return listServiceResult.getData();
                    }
                })
            .compose(SchedulerTransformers.<List<AdoptAttendListResponse>>applySchedulers())
            .subscribe(new Subscriber<List<AdoptAttendListResponse>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    callback.onFail(500, e.getMessage());
                }

                @Override
                public void onNext(List<AdoptAttendListResponse> adoptAttendListResponses) {
                    deliverAttendList(adoptAttendListResponses);
                }

                private void deliverAttendList(List<AdoptAttendListResponse> responses) {
                    callback.onSuccess(responses);
                }
            });
    }


    /**
     * 查询勋章详情列表，按勋章类型返回
     * */
    public void queryAdoptMedalList(final HttpCallback<Map<Long, AdoptMedalInfo>> callback) {
        AdoptLiveService service = getLiveService();
        // The returned list is turned into a map keyed by medal type. When two entries share a
        // type, the later one replaces the earlier in the HashMap.
        service.queryAdoptMedalList(110, 0)
                .map(new Func1<ServiceResult<List<AdoptMedalInfo>>, Map<Long, AdoptMedalInfo>>() {
                                @Override
                                public Map<Long, AdoptMedalInfo> call(ServiceResult<List<AdoptMedalInfo>> response) {
                                    Map<Long, AdoptMedalInfo> map = new HashMap<>();
                                    List<AdoptMedalInfo> medalInfos = response.getData();
                                    for (AdoptMedalInfo adoptMedalInfo : medalInfos) {
                                        map.put(adoptMedalInfo.getMedal_type(), adoptMedalInfo);
                                    }
                                    return map;
                                }
                            })
                .compose(SchedulerTransformers.<Map<Long, AdoptMedalInfo>>applySchedulers())
                .subscribe(new Subscriber<Map<Long, AdoptMedalInfo>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        // Unlike the other queries, failure passes e.toString(), which includes
                        // the exception class name, instead of only the message.
                        callback.onFail(500, e.toString());
                    }

                    @Override public void onNext(Map<Long, AdoptMedalInfo> map) {
                        deliverMedalMap(map);
                    }

                    private void deliverMedalMap(Map<Long, AdoptMedalInfo> map) {
                        callback.onSuccess(map);
                    }
                });
    }

    /**
     * 查询活动 banner
     * */
    public void queryAdoptActiveInfo(final HttpCallback<AdoptActiveInfo> callback) {
        // Unlike the other queries, this one sets its schedulers directly. A failed request reaches
        // the callback as onFail(500, message).
        getLiveService()
                .queryAdoptActiveInfo(109, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServiceResult<JsonArray>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        callback.onFail(500, e.getMessage());
                    }

                    @Override public void onNext(ServiceResult<JsonArray> jsonElement) {
                        deliverActiveInfo(jsonElement);
                    }

                    private void deliverActiveInfo(ServiceResult<JsonArray> jsonElement) {
                        // The whole result is logged at error level under the tag "info".
                        Logger2.error("info", jsonElement.toString());
                        JsonArray array = jsonElement.getData();
                        // Only the first banner is read. It must be a JSON object with imageUrl, a
                        // numeric type and an object-valued target, and the target is passed on as
                        // its JSON text.
                        JsonObject jsonObject = (JsonObject) array.get(0);
                        String imageUrl = jsonObject.get("imageUrl").getAsString();
                        int type = jsonObject.get("type").getAsInt();
                        JsonObject targetObject = jsonObject.get("target").getAsJsonObject();
                        String target = targetObject.toString();

                        AdoptActiveInfo info = new AdoptActiveInfo();
                        info.setImageUrl(imageUrl);
                        info.setType(type);
                        info.setTarget(target);

                        callback.onSuccess(info);
                    }
            });
    }

    /**
     * Shared callback for the medal query started after login. A success replaces the medal map in
     * AdoptManager. On failure it issues the same query again with itself, so it keeps repeating
     * until a query succeeds.
     */
    private HttpCallback<Map<Long, AdoptMedalInfo>> queryMedalInfo = new HttpCallback<Map<Long, AdoptMedalInfo>>() {
        @Override
        public void onSuccess(Map<Long, AdoptMedalInfo> longMedalInfoMap) {
            handleMedalInfo(longMedalInfoMap);
        }

        private void handleMedalInfo(Map<Long, AdoptMedalInfo> medalInfoMap) {
            AdoptManager.INSTANCE.setMedalMap(medalInfoMap);
        }

        @Override
        public void onFail(int statusCode, String message) {
            // 失败后重新查询
            queryAdoptMedalList(queryMedalInfo);
        }
    };

    /** ─────────────────────────────  话题列表、公屏欢迎语  ───────────────────────────── */

    private HttpCallback<AdoptTopicResponse> queryTopicCallback = new HttpCallback<AdoptTopicResponse>() {
        @Override
        public void onSuccess(AdoptTopicResponse response) {
            handleTopicResponse(response);
        }

        // Indexes the topics by class id for lookup in AdoptManager; a repeated class id keeps the
        // last topic. The head-page rank from the same response is stored alongside.
        private void handleTopicResponse(AdoptTopicResponse response) {
            Map<Integer, AdoptTopicResponse.TopicBean> topicMap = new HashMap<>();
            List<AdoptTopicResponse.TopicBean> topics = response.getTopic();
            for (AdoptTopicResponse.TopicBean topic : topics) {
                topicMap.put(topic.getClass_id(), topic);
            }
            AdoptManager.INSTANCE.setTopicMap(topicMap);
            AdoptManager.INSTANCE.setHeadPageRank(response.getHeadPageRank());
        }

        @Override
        public void onFail(int statusCode, String message) {
            // A failed topic query is only logged, so the map in AdoptManager keeps its previous
            // contents until the next reconnect or call.
            Logger2.error(TAG, "queryTopic failed! err_msg:%s", message);
        }
    };

    /**
     * 获取最新的话题信息，直接将其存到 Manager 中
     * */
    public void queryAdoptTopicList() {
        // The no-argument form used by init() and the reconnect listener, which always writes into
        // AdoptManager through queryTopicCallback.
        queryAdoptTopicList(queryTopicCallback);
    }

    /**
     * Only the first element of the returned list is delivered.
     */
    public void queryAdoptTopicList(final HttpCallback<AdoptTopicResponse> callback) {
        AdoptLiveService service = getLiveService();
        service.queryAdoptTopic(101, 0)
                .filter(new Func1<ServiceResult<List<AdoptTopicResponse>>, Boolean>() {
                    @Override
                    public Boolean call(ServiceResult<List<AdoptTopicResponse>> listServiceResult) {
                        return !CollectionUtils.isEmpty(listServiceResult.getData());
                    }
                })
                .map(new Func1<ServiceResult<List<AdoptTopicResponse>>, AdoptTopicResponse>() {
                    @Override public AdoptTopicResponse call(ServiceResult<List<AdoptTopicResponse>> listServiceResult) {
                        return listServiceResult.getData().get(0);
                    }
                })
                .compose(SchedulerTransformers.<AdoptTopicResponse>applySchedulers())
                .subscribe(new Subscriber<AdoptTopicResponse>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        callback.onFail(500, e.getMessage());
                    }

                    @Override public void onNext(AdoptTopicResponse response) {
                        // 话题列表更新
                        deliverTopic(response);
                    }

                    private void deliverTopic(AdoptTopicResponse response) {
                        callback.onSuccess(response);
                    }
                });
    }

    /**
     * 查询飘屏礼包的配置信息，结果在主线程回调
     * */
    public void queryFloatPacketConfig(final HttpCallback<PkFlowPacketResponse> callback, final int packetId) {
        // The whole config map is delivered keyed by packet id, together with the requested
        // packetId. The map is not filtered by that id, so callers look it up themselves. Errors
        // are reported to the callback through onFail.
        AdoptLiveService service = getLiveService();
        // The config list is mapped by packet id, and a repeated id keeps the later entry. The
        // packetId argument is captured as final so the subscriber can attach it to the response.
        service.queryFloatGiftConfig(24, 0)
                .map(
                        new Func1<ServiceResult<List<PkFloatGiftConfig>>, Map<Integer, PkFloatGiftConfig>>() {
                            @Override
                            public Map<Integer, PkFloatGiftConfig> call(ServiceResult<List<PkFloatGiftConfig>> result) {
                                Map<Integer, PkFloatGiftConfig> map = new HashMap<>();
                                List<PkFloatGiftConfig> list = result.getData();
                                for (PkFloatGiftConfig floatGiftConfig : list) {
                                    map.put(floatGiftConfig.getPackcet_id(), floatGiftConfig);
                                }
                                return map;
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<Integer, PkFloatGiftConfig>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        callback.onFail(500, e.getMessage());
                    }

                    @Override public void onNext(Map<Integer, PkFloatGiftConfig> map) {
                        deliverPacketResponse(map);
                    }

                    private void deliverPacketResponse(Map<Integer, PkFloatGiftConfig> map) {
                        // The response carries the unfiltered map plus the requested id; callers
                        // look up their own packet in it.
                        PkFlowPacketResponse response = new PkFlowPacketResponse();
                        response.setConfigMap(map);
                        response.setPacketId(packetId);
                        callback.onSuccess(response);
                    }
                });
    }
}
