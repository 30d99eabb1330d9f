/*
 * Dispatches media event messages by their what code to per-event methods: video codes 101 to 112
 * and audio codes 201 to 206. Any other code is ignored. Where a method reads msg.obj, it casts it
 * to the matching MediaEvent type, so a sender must pair each code with that type or a
 * ClassCastException follows. Of all the events, only the mic-state one calls code outside this
 * class. It posts ChannelModel.channelMicStateInfoEvent to the main thread through a shared static
 * handler.
 */
package com.yy.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norletix.event.MediaEvent;

public class MediaMsgHandler extends Handler {

    /**
     * Bound to the main looper when the class loads, so anything posted through it runs on the
     * main thread whatever looper this handler serves.
     */
    private static final Handler gMainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void handleMessage(Message msg)
	{
		// msg.obj is handed on unchecked; codes outside the listed cases fall to default and are
		// dropped without error.
		switch(msg.what) {
           /*
	     	 * Video 消息类
	     	 */
		case 101:
			onVideoLinkInfoNotity(msg.obj);
			break;
		case 102:
			onVideoStreamInfoNotify(msg.obj);
			break;
		case 103:
			onVideoRenderInfoNotify(msg.obj);
			break;
		case 104:
			onVideoDownlinkPlrNotify(msg.obj);
			break;
		case 105:
			onVideoliveBroadcastNotify(msg.obj);
			break;
        case 106:
            onVideoCodeRateNotify(msg.obj);
            break;
        case 107:
            onVideoCodeRateChange(msg.obj);
            break;
        case 108:
            onFpsNotify(msg.obj);
            break;
        case 109:
            onNoVideoNotify(msg.obj);
            break;
        case 110:
            onDecodeSlowNotify(msg.obj);
            break;
        case 111:
            onVideoFrameLossNotify(msg.obj);
            break;
        case 112:
            onVideoCodeRateLevelSuggest(msg.obj);
            break;
        /*
	     	 * audio 消息
	     	 */
		case 201:
			onAudioLinkInfoNotity(msg.obj);
			break;
		case 202:
			onAudioSpeakerInfoNotity(msg.obj);
			break;
		case 203:
			onMicStateInfoNotify(msg.obj);
			break;
        case 204:
            onAudioStreamVolume(msg.obj);
            break;
        case 205:
            onChannelAudioStateNotify(msg.obj);
            break;
        case 206:
            onPlayAudioStateNotify(msg.obj);
            break;
		default:
			break;
		}
	}
	/*
	 * Video
	 */

	private void onVideoLinkInfoNotity(Object msg) {
		// A code-101 message carrying any other object type fails here with ClassCastException.
		MediaEvent.VideoLinkInfo videoLink = (MediaEvent.VideoLinkInfo)msg;
		String debugInfo = String.format("onVideoLinkInfoNotity=%d:%d:%d:%d",
				videoLink.state,videoLink.appId,videoLink.ip,videoLink.port);
	}
	private void onVideoStreamInfoNotify(Object msg) {
		MediaEvent.VideoStreamInfo streamInfo = (MediaEvent.VideoStreamInfo)msg;

		// 1: 新流到达, 3: 流停止
		switch (streamInfo.streamType) {
		// Other stream types fall to default, but the format call below still runs for every type.
		case 1:
			onVideoStreamArrive(streamInfo);
			break;
		case 3:
			onVideoStreamStop(streamInfo);
			break;
		default:
			break;
		}
		String debugInfo = String.format("onVideoStreamInfoNotify=%d:%d:%d:%d:%d",
				streamInfo.streamType,streamInfo.appId,streamInfo.userGroupId,streamInfo.streamId,
				streamInfo.reason);
	}

    private void onVideoStreamArrive(MediaEvent.VideoStreamInfo streamInfo) {
    }

	private void onVideoStreamStop(MediaEvent.VideoStreamInfo streamInfo) {
	}//end Stream
	private void onVideoCodeRateNotify(Object msg) {
	}
	private void onVideoCodeRateChange(Object msg) {
	}
	private void onFpsNotify(Object msg){
	}
	private void onNoVideoNotify(Object msg) {
	}
	private void onDecodeSlowNotify(Object msg){
	}
	private void onVideoFrameLossNotify(Object msg){
	}
    private void onVideoCodeRateLevelSuggest(Object obj) {
    }
    private void onVideoliveBroadcastNotify(Object msg) {
	}
	private void onVideoRenderInfoNotify(Object msg) {
	}
	private void onVideoDownlinkPlrNotify(Object msg) {

	}
	// End Video

	// Audio
	private void onAudioLinkInfoNotity(Object msg) {

	}

	private void onAudioSpeakerInfoNotity(Object msg) {

	}
	private void onMicStateInfoNotify(Object msg){
		MediaEvent.MicStateInfo micStateInfo = (MediaEvent.MicStateInfo)msg;
        // No data from micStateInfo is passed on; channelMicStateInfoEvent runs later on the main
        // thread, after this method has returned.
        gMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChannelModel.channelMicStateInfoEvent();
            }
        });
	}

	private void onAudioStreamVolume(Object msg){

	}
    private void onChannelAudioStateNotify(Object msg){

    }

	private void onPlayAudioStateNotify(Object msg){

	}

}
