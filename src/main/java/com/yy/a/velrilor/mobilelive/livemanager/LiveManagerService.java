package com.yy.a.velrilor.mobilelive.livemanager;

import android.content.Context;
import android.hardware.Camera;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.media.event.PublishStateEvent;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveSession;
import com.yy.a.velrilor.basesdk.mobilelive.config.LiveConfig;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateChange;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateUpdate;
import com.yy.a.velrilor.basesdk.mobilelive.event.HeartBeatResEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveCloseEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveFinishEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveRoomEvent;
import com.yy.a.velrilor.basesdk.mobilelive.live.LivePublisher;
import com.yy.a.velrilor.basesdk.mobilelive.result.LiveStartResult;
import com.yy.a.velrilor.basesdk.mobilelive.room.LiveRoomService;
import com.yy.a.velrilor.mobilelive.MobileLiveServiceImpl;
import com.yy.mediaframework.base.VideoEncoderConfig;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.yylivekit.anchor.Publisher;

import org.json.JSONObject;

/**
 * The anchor's side of a mobile live and its room: start and stop (asked of the live service through
 * the mobile-live component; the stream goes through the live kit's publisher), the title, follows,
 * leaving, the next rooms; the beauty, thin-face and filter settings the camera pipeline reads.
 */
public class LiveManagerService extends MobileLiveServiceImpl.Part implements LiveRoomService, LivePublisher {
    static final int CMD_START = 240;
    static final int CMD_STOP = 242;
    static final int CMD_TITLE = 244;
    static final int CMD_FOLLOW = 246;
    static final int CMD_QUERY_FOLLOW = 248;
    static final int CMD_LEAVE = 250;
    static final int CMD_HEART_BEAT = 252;

    private LiveConfig config;
    private volatile boolean live;
    private long framesSent;
    private long bytesSent;
    private int beauty;
    private int thin;
    private int filterIndex = 1;
    private String title = "";

    LiveManagerService(Component service) {
        super(service);
    }

    private long liveId() {
        return service.getLiveSession() != null ? service.getLiveSession().liveId : 0;
    }

    @Override
    public void startLive(LiveConfig config) {
        this.config = config;
        service.send(CMD_START, "sid", service.currentSid(), "title", title);
    }

    /** The started live goes out: publishing through the live kit, told as PublishStateEvent 1 (0 when it fails). */
    @Override
    public void startPublish() {
        if (live || service.getLiveSession() == null) {
            return;
        }
        live = true;
        framesSent = 0;
        bytesSent = 0;
        PublishStateEvent state = new PublishStateEvent();
        state.state = Publisher.getInstance().startPublish() == 0 ? 1 : 0;
        live = state.state == 1;
        post(state);
    }

    @Override
    public void stopLive() {
        if (live) {
            live = false;
            Publisher.getInstance().stopPublish();
            PublishStateEvent state = new PublishStateEvent();
            post(state);
        }
        service.send(CMD_STOP, "live_id", liveId());
    }

    private void post(com.yy.app.velrilor.basesdk.event.BaseParam event) {
        service.post(event);
    }

    /** The encoded frames go out with the live kit's stream; here they are only counted while live. */
    @Override
    public void pushVideoFrame(byte[] data, int length, long pts, long dts, int frameType, int encoderType) {
        if (live) {
            framesSent++;
            bytesSent += length;
        }
    }

    /** The live config's encoder settings; without one, the live view's size at the config's defaults. */
    @Override
    public VideoEncoderConfig getEncoderConfig() {
        int[] size = service.getViewSize();
        if (config == null) {
            return size[0] > 0 ? new VideoEncoderConfig(size[0], size[1], 15, 0, VideoEncoderType.HARD_ENCODER_H264, "")
                    : null;
        }
        return new VideoEncoderConfig(config.encodeWidth > 0 ? config.encodeWidth : size[0],
                config.encodeHeight > 0 ? config.encodeHeight : size[1], config.encodeFrameRate,
                config.encodeBitrate, VideoEncoderType.HARD_ENCODER_H264, "");
    }

    @Override
    public int getBeautyFaceParam() {
        return beauty;
    }

    @Override
    public int getThinFaceParam() {
        return thin;
    }

    @Override
    public void setFaceParam(int type, int value) {
        if (type == FACE_BEAUTY) {
            beauty = value;
        } else if (type == FACE_THIN) {
            thin = value;
        }
    }

    @Override
    public int getFilterIndex() {
        return filterIndex;
    }

    @Override
    public void setFilterIndex(int index) {
        filterIndex = index;
    }

    /** The device's cameras: "count;index:facing,..." (facing front or back). */
    @Override
    public String getCameraInfo(Context context) {
        int count = Camera.getNumberOfCameras();
        StringBuilder info = new StringBuilder().append(count).append(';');
        Camera.CameraInfo camera = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, camera);
            info.append(i == 0 ? "" : ",").append(i).append(':')
                    .append(camera.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
        }
        return info.toString();
    }

    /** Kept for the next start; a live already on gets the new title. */
    @Override
    public void updateTitle(String title) {
        this.title = title == null ? "" : title;
        if (liveId() == 0) {
            return;
        }
        service.send(CMD_TITLE, "live_id", liveId(), "title", title);
    }

    @Override
    public void follow(long anchorUid, int type) {
        service.send(CMD_FOLLOW, "anchor_uid", anchorUid, "type", type);
    }

    @Override
    public void queryFollow(long anchorUid) {
        service.send(CMD_QUERY_FOLLOW, "anchor_uid", anchorUid);
    }

    @Override
    public void leaveRoom(long liveId) {
        service.send(CMD_LEAVE, "live_id", liveId);
    }

    @Override
    public void heartBeat() {
        service.send(CMD_HEART_BEAT, "live_id", liveId());
    }

    /** The rooms to swipe to: the live list's first page. */
    @Override
    public void queryRooms() {
        service.refreshAudience();
    }

    @Override
    protected boolean onAnswer(int cmd, JSONObject body) {
        switch (cmd) {
            case CMD_START + 1: {
                LiveStartResult result = new LiveStartResult();
                result.ret = body.optInt("ret");
                result.retMsg = body.optString("ret_msg");
                result.sid = body.optLong("sid");
                if (result.ret == 0) {
                    LiveSession session = new LiveSession();
                    session.liveId = body.optLong("live_id");
                    session.title = body.optString("title");
                    session.cover = body.optString("cover");
                    service.setLiveSession(session);
                }
                post(result);
                return true;
            }
            case CMD_STOP + 1: {
                service.setLiveSession(null);
                post(new LiveCloseEvent());
                // A live was finished (a stop with no live names none): told with the answer's result.
                if (body.optLong("live_id") != 0) {
                    LiveFinishEvent finish = new LiveFinishEvent();
                    finish.ret = body.optInt("ret");
                    finish.retMsg = body.optString("ret_msg");
                    post(finish);
                }
                return true;
            }
            case CMD_HEART_BEAT + 1:
                post(new HeartBeatResEvent(body.optInt("ret"), body.optLong("live_id")));
                return true;
            case CMD_TITLE + 1:
                if (body.optInt("ret") == 0 && service.getLiveSession() != null) {
                    service.getLiveSession().title = body.optString("title");
                }
                post(new LiveRoomEvent());
                return true;
            case CMD_FOLLOW + 1:
                post(new FollowStateChange(body.optLong("anchor_uid"), body.optInt("state")));
                return true;
            case CMD_QUERY_FOLLOW + 1:
                post(new FollowStateUpdate(body.optLong("anchor_uid"), body.optInt("state")));
                return true;
            case CMD_LEAVE + 1:
                if (service.getLiveSession() != null && service.getLiveSession().liveId == body.optLong("live_id")) {
                    service.setLiveSession(null);
                }
                post(new LiveRoomEvent());
                return true;
            default:
                return false;
        }
    }
}
