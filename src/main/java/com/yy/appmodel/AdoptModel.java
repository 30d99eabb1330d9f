package com.yy.appmodel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrilor.adopt.httpApi.AdoptLiveService;
import com.velrilor.adopt.httpApi.HttpCallback;
import com.velrilor.adopt.callback.AdoptRoomCallbacks;
import com.velrilor.adopt.core.AdoptManager;
import com.velrilor.adopt.bean.AdoptBean;
import com.velrilor.adopt.bean.AdoptPageLiveData;
import com.velrilor.adopt.httpApi.response.AdoptAnchorChannelResponse;
import com.velrilor.adopt.httpApi.response.AdoptAnchorInfoResponse;
import com.velrilor.adopt.httpApi.response.AdoptAnchorsLogoResponse;
import com.velrilor.adopt.httpApi.response.AdoptAttendListResponse;
import com.velrilor.adopt.httpApi.response.AdoptFinishCourseResponse;
import com.velrilor.adopt.httpApi.response.AdoptShowTimeResponse;
import com.velrilor.adopt.httpApi.response.AdoptTopicResponse;
import com.velrilor.adopt.pojo.AdoptActiveInfo;
import com.velrilor.adopt.pojo.AdoptRoomInfoRes;
import com.yy.a.appmodel.pojo.medal.Medalist;
import com.velrilor.framework.http.HttpServiceManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.appmodel.util.Logger2;
import com.yy.sdk.SelfInfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Func2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The older screens' adopt-room model (adopt model and room state, attention model), over the adopt
 * room's manager. Its HTTP requests go to the adopt service (AdoptLiveService) on the app server.
 */
public class AdoptModel {

    private AdoptLiveService liveService() {
        String host = ComMgrImpl.getInstance().getComponentById(0, AppConfig.class).getBaseUrl();
        return new HttpServiceManager().initHost(host).create(AdoptLiveService.class);
    }

    /**
     * The adopt activity's entry, from the first element of app config 109 (imageUrl, type,
     * target). A failed request is only logged and does not reach the callback.
     */
    public void queryAdoptActiveInfo(final HttpCallback<AdoptActiveInfo> callback) {
        liveService().queryAdoptActiveInfo(109, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<JsonArray>>() {
                    @Override
                    public void call(HttpResponse<JsonArray> response) {
                        JsonObject first = response.getData().get(0).getAsJsonObject();
                        AdoptActiveInfo info = new AdoptActiveInfo();
                        info.setImageUrl(first.get("imageUrl").getAsString());
                        info.setType(first.get("type").getAsInt());
                        info.setTarget(first.get("target").getAsJsonObject().toString());
                        callback.onSuccess(info);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger2.error(AdoptModel.this, "adopt active info failed: %s", e);
                    }
                });
    }

    private long lAnchor;
    private long rAnchor;

    public long getM_LAnchor() {
        return lAnchor;
    }

    public void setM_LAnchor(long anchorUid) {
        lAnchor = anchorUid;
    }

    public long getM_RAnchor() {
        return rAnchor;
    }

    public void setM_RAnchor(long anchorUid) {
        rAnchor = anchorUid;
    }

    /** The adopt room is the channel the user is in: its top channel, 0 outside a channel. */
    private static long topSid() {
        TypeInfo.ChannelInfo info = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class).getChannelInfo();
        return info == null ? 0 : info.sid;
    }

    /** A JSON body of the signed-in user, the room and the given keys and values. */
    private static RequestBody body(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", SelfInfoModel.uid());
            json.put("sid", topSid());
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    /** Sends the call and hands its answer (code 0) or failure to the callback on the main thread. */
    private <T> void send(Observable<HttpResponse<T>> call, final HttpCallback<T> callback) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<T>>() {
                    @Override
                    public void call(HttpResponse<T> response) {
                        if (response.getCode() == 0) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onFail(response.getCode(), response.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger2.error(AdoptModel.this, "adopt request failed: %s", e);
                        callback.onFail(-1, String.valueOf(e));
                    }
                });
    }

    /** The room's state came: it is kept in AdoptManager and told to the room's listeners. */
    private final HttpCallback<AdoptRoomInfoRes> roomInfoCallback = new HttpCallback<AdoptRoomInfoRes>() {
        @Override
        public void onSuccess(AdoptRoomInfoRes roomInfo) {
            AdoptManager.INSTANCE.setRoomInfo(roomInfo);
            NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AdoptRoomInfoListener.class)
                    .onRoomInfoRes(AdoptManager.INSTANCE.getRoomInfo());
        }

        @Override
        public void onFail(int statusCode, String message) {
            Logger2.error(AdoptModel.this, "adopt room info failed: %d %s", statusCode, message);
        }
    };

    /** Enters the adopt room of the channel the user is in; the room's state comes to the room listeners. */
    public void enterRoomReq(long anchorUid, long guest) {
        queryAdoptTopicList();
        send(liveService().enterRoom(body("anchor", anchorUid, "guest", guest)), roomInfoCallback);
    }

    public void getRoomInfo() {
        send(liveService().getRoomInfo(body()), roomInfoCallback);
    }

    /**
     * Takes seat chairKeyNumber of the anchor's team (0 leaves the user's seat); the seat listeners
     * hear the result, then the room's new state.
     */
    public void takeSeat(final long anchorUid, final int chairKeyNumber) {
        send(liveService().takeSeat(body("anchor", anchorUid, "chair", chairKeyNumber)),
                new HttpCallback<AdoptRoomInfoRes>() {
                    @Override
                    public void onSuccess(AdoptRoomInfoRes roomInfo) {
                        NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AdoptSeatListener.class)
                                .onTakeSeatRes(0, anchorUid, chairKeyNumber);
                        roomInfoCallback.onSuccess(roomInfo);
                    }

                    @Override
                    public void onFail(int statusCode, String message) {
                        NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AdoptSeatListener.class)
                                .onTakeSeatRes(statusCode, anchorUid, chairKeyNumber);
                    }
                });
    }

    /** The anchors the user adopted, told to the attend-list listeners. */
    private final HttpCallback<List<AdoptAttendListResponse>> attendListCallback =
            new HttpCallback<List<AdoptAttendListResponse>>() {
                @Override
                public void onSuccess(List<AdoptAttendListResponse> list) {
                    List<Long> anchors = new ArrayList<>();
                    for (AdoptAttendListResponse entry : list) {
                        anchors.add(entry.getAnchor_id());
                    }
                    NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.CombatMiddleListener.class)
                            .onAttendList(anchors);
                }

                @Override
                public void onFail(int statusCode, String message) {
                    Logger2.error(AdoptModel.this, "adopt attend list failed: %d %s", statusCode, message);
                }
            };

    public void getAttendList() {
        queryAttendList(attendListCallback);
    }

    public void queryAttendList(HttpCallback<List<AdoptAttendListResponse>> callback) {
        send(liveService().getAttendList(body()), callback);
    }

    /** Adopts the anchor in the course (courseId); the new attend list comes to its listeners. */
    public void attend(int courseId, long anchorUid) {
        send(liveService().attend(body("course", courseId, "anchor", anchorUid)), attendListCallback);
    }

    /** Forgets the room left: its state and its anchors. */
    public void reset() {
        AdoptManager.INSTANCE.setRoomInfo(null);
        lAnchor = 0;
        rAnchor = 0;
    }

    /** Asks for the user's medals; they are kept in AdoptManager (the gift panel sends them with a gift). */
    public void checkoutMyMedalInfo() {
        send(liveService().getMyMedal(body()), new HttpCallback<List<Medalist>>() {
            @Override
            public void onSuccess(List<Medalist> medalists) {
                AdoptManager.INSTANCE.setMedalists(medalists);
            }

            @Override
            public void onFail(int statusCode, String message) {
                Logger2.error(AdoptModel.this, "adopt medals failed: %d %s", statusCode, message);
            }
        });
    }

    /** The course's end page of the room (sid): its anchors and how the course went. */
    public void getEndPage(long sid, HttpCallback<AdoptFinishCourseResponse> callback) {
        send(liveService().getEndPage(body("sid", sid)), callback);
    }

    /** The anchor's info card. */
    public void getAnchorInfo(long anchorUid, HttpCallback<AdoptAnchorInfoResponse> callback) {
        send(liveService().getAnchorInfo(body("anchor", anchorUid)), callback);
    }

    /** The logos of the room's two anchors (an anchor 0 is left out). */
    public void getAnchorsLogo(long lAnchorUid, long rAnchorUid, HttpCallback<AdoptAnchorsLogoResponse[]> callback) {
        List<Long> anchors = new ArrayList<>();
        for (long anchor : Arrays.asList(lAnchorUid, rAnchorUid)) {
            if (anchor != 0) {
                anchors.add(anchor);
            }
        }
        queryAnchorsLogo(anchors, callback);
    }

    /** The anchors' logos, in the order asked. */
    public void queryAnchorsLogo(List<Long> anchors, HttpCallback<AdoptAnchorsLogoResponse[]> callback) {
        send(liveService().getAnchorsLogo(body("anchors", new JSONArray(anchors))), callback);
    }

    /**
     * The course topics (app config 101, its first element): kept in AdoptManager by class id, with
     * the academy's recommended online range.
     */
    private void queryAdoptTopicList() {
        liveService().queryAdoptTopic(101, 0).subscribeOn(Schedulers.io()).subscribe(
                new Action1<HttpResponse<List<AdoptTopicResponse>>>() {
                    @Override
                    public void call(HttpResponse<List<AdoptTopicResponse>> response) {
                        if (response.getData() == null || response.getData().isEmpty()) {
                            return;
                        }
                        AdoptTopicResponse topics = response.getData().get(0);
                        Map<Integer, AdoptTopicResponse.TopicBean> topicMap = new HashMap<>();
                        for (AdoptTopicResponse.TopicBean topic : topics.getTopic()) {
                            topicMap.put(topic.getClass_id(), topic);
                        }
                        AdoptManager.INSTANCE.setTopicMap(topicMap);
                        AdoptManager.INSTANCE.setHeadPageRank(topics.getHeadPageRank());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger2.error(AdoptModel.this, "adopt topics failed: %s", e);
                    }
                });
    }

    /** The academy's page: the anchors in class now and the banners (app config 105), both or a failure. */
    public void queryAcademyPageData(long uid, HttpCallback<AdoptPageLiveData> callback) {
        queryAdoptTopicList();
        Observable<HttpResponse<AdoptPageLiveData>> page = Observable.zip(liveService().queryAdList(105, 0),
                liveService().queryLiveList(body("uid", uid), "get_anchor_list"),
                new Func2<HttpResponse<List<AdBannerData>>, HttpResponse<List<AdoptBean>>, HttpResponse<AdoptPageLiveData>>() {
                    @Override
                    public HttpResponse<AdoptPageLiveData> call(HttpResponse<List<AdBannerData>> ads,
                                                                HttpResponse<List<AdoptBean>> lives) {
                        HttpResponse<AdoptPageLiveData> both = new HttpResponse<>();
                        both.setCode(lives.getCode());
                        both.setMsg(lives.getMsg());
                        both.setData(new AdoptPageLiveData(lives.getData(), ads.getData()));
                        return both;
                    }
                });
        send(page, callback);
    }

    /** Tonight's class time (app config 106, its first element); an empty answer is a failure (200). */
    public void checkoutAdoptLiveShowTime(final HttpCallback<AdoptShowTimeResponse> callback) {
        send(liveService().queryShowTime(106, 0), new HttpCallback<List<AdoptShowTimeResponse>>() {
            @Override
            public void onSuccess(List<AdoptShowTimeResponse> list) {
                if (list == null || list.isEmpty()) {
                    callback.onFail(200, "empty response");
                } else {
                    callback.onSuccess(list.get(0));
                }
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    /** Where the anchor is live: told to AnchorStateObserver (offline also when the query failed). */
    public void queryAnchorChannelId(long anchorUid) {
        send(liveService().queryAnchorChannelId(body("anchor", anchorUid)), new HttpCallback<AdoptAnchorChannelResponse>() {
            @Override
            public void onSuccess(AdoptAnchorChannelResponse channel) {
                NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AnchorStateObserver.class)
                        .onAnchorStateLive(channel.getSid(), channel.getAnchor());
            }

            @Override
            public void onFail(int code, String message) {
                NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AnchorStateObserver.class)
                        .onAnchorStateOffLine();
            }
        });
    }

    /** The user's course activity entries, told to LiveStateListener. */
    private final HttpCallback<Map<Integer, String>> actInfoCallback = new HttpCallback<Map<Integer, String>>() {
        @Override
        public void onSuccess(Map<Integer, String> map) {
            NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.LiveStateListener.class).onActivityInfo(map);
        }

        @Override
        public void onFail(int code, String message) {
            Logger2.error(AdoptModel.this, "adopt activity info failed: %d %s", code, message);
        }
    };

    /** Books tonight's class (classId) for the user. */
    public void bookAnchor(int classId) {
        send(liveService().actInfo(body("class_id", classId, "book", 1)), actInfoCallback);
    }

    public void checkoutActInfo() {
        send(liveService().actInfo(body("class_id", 0, "book", 0)), actInfoCallback);
    }

    /** Whether the user is in room sid's black list: the callback gets the answer's code (1 = listed). */
    public void queryIsInBlackList(long sid, final HttpCallback<Integer> callback) {
        liveService().isAnchorInBlackList(body("sid", sid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<Void>>() {
                    @Override
                    public void call(HttpResponse<Void> response) {
                        callback.onSuccess(response.getCode());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        callback.onFail(-1, String.valueOf(e));
                    }
                });
    }
}
