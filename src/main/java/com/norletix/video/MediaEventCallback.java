/*
 * Receives native media events as an integer type plus a raw byte payload and turns each into a
 * typed notification for the video engine. onMediaEvent picks one private handler per type through
 * a switch. Most handlers follow the same path: unmarshall the payload into a MediaEvents object,
 * usually log it, copy its fields into a MediaTypes object, and post it with engine.sendMessage
 * under a fixed message code. A few handlers instead, or also, send packets out through the
 * engine's protocol manager, over either the login sender or the session. All handlers rely on the
 * single engine field set in the constructor, and some also read the static
 * MediaVideoImp.joinSubSid at the moment the event arrives.
 */
package com.norletix.video;

import com.duowan.mobile.mediaproxy.VideoHiidoStatInfo;
import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.duowan.mobile.utils.MediaLog;
import com.bratevik.outlet.OutletPackets;
import com.bratevik.outlet.ProtoMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Media sdk callback in this file
 * 
 */
public class MediaEventCallback implements ChannelSession2 {

	/**
	 * Every forwarded message and every outgoing packet goes through this engine. When it is null,
	 * onMediaEvent logs the event and drops it before any handler runs.
	 */
	private MediaVideoImp engine = null;

	/**
	 * Stores the engine exactly as given. This class has no setter, so a null passed here stays
	 * null and every event is dropped for the object's lifetime.
	 */
	public MediaEventCallback(MediaVideoImp engine) {
		this.engine = engine;
	}

	/**
	 * The type selects exactly one handler, and that handler receives the payload unchanged.
	 * Nothing here checks the payload for null or length; each handler passes it straight to its
	 * event's unmarshall.
	 */
	@Override
	public void onMediaEvent(int eventType, byte[] data) {

		// This check comes before the switch, so no handler can dereference a null engine. The
		// event type is logged so that dropped events can still be traced.
		if (null == engine) {
			MediaLog.info(this,
					"[callBack] bug in func onMediaEvent %d", eventType);
			return;
		}

		// The case labels are not in numeric order, and 113, 132, 134 and 140 come last. Order
		// does not affect a switch. A new type must use a label not already present, because
		// duplicate case labels do not compile.
		switch (eventType) {
		case 100:
			onVideoMetaData(data);
			break;
		case 101:
			onNoVideoEvent(data);
			break;
		case 102:
			onVideoEvent(data);
			break;
		case 103:
			onAudioDeviceEvent(data);
			break;
		case 104:
			onAudioLinkStatus(data);
			break;
		case 105:
			onAudioStreamStarted(data);
			break;
		case 106:
			onAudioStreamStopped(data);
			break;
		case 108:
			onVideoLinkStatus(data);
			break;
		case 109:
			onVideoStreamArrived(data);
			break;
		case 110:
			onVideoStreamClosed(data);
			break;
		case 111:
			onVideoDLLossRate(data);
			break;
		case 116:
			onAudioState(data);
			break;
		case 117:
			onVideoRenderStatus(data);
			break;
		case 118:
			onVideoStreamStarted(data);
			break;
		case 127:
			onMediaSdkReady(data);
			break;
		case 128:
			onVideoPublishStatus(data);
			break;
		case 129:
			onVideoP2PInfo(data);
			break;
		case 130:
			onVideoDecoderInfo(data);
			break;
		case 143:
			onAnchorBroadcastData(data);
			break;
		case 144:
			onPreSecVideoP2PStat(data);
			break;
		case 145:
			// onChannelCaptureError writes no log of its own, so this error-level line is the only
			// log entry for a capture error.
			MediaLog.error(this,"ChannelSessionCallbackImp: capture error occur");
			onChannelCaptureError(data);
			break;
		case 148:
			onSignalBroadcast(data);
			break;
		case 149:
			onVideoServerRecordRes(data);
			break;
		case 150:
			onDynamicBitRate(data);
			break;
		case 152:
			onMediaSignalPing(data);
			break;
		case 153:
			onMediaStat(data);
			break;
		case 154:
			onDecodingVideoSizeChanged(data);
			break;
		case 155:
			onChannelMonitor(data);
			break;
		case 156:
			onRtmpStreamRes(data);
			break;
		case 157:
			onNotifyVideoBroadcastGroup(data);
			break;
		case 158:
			onNotifyStreamConfig(data);
			break;
		case 159:
			onVideoPublisherMetaData(data);
			break;
		case 160:
			onAudioMixStatus(data);
			break;
		case 161:
			onAudioDiagnoseRes(data);
			break;
		case 162:
			onRtmpPublishStatus(data);
			break;
		case 163:
			onNotifyForwardStatus(data);
			break;
		case 164:
			onRequestIFrame(data);
			break;
		case 165:
			onLowDelayEncodeMode(data);
			break;
		case 166:
			onPublisherPtsAdjust(data);
			break;
		case 180:
			onPlayerState(data);
			break;
		case 181:
			onPlayerClosed(data);
			break;
		case 183:
			onVideoFeature(data);
			break;
		case 184:
			onUninstallSDK(data);
			break;
		case 185:
			onRtmpServerStatus(data);
			break;
		case 186:
			onRtmpClientStatus(data);
			break;
		case 187:
			onRtmpMetaData(data);
			break;
		case 188:
			onVideoEncodedFrame(data);
			break;
		case 190:
			onRtmpPublishInfo(data);
			break;
		case 191:
			onStreamPlayStatus(data);
			break;
		case 192:
			onMediaStatus(data);
			break;
		case 193:
			onAudioRecvStatus(data);
			break;
		case 194:
			onAudioEndpoint(data);
			break;
		case 500:
			onLivePublishStatus(data);
			break;
		case 501:
			onLiveSubscribeStatus(data);
			break;
		case 502:
			onLiveAudioStreamStatus(data);
			break;
		case 503:
			onLiveVideoStreamStatus(data);
			break;
		case 504:
			onLiveStreamLineInfo(data);
			break;
		case 505:
			onLiveRecordStatus(data);
			break;
		case 506:
			onLiveSdkAuthResNotify(data);
			break;
		case 1000:
			onSessionMediaInfo(data);
			break;
		case 1001:
			onSessionState(data);
			break;
		case 1002:
			onSessionJoinStatus(data);
			break;
		case 1003:
			onSessionLeaveStatus(data);
			break;
		case 1004:
			onSessionUserStatus(data);
			break;
		case 1005:
			onSessionQualityReport(data);
			break;
		case 1006:
			onSessionStatReport(data);
			break;
		case 1007:
			onSessionCodecInfo(data);
			break;
		case 113:
			onMediaToSignal(data);
			break;
		case 132:
			onAudioPlayState(data);
			break;
		case 134:
			onAudioSpeakerStopMic(data);
			break;
		case 140:
			onFlvHttpStatus(data);
			break;
		// An unknown type is only logged. Its payload is discarded and nothing reaches the engine.
		default:
			MediaLog.info(this,
					"[callBack] bug! no handler for mediaevent %d", eventType);
		}
	}

	/**
	 * Event 127: copies sid, subSid and state into a MediaSdkReadyInfo and posts it as message
	 * 301. The log line is written after unmarshall, so it shows the parsed fields.
	 */
	private void onMediaSdkReady(byte[] data) {
		MediaEvents.SdkReadyEvent al = new MediaEvents.SdkReadyEvent();
		al.unmarshall(data);
		MediaLog.info(this, "[callBack] onMediaSdkReadyEvent %s", al.toString());
		MediaTypes.MediaSdkReadyInfo mal = new MediaTypes.MediaSdkReadyInfo();
		mal.sid = al.sid;
		mal.subSid = al.subSid;
		mal.state = al.state;
		engine.sendMessage(301, mal);
	}

	/**
	 * Event 100: the payload is read as an FpsEvent. Its stream id, frame rate and bit rate are
	 * posted as message 108.
	 */
	private void onVideoMetaData(byte[] data) {
		MediaEvents.FpsEvent mivi = new MediaEvents.FpsEvent();
		mivi.unmarshall(data);
		MediaLog.info(this, "[callBack] onVideoMetaData %s", mivi.toString());
		MediaTypes.FpsInfo mfs = new MediaTypes.FpsInfo();
		mfs.streamId = mivi.streamId;
		mfs.frameRate = mivi.frameRate;
		mfs.bitRate = mivi.bitRate;
		engine.sendMessage(108, mfs);
	}

	/**
	 * Event 101: the stream id and reason are forwarded as message 109.
	 */
	private void onNoVideoEvent(byte[] data) {
		MediaEvents.NoVideoEvent noVideo = new MediaEvents.NoVideoEvent();
		noVideo.unmarshall(data);
		MediaLog.info(this, "[callBack] onNoVideoEvent %s", noVideo.toString());
		MediaTypes.NoVideoInfo nvi = new MediaTypes.NoVideoInfo();
		nvi.streamId = noVideo.streamId;
		nvi.reason = noVideo.reason;
		engine.sendMessage(109, nvi);
	}

	/**
	 * Event 102: the payload is read as a slow-decode report. The stream id, bit rate, frame rate,
	 * decode rate, width and height are copied one to one into message 110. Nothing is logged.
	 */
	private void onVideoEvent(byte[] data) {
		MediaEvents.DecodeSlowEvent decodeSlowInfo = new MediaEvents.DecodeSlowEvent();
		decodeSlowInfo.unmarshall(data);
		MediaTypes.DecodeSlowInfo dsi = new MediaTypes.DecodeSlowInfo();
		dsi.streamId = decodeSlowInfo.streamId;
		dsi.bitRate = decodeSlowInfo.bitRate;
		dsi.frameRate = decodeSlowInfo.frameRate;

		dsi.decodeRate = decodeSlowInfo.decodeRate;

		dsi.width = decodeSlowInfo.width;

		dsi.height = decodeSlowInfo.height;

		engine.sendMessage(110, dsi);
	}

	/**
	 * Event 103: the payload is read as a FrameLossEvent. Its stream id, duration, frame rate, and
	 * play, network-loss and discard counts are posted as message 111. Nothing is logged.
	 */
	private void onAudioDeviceEvent(byte[] data) {
		MediaEvents.FrameLossEvent lossRateInfo = new MediaEvents.FrameLossEvent();
		lossRateInfo.unmarshall(data);
		MediaTypes.VideoFrameLossInfo vfli = new MediaTypes.VideoFrameLossInfo();
		vfli.streamId = lossRateInfo.streamId;
		vfli.duration = lossRateInfo.duration;
		vfli.frameRate = lossRateInfo.frameRate;
		vfli.playCnt = lossRateInfo.playCnt;

		vfli.netLossCnt = lossRateInfo.netLossCnt;

		vfli.discardCnt = lossRateInfo.discardCnt;

		engine.sendMessage(111, vfli);
	}

	/**
	 * Event 104: builds a MediaLinkInfo from the parsed link event and posts it as message 201.
	 */
	private void onAudioLinkStatus(byte[] data) {
		MediaEvents.AudioLinkEvent videoDlLossRateInfo = new MediaEvents.AudioLinkEvent();
		videoDlLossRateInfo.unmarshall(data);
		MediaLog.info(this,
				"[callBack] onAudioLinkStatus %s", videoDlLossRateInfo.toString());
		MediaTypes.MediaLinkInfo mli = new MediaTypes.MediaLinkInfo();
		// Maps the native link status onto 0 for Connected, 1 for Disconnected and 2 for
		// ConnectionLost. Any other value leaves mli.state unassigned by this method.
		if (videoDlLossRateInfo.linkStatus == MediaEvents.Connected)
			mli.state = 0;
		else if (videoDlLossRateInfo.linkStatus == MediaEvents.Disconnected)
			mli.state = 1;
		else if (videoDlLossRateInfo.linkStatus == MediaEvents.ConnectionLost)
			mli.state = 2;
		// The port and ip are copied whatever the link status was, so a status that matched no
		// branch still produces a message.
		mli.port = videoDlLossRateInfo.port;
		mli.ip = videoDlLossRateInfo.ip;
		engine.sendMessage(201, mli);
	}

	/**
	 * Event 132: copies sid, subSid, the speaker uid, and the play, loss and discard frame counts
	 * with their duration into message 209.
	 */
	private void onAudioPlayState(byte[] data) {
		MediaEvents.AudioPlayStateEvent AudioPlayState = new MediaEvents.AudioPlayStateEvent();
		AudioPlayState.unmarshall(data);
		MediaLog.info(this,
				"[callBack] onAudioPlayStateNotify %s", AudioPlayState.toString());

		MediaTypes.AudioPlayStateNotify notify = new MediaTypes.AudioPlayStateNotify();
		notify.sid = AudioPlayState.sid;
		notify.subSid = AudioPlayState.subSid;
		notify.speakerUid = AudioPlayState.speakerUid;
		notify.playFrameCount = AudioPlayState.playFrameCount;
		notify.lossFrameCount = AudioPlayState.lossFrameCount;
		notify.discardFrameCount = AudioPlayState.discardFrameCount;
		notify.duration = AudioPlayState.duration;
		engine.sendMessage(209, notify);
	}

	/**
	 * Event 105: first enables the speaker's audio input on the engine with flag 1, then posts
	 * message 202 with state 1. onAudioStreamStopped shares message code 202, so a receiver tells
	 * the two apart only by that state value.
	 */
	private void onAudioStreamStarted(byte[] data) {
		MediaEvents.AudioStreamStartedEvent audioStreamInfo = new MediaEvents.AudioStreamStartedEvent();
		audioStreamInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onAudioStreamStarted %s",
				audioStreamInfo.toString());

		// This engine call is made before the notification below is posted.
		engine.enableAudioInputStream(1, audioStreamInfo.uid);

		MediaTypes.AudioSpeakerInfo asi = new MediaTypes.AudioSpeakerInfo(
				audioStreamInfo.uid, 1);
		engine.sendMessage(202, asi);
	}

	/**
	 * Event 106: the reverse of onAudioStreamStarted. It passes flag 0 for the uid to
	 * enableAudioInputStream, then posts message 202 with state 2.
	 */
	private void onAudioStreamStopped(byte[] data) {
		MediaEvents.AudioStreamStoppedEvent audioStreamInfo = new MediaEvents.AudioStreamStoppedEvent();
		audioStreamInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onAudioStreamStopped %s",
				audioStreamInfo.toString());

		engine.enableAudioInputStream(0, audioStreamInfo.uid);

		MediaTypes.AudioSpeakerInfo asi = new MediaTypes.AudioSpeakerInfo(
				audioStreamInfo.uid, 2);
		engine.sendMessage(202, asi);
	}

	/**
	 * Event 134: passes the uid and sid to an AudioSpeakerStopMic and posts it as message 207.
	 */
	private void onAudioSpeakerStopMic(byte[] data) {
		MediaEvents.AudioStopMicEvent audioStopMicInfo = new MediaEvents.AudioStopMicEvent();
		audioStopMicInfo.unmarshall(data);
		MediaLog.info(this,
				"[callBack] onAudioSpeakerStopMic %s", audioStopMicInfo.toString());

		MediaTypes.AudioSpeakerStopMic asi = new MediaTypes.AudioSpeakerStopMic(
				audioStopMicInfo.uid, audioStopMicInfo.sid);
		engine.sendMessage(207,
				asi);
	}

	// 视频链接状态
	private void onVideoLinkStatus(byte[] data) {
		// Event 108: the link status is mapped below. Then the app id, channel id, ip and port are
		// copied and message 101 is posted.
		MediaEvents.VideoLinkEvent videoLinkInfo = new MediaEvents.VideoLinkEvent();
		videoLinkInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onVideoLinkStatus %s",
				videoLinkInfo.toString());
		MediaTypes.VideoLinkInfo vli = new MediaTypes.VideoLinkInfo();
		// Same mapping as the audio link, plus 3 for ServerConnectionLost. Unmatched values leave
		// vli.state unassigned here.
		if (videoLinkInfo.linkStatus == MediaEvents.Connected)
			vli.state = 0;
		else if (videoLinkInfo.linkStatus == MediaEvents.Disconnected)
			vli.state = 1;
		else if (videoLinkInfo.linkStatus == MediaEvents.ConnectionLost)
			vli.state = 2;
		else if (videoLinkInfo.linkStatus == MediaEvents.ServerConnectionLost)
			vli.state = 3;
		// As with the audio link, these fields are copied even when no status branch matched.
		vli.appId = videoLinkInfo.appId;
		vli.channelId = videoLinkInfo.channelId;
		vli.ip = videoLinkInfo.ip;
		vli.port = videoLinkInfo.port;
		engine.sendMessage(101, vli);
	}

	// 视频流到达
	private void onVideoStreamArrived(byte[] data) {
		// Event 109: state 1 marks arrival. Message 102 is also sent by onVideoStreamStarted with
		// state 2 and by onVideoStreamClosed with state 3. Only this handler fills publishId and
		// metaDatas.
		MediaEvents.VideoStreamArrivedEvent videoStreamInfo = new MediaEvents.VideoStreamArrivedEvent();
		videoStreamInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onVideoStreamArrived %s",
				videoStreamInfo.toString());
		MediaTypes.VideoStreamInfo vsi = new MediaTypes.VideoStreamInfo();
		vsi.publishId = videoStreamInfo.publishId;
		vsi.state = 1;
		vsi.userGroupId = videoStreamInfo.userGroupId;
		vsi.streamId = videoStreamInfo.streamId;
		vsi.metaDatas = videoStreamInfo.metaData;
		engine.sendMessage(102, vsi);
	}

	// 视频解码信息
	private void onVideoDecoderInfo(byte[] data) {
		// Event 130: first normalises the decoder type, then turns it into a stat code stored per
		// stream, and only then posts message 118.
		MediaEvents.VideoDecoderEvent videoDecodeInfo = new MediaEvents.VideoDecoderEvent();
		videoDecodeInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onVideoDecoderInfo %s",
				videoDecodeInfo.toString());
		MediaTypes.VideoDecoderInfo vdi = new MediaTypes.VideoDecoderInfo();
		vdi.userGroupId = videoDecodeInfo.userGroupId;
		vdi.streamId = videoDecodeInfo.streamId;
		vdi.type = videoDecodeInfo.decodeType;
		vdi.codecId = videoDecodeInfo.codecId;
		// the YY video lib reports its decode types as 5 and 7
		if (YVideoViewLayout.isUseYYVideoLib()) {
			if (vdi.type == 5) {
				vdi.type = 0;
			} else if (vdi.type == 7) {
				vdi.type = 1;
			}
		}
		// The code stays -1 for any type other than 0 or 1, or any decodeEvent other than 2000 or
		// 2002. Example: type 7 under the flagged library becomes 1, and with decodeEvent 2002
		// gives statInfo 3. Type 0 with decodeEvent 2000 gives 0.
		int statInfo = -1;
		if (vdi.type == 0) {
			if (videoDecodeInfo.decodeEvent == 2000)
				statInfo = 0;
			else if (videoDecodeInfo.decodeEvent == 2002)
				statInfo = 2;
		} else if (vdi.type == 1) {
			if (videoDecodeInfo.decodeEvent == 2000)
				statInfo = 1;
			else if (videoDecodeInfo.decodeEvent == 2002)
				statInfo = 3;
		}
		// The stat is recorded even when it is -1, and before the message is posted. The message
		// carries the normalised type, not the raw one.
		VideoHiidoStatInfo.getInstance().putVideoDecodeIdToStat(vdi.streamId,
				statInfo);
		engine.sendMessage(118, vdi);
	}

	/**
	 * Event 154: forwards the new decoded width and height, with the group and stream ids, as
	 * message 125.
	 */
	private void onDecodingVideoSizeChanged(byte[] data) {
		MediaEvents.VideoSizeChangedEvent videoSizeChangeInfo = new MediaEvents.VideoSizeChangedEvent();
		videoSizeChangeInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onDecodingVideoSizeChanged %s",
				videoSizeChangeInfo.toString());
		MediaTypes.VideoSizeInfo vsi = new MediaTypes.VideoSizeInfo();
		vsi.userGroupId = videoSizeChangeInfo.userGroupId;
		vsi.streamId = videoSizeChangeInfo.streamId;
		vsi.width = videoSizeChangeInfo.width;
		vsi.height = videoSizeChangeInfo.height;
		engine.sendMessage(125, vsi);
	}

	/**
	 * Event 110: sends message 102 with state 3. Only the group and stream ids are set, so
	 * publishId and metaDatas keep the values VideoStreamInfo starts with.
	 */
	private void onVideoStreamClosed(byte[] data) {
		MediaEvents.VideoStreamClosedEvent videoStreamInfo = new MediaEvents.VideoStreamClosedEvent();
		videoStreamInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onVideoStreamClosed %s",
				videoStreamInfo.toString());
		MediaTypes.VideoStreamInfo vsi = new MediaTypes.VideoStreamInfo();
		vsi.userGroupId = videoStreamInfo.userGroupId;
		vsi.streamId = videoStreamInfo.streamId;
		vsi.state = 3;
		engine.sendMessage(102, vsi);
	}

	/**
	 * Event 111: forwards the downlink loss rate for an app id and uid as message 104.
	 */
	private void onVideoDLLossRate(byte[] data) {
		MediaEvents.VideoLossRateEvent videoDLLossRate = new MediaEvents.VideoLossRateEvent();
		videoDLLossRate.unmarshall(data);
		MediaLog.info(this, "[callBack] onVideoDLLossRate %s",
				videoDLLossRate.toString());
		// The raw rate is divided by 10000 in double precision and then narrowed to float. For
		// example, 250 becomes 0.025f and 10000 becomes 1.0f.
		double lossRate = videoDLLossRate.lossRate;
		MediaTypes.VideoDownlinkPlrInfo vdli = new MediaTypes.VideoDownlinkPlrInfo(
				videoDLLossRate.appId, videoDLLossRate.uid,
				(float) (lossRate / 10000.0));
		engine.sendMessage(104, vdli);
	}

	/**
	 * Event 113: sends the payload out over signalling. The channel type picks both the uri and
	 * which sender is used. Nothing is posted to the engine's message queue.
	 */
	private void onMediaToSignal(byte[] data) {
		MediaEvents.MediaToSignalEvent openChannelInfo = new MediaEvents.MediaToSignalEvent();
		openChannelInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onMediaToSignal %s",
				openChannelInfo.toString());
		// joinSubSid is read from a static field at the time of the event. Only the type 3 branch
		// uses it.
		long subSid = MediaVideoImp.joinSubSid;
		String uri = "";
		// Types 0, 1, 2 and 4 send a LoginPacket through the login sender. Type 3 sends a
		// StringFlagPacket through the session and is the only branch that includes subSid. Any
		// other type sends nothing, and no log line reports that.
		if (openChannelInfo.channelType == 0) {
			uri = "videoAlloc";
			ProtoMessages.LoginPacket lp = new ProtoMessages.LoginPacket(uri, true,
					openChannelInfo.appId, openChannelInfo.payload);
			engine.getProtoMgr().getLogin().sendRequest(lp);
		} else if (1 == openChannelInfo.channelType) {
			uri = "mediaAlloc";
			ProtoMessages.LoginPacket lp = new ProtoMessages.LoginPacket(uri, true,
					openChannelInfo.appId, openChannelInfo.payload);
			engine.getProtoMgr().getLogin().sendRequest(lp);
		} else if (3 == openChannelInfo.channelType) {
			uri = "mediaData";
			OutletPackets.StringFlagPacket sf = new OutletPackets.StringFlagPacket(subSid,
					uri, true, openChannelInfo.appId, openChannelInfo.payload);
			engine.getProtoMgr().getSess().sendPacket(sf);
		} else if (2 == openChannelInfo.channelType) {
			uri = "stats";
			ProtoMessages.LoginPacket lp = new ProtoMessages.LoginPacket(uri, true,
					openChannelInfo.appId, openChannelInfo.payload);
			engine.getProtoMgr().getLogin().sendRequest(lp);
		} else if (4 == openChannelInfo.channelType) {
			uri = "mobVideoStatics";
			ProtoMessages.LoginPacket lp = new ProtoMessages.LoginPacket(uri, true,
					openChannelInfo.appId, openChannelInfo.payload);
			engine.getProtoMgr().getLogin().sendRequest(lp);
		}
	}

	/**
	 * Event 116: forwards sid, subSid and the audio state as message 205.
	 */
	private void onAudioState(byte[] data) {
		MediaEvents.AudioStateEvent audioState = new MediaEvents.AudioStateEvent();
		audioState.unmarshall(data);
		MediaLog.info(this, "[callBack] onAudioState %s",
				audioState.toString());
		MediaTypes.ChannelAudioStateInfo asi = new MediaTypes.ChannelAudioStateInfo(
				audioState.sid, audioState.subSid, audioState.state);
		engine.sendMessage(205, asi);
	}

	// 视频渲染状态
	private void onVideoRenderStatus(byte[] data) {
		// Event 117: reports only whether rendering is in a non-zero state, as message 103.
		MediaEvents.VideoRenderEvent videoRenderInfo = new MediaEvents.VideoRenderEvent();
		videoRenderInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onVideoRenderStatus %s",
				videoRenderInfo.toString());
		// Any non-zero renderStatus becomes 1 and zero stays 0. For example, 5 and -1 are both
		// reported as 1.
		int status = 0;
		if (videoRenderInfo.renderStatus != 0)
			status = 1;
		MediaTypes.VideoRenderInfo vri = new MediaTypes.VideoRenderInfo(status);
		engine.sendMessage(103, vri);
	}

	/**
	 * Event 118: posts message 102 with state 2, then also sends a packet on the session.
	 */
	private void onVideoStreamStarted(byte[] data) {
		MediaEvents.VideoStreamStartedEvent videoStreamInfo = new MediaEvents.VideoStreamStartedEvent();
		videoStreamInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onVideoStreamStarted %s",
				videoStreamInfo.toString());

		MediaTypes.VideoStreamInfo vsi = new MediaTypes.VideoStreamInfo();
		vsi.userGroupId = videoStreamInfo.userGroupId;
		vsi.streamId = videoStreamInfo.streamId;
		vsi.state = 2;
		engine.sendMessage(102, vsi);

		// After the message is posted, a SparseIntPacket built from the joined subSid and the
		// session's sid carries the single pair 1 to 1. onLiveVideoStreamStatus builds the same
		// packet.
		long subSid = MediaVideoImp.joinSubSid;
		long id = engine.getProtoMgr().getSess().getSid();
		OutletPackets.SparseIntPacket sip = new OutletPackets.SparseIntPacket(subSid, id);
		sip.map.put(1, 1);
		engine.getProtoMgr().getSess().sendPacket(sip);
	}

	// 推流状态
	private void onVideoPublishStatus(byte[] data) {
		// Event 128: the publish status is passed through unchanged as message 113.
		MediaEvents.VideoPublishEvent videoStartPublishInfo = new MediaEvents.VideoPublishEvent();
		videoStartPublishInfo.unmarshall(data);
		MediaLog.info(this, "[callBack] onVideoPublishStatus %s",
				videoStartPublishInfo.toString());

		MediaTypes.VideoPublishStatus vps = new MediaTypes.VideoPublishStatus(
				videoStartPublishInfo.status);
		engine.sendMessage(113, vps);
	}

	/**
	 * Event 129: the loss rate and rtt are forwarded as message 114 without scaling, unlike in
	 * onVideoDLLossRate. Nothing is logged.
	 */
	private void onVideoP2PInfo(byte[] data) {
		MediaEvents.VideoUplinkLossEvent videoPublisher2ViewerRefInfo = new MediaEvents.VideoUplinkLossEvent();
		videoPublisher2ViewerRefInfo.unmarshall(data);

		MediaTypes.VideoUplinkLossRateInfo vulrf = new MediaTypes.VideoUplinkLossRateInfo(
				videoPublisher2ViewerRefInfo.lossRate, videoPublisher2ViewerRefInfo.rtt);
		engine.sendMessage(114, vulrf);
	}

	/**
	 * Event 140: the uid, publish id, flv id, status and flv ip go out as message 116.
	 */
	private void onFlvHttpStatus(byte[] data) {
		MediaEvents.FlvHttpEvent videoHttpInfo = new MediaEvents.FlvHttpEvent();
		videoHttpInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onFlvHttpStatus %s",
				videoHttpInfo.toString());

		MediaTypes.FlvHttpStatusInfo hsi = new MediaTypes.FlvHttpStatusInfo(
				videoHttpInfo.uid, videoHttpInfo.publishId, videoHttpInfo.flvId,
				videoHttpInfo.status, videoHttpInfo.flvIp);
		engine.sendMessage(116, hsi);
	}

	/**
	 * Event 143: the uid, group id, stream id and the int and string data go out as message 115.
	 */
	private void onAnchorBroadcastData(byte[] data) {
		MediaEvents.AnchorBroadcastEvent anchorData = new MediaEvents.AnchorBroadcastEvent();
		anchorData.unmarshall(data);

		MediaLog.info(this, "[callBack] onAnchorBroadcastData %s", anchorData.toString());

		MediaTypes.AnchorBroadcastData abd = new MediaTypes.AnchorBroadcastData();
		abd.uid = anchorData.uid;
		abd.userGroupId = anchorData.userGroupId;
		abd.streamId = anchorData.streamId;
		abd.intDatas = anchorData.intDatas;
		abd.strDatas = anchorData.strDatas;
		engine.sendMessage(115, abd);
	}

	/**
	 * Event 144: the app id and stat items are forwarded as message 117.
	 */
	private void onPreSecVideoP2PStat(byte[] data) {
		MediaEvents.P2PStatEvent preSecVideoP2PStat = new MediaEvents.P2PStatEvent();
		preSecVideoP2PStat.unmarshall(data);

		MediaLog.info(this, "[callBack] onPreSecVideoP2PStat %s",
				preSecVideoP2PStat.toString());

		MediaTypes.VideoP2PStatInfo vpsi = new MediaTypes.VideoP2PStatInfo();
		vpsi.appId = preSecVideoP2PStat.appId;
		vpsi.statItems = preSecVideoP2PStat.statItems;
		engine.sendMessage(117, vpsi);
	}

	/**
	 * Event 161: the diagnose result map is forwarded as message 213.
	 */
	private void onAudioDiagnoseRes(byte[] data) {
		MediaEvents.AudioDiagnoseEvent audioDiagnoseResInfo = new MediaEvents.AudioDiagnoseEvent();
		audioDiagnoseResInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onAudioDiagnoseRes %s",
				audioDiagnoseResInfo.toString());

		MediaTypes.AudioDiagnoseResInfo adri = new MediaTypes.AudioDiagnoseResInfo();
		adri.mapDiagnoseRes = audioDiagnoseResInfo.mapDiagnoseRes;
		engine.sendMessage(213, adri);
	}

	/**
	 * Event 145: the uid and error type are posted as message 208. The only log for this event is
	 * written in the switch before this call.
	 */
	private void onChannelCaptureError(byte[] data) {
		MediaEvents.CaptureErrorEvent captureErrorInfo = new MediaEvents.CaptureErrorEvent();
		captureErrorInfo.unmarshall(data);

		MediaTypes.AudioCaptureErrorInfo acei = new MediaTypes.AudioCaptureErrorInfo(
				captureErrorInfo.uid, captureErrorInfo.errorType);
		engine.sendMessage(208, acei);
	}

	/**
	 * Event 160: the mixed capture volume is forwarded as message 212. Nothing is logged.
	 */
	private void onAudioMixStatus(byte[] data) {
		MediaEvents.AudioMixVolumeEvent mixAudioVolume = new MediaEvents.AudioMixVolumeEvent();
		mixAudioVolume.unmarshall(data);

		MediaTypes.AudioCaptureVolumeInfo acvi = new MediaTypes.AudioCaptureVolumeInfo(
				mixAudioVolume.volume);
		engine.sendMessage(212, acvi);
	}

	/**
	 * Event 155: the parsed uid and volume become an AudioRenderVolumeInfo, posted as message 222.
	 */
	private void onChannelMonitor(byte[] data) {
		MediaEvents.ChannelMonitorEvent channelMonitorStat = new MediaEvents.ChannelMonitorEvent();
		channelMonitorStat.unmarshall(data);

		MediaTypes.AudioRenderVolumeInfo arvi = new MediaTypes.AudioRenderVolumeInfo(
				channelMonitorStat.uid, channelMonitorStat.volume);
		engine.sendMessage(222, arvi);
	}

	/**
	 * Event 193: the uid and its render pts are posted as message 225.
	 */
	private void onAudioRecvStatus(byte[] data) {
		MediaEvents.AudioRenderPtsEvent playerOpenedInfo = new MediaEvents.AudioRenderPtsEvent();
		playerOpenedInfo.unmarshall(data);

		MediaTypes.AudioRenderPTS arpts = new MediaTypes.AudioRenderPTS(
				playerOpenedInfo.uid, playerOpenedInfo.pts);
		engine.sendMessage(225, arpts);
	}

	/**
	 * Event 194: the capture pts alone is posted as message 226.
	 */
	private void onAudioEndpoint(byte[] data) {
		MediaEvents.AudioCapturePtsEvent capturePTS = new MediaEvents.AudioCapturePtsEvent();
		capturePTS.unmarshall(data);

		MediaTypes.AudioCapturePTS acpts = new MediaTypes.AudioCapturePTS(
				capturePTS.pts);
		engine.sendMessage(226, acpts);
	}

	/**
	 * Event 180: the payload is read as a beat-tracker reading, and its bpm and power are posted
	 * as message 220.
	 */
	private void onPlayerState(byte[] data) {
		MediaEvents.BeatTrackerEvent beatTrackerValue = new MediaEvents.BeatTrackerEvent();
		beatTrackerValue.unmarshall(data);

		MediaTypes.AudioBeatTrackerValueInfo abtvi = new MediaTypes.AudioBeatTrackerValueInfo(
				beatTrackerValue.bpm, beatTrackerValue.power);
		engine.sendMessage(220, abtvi);
	}

	/**
	 * Event 181: the payload is unmarshalled, and message 221 carries a newly built
	 * StreamConfigBase.
	 */
	private void onPlayerClosed(byte[] data) {
		MediaEvents.PlayerClosedEvent playerClosed = new MediaEvents.PlayerClosedEvent();
		playerClosed.unmarshall(data);

		MediaTypes.StreamConfigBase scb = new MediaTypes.StreamConfigBase();
		engine.sendMessage(221, scb);
	}

	/**
	 * Event 191: forwards the encoded audio buffer with its sample rate, channels, bit rate and
	 * timestamp. The length comes from data.length, so a null data field throws a
	 * NullPointerException before anything is posted.
	 */
	private void onStreamPlayStatus(byte[] data) {
		MediaEvents.AudioEncodeDataEvent encodePCMInfo = new MediaEvents.AudioEncodeDataEvent();
		encodePCMInfo.unmarshall(data);

		MediaTypes.AudioEncodeDataInfo aed = new MediaTypes.AudioEncodeDataInfo(
				encodePCMInfo.data, encodePCMInfo.data.length, encodePCMInfo.sampleRate, encodePCMInfo.channels,
				encodePCMInfo.bitrate, encodePCMInfo.timestamp);
		engine.sendMessage(223, aed);
	}

	/**
	 * Event 192: posts the mic capture PCM with its length, sample rate and channels as message
	 * 224. It has the same data.length dependence as onStreamPlayStatus, and it writes no log.
	 */
	private void onMediaStatus(byte[] data) {
		MediaEvents.AudioMicCaptureEvent audioCapturePTS = new MediaEvents.AudioMicCaptureEvent();
		audioCapturePTS.unmarshall(data);
		MediaTypes.AudioMicCaptureDataInfo amci = new MediaTypes.AudioMicCaptureDataInfo(
				audioCapturePTS.data, audioCapturePTS.data.length, audioCapturePTS.sampleRate,
				audioCapturePTS.channels);
		engine.sendMessage(224, amci);
	}

	/**
	 * Event 149: the app, business and program ids are posted as message 121.
	 */
	private void onVideoServerRecordRes(byte[] data) {
		MediaEvents.ServerRecordEvent videoServerRecordRes = new MediaEvents.ServerRecordEvent();
		videoServerRecordRes.unmarshall(data);

		MediaLog.info(this, "[callBack] onVideoServerRecordRes %s",
				videoServerRecordRes.toString());

		MediaTypes.ServerRecordRes srr = new MediaTypes.ServerRecordRes();
		srr.appId = videoServerRecordRes.appId;
		srr.businessId = videoServerRecordRes.businessId;
		srr.programId = videoServerRecordRes.programId;
		engine.sendMessage(121, srr);
	}

	/**
	 * Event 148: relays the payload to the session as a KeyedListPacket under the event's own uri.
	 * Nothing is posted to the engine's message queue.
	 */
	private void onSignalBroadcast(byte[] data) {
		MediaEvents.SignalBroadcastEvent signalPacket = new MediaEvents.SignalBroadcastEvent();
		signalPacket.unmarshall(data);

		MediaLog.info(this, "[callBack] onSignalBroadcast %s", signalPacket.toString());

		// The packet takes an array of sids. Here the array always holds exactly one element, the
		// event's sid.
		long[] sids = new long[1];
		sids[0] = signalPacket.sid;

		OutletPackets.KeyedListPacket klp = new OutletPackets.KeyedListPacket(
				signalPacket.uri, false, sids, signalPacket.payload);

		engine.getProtoMgr().getSess().sendPacket(klp);
	}

	/**
	 * Event 150: the app id, uid and bit rate are posted as message 122.
	 */
	private void onDynamicBitRate(byte[] data) {
		MediaEvents.DynamicBitRateEvent dynamicCtrlInfo = new MediaEvents.DynamicBitRateEvent();
		dynamicCtrlInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onDynamicBitRate %s",
				dynamicCtrlInfo.toString());

		MediaTypes.DynamicBitRateInfo dbri = new MediaTypes.DynamicBitRateInfo(
				dynamicCtrlInfo.appId, dynamicCtrlInfo.uid, dynamicCtrlInfo.bitRate);
		engine.sendMessage(122, dbri);
	}

	/**
	 * Event 152: the payload is not parsed. It is sent as is through the login sender, paired with
	 * the wall-clock time in milliseconds taken on entry.
	 */
	private void onMediaSignalPing(byte[] data) {
		long now = System.currentTimeMillis();

		MediaLog.info(this, "[sigMod] onMediaSignalPing, now %d", now);

		ProtoMessages.LongBytesPacket lbp = new ProtoMessages.LongBytesPacket(now, data);
		engine.getProtoMgr().getLogin().sendRequest(lbp);
	}

	// 网络状态包信息回调
	private void onMediaStat(byte[] data) {
		// Event 153: the parsed statType picks one of four senders. Each sender receives the uid,
		// the int stats and the per-stream stats.
		MediaEvents.MediaStatEvent al = new MediaEvents.MediaStatEvent();
		al.unmarshall(data);

		MediaLog.info(this, "[callBack] onMediaStat %s", al.toString());

		// These are separate if statements, but statType can match only one of them. A type
		// outside 0 to 3 sends nothing.
		if (al.statType == 0) {
			sendStatSessionInfo(al.uid, al.intData, al.videoData);
		}

		if (al.statType == 1) {
			sendStatChannelInfo(al.uid, al.intData, al.videoData);
		}

		if (al.statType == 2) {
			sendStatPeerInfo(al.uid, al.intData, al.videoData);
		}

		if (al.statType == 3) {
			sendStatOtherInfo(al.uid, al.intData, al.videoData);
		}
	}

	/**
	 * Event 185: only the port is forwarded, as message 306.
	 */
	private void onRtmpServerStatus(byte[] data) {
		MediaEvents.RtmpServerStatusEvent rtmpServerStatusInfo = new MediaEvents.RtmpServerStatusEvent();
		rtmpServerStatusInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onRtmpServerStatus %s",
				rtmpServerStatusInfo.toString());

		MediaTypes.RtmpServerStatusInfo rssi = new MediaTypes.RtmpServerStatusInfo();
		rssi.port = rtmpServerStatusInfo.port;
		engine.sendMessage(306, rssi);
	}

	/**
	 * Event 186: the stream id, status and extra info are posted as message 307.
	 */
	private void onRtmpClientStatus(byte[] data) {
		MediaEvents.RtmpClientStatusEvent rtmpClientStatusInfo = new MediaEvents.RtmpClientStatusEvent();
		rtmpClientStatusInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onRtmpClientStatus %s",
				rtmpClientStatusInfo.toString());

		MediaTypes.RtmpClientStatusInfo rcsi = new MediaTypes.RtmpClientStatusInfo();
		rcsi.streamId = rtmpClientStatusInfo.streamId;
		rcsi.status = rtmpClientStatusInfo.status;
		rcsi.extraInfo = rtmpClientStatusInfo.extraInfo;

		engine.sendMessage(307, rcsi);
	}

	/**
	 * Event 187: the stream id and metadata are posted as message 308.
	 */
	private void onRtmpMetaData(byte[] data) {
		MediaEvents.RtmpMetaDataEvent rtmpMetadataInfo = new MediaEvents.RtmpMetaDataEvent();
		rtmpMetadataInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onRtmpMetaData %s",
				rtmpMetadataInfo.toString());

		MediaTypes.RtmpMetaDataInfo rmdi = new MediaTypes.RtmpMetaDataInfo();
		rmdi.streamId = rtmpMetadataInfo.streamId;
		rmdi.metaData = rtmpMetadataInfo.metaData;

		engine.sendMessage(308, rmdi);
	}

	/**
	 * Event 188: vefi.frame is dereferenced directly, so VideoEncodedFrameInfo must create it on
	 * construction. The frame's data, pts, dts and type are posted as message 309. Nothing is
	 * logged.
	 */
	private void onVideoEncodedFrame(byte[] data) {
		MediaEvents.EncodedFrameEvent videoEncodedFrameData = new MediaEvents.EncodedFrameEvent();
		videoEncodedFrameData.unmarshall(data);

		MediaTypes.VideoEncodedFrameInfo vefi = new MediaTypes.VideoEncodedFrameInfo();
		vefi.frame.data = videoEncodedFrameData.data;
		vefi.frame.pts = videoEncodedFrameData.pts;
		vefi.frame.dts = videoEncodedFrameData.dts;
		vefi.frame.frameType = videoEncodedFrameData.frameType;

		engine.sendMessage(309, vefi);
	}

	/**
	 * Event 156: the app id, status and result code are posted as message 302.
	 */
	private void onRtmpStreamRes(byte[] data) {
		MediaEvents.RtmpStreamResEvent rtmpStreamRes = new MediaEvents.RtmpStreamResEvent();
		rtmpStreamRes.unmarshall(data);

		MediaLog.info(this, "[callBack] onRtmpStreamRes %s",
				rtmpStreamRes.toString());

		MediaTypes.RtmpStreamResInfo rsri = new MediaTypes.RtmpStreamResInfo();
		rsri.appId = rtmpStreamRes.appId;
		rsri.status = rtmpStreamRes.status;
		rsri.resCode = rtmpStreamRes.resCode;
		engine.sendMessage(302, rsri);
	}

	/**
	 * statType 0: builds a viewer stat object from the int map and one StreamStatInfo per video
	 * stream, then posts it as message 123.
	 */
	private void sendStatSessionInfo(long streamId,
			Map<Integer, Integer> intData, Map<Long, MediaEvents.StreamStat> videoData) {
		MediaTypes.StreamStatInfo ssi = null;
		MediaTypes.VideoViewerStatInfo vvsi = new MediaTypes.VideoViewerStatInfo();
		// The parameter named streamId actually receives the event's uid, and it is stored here as
		// uid.
		vvsi.uid = streamId;
		vvsi.statMap = intData;

		// Each entry keeps its key, and only the statData of each StreamStat is carried over. An
		// empty videoData leaves streamMap as constructed.
		for (Map.Entry<Long, MediaEvents.StreamStat> entry : videoData
				.entrySet()) {
			ssi = new MediaTypes.StreamStatInfo();
			ssi.dataMap = entry.getValue().statData;
			vvsi.streamMap.put(entry.getKey(), ssi);
		}

		engine.sendMessage(123, vvsi);
	}

	/**
	 * statType 1: same shape as sendStatSessionInfo, but fills a publisher stat object and posts
	 * it as message 124.
	 */
	private void sendStatChannelInfo(long streamId,
			Map<Integer, Integer> intData, Map<Long, MediaEvents.StreamStat> videoData) {
		MediaTypes.StreamStatInfo ssi = null;
		MediaTypes.VideoPublisherStatInfo vpsi = new MediaTypes.VideoPublisherStatInfo();
		vpsi.uid = streamId;
		vpsi.statMap = intData;

		for (Map.Entry<Long, MediaEvents.StreamStat> entry : videoData
				.entrySet()) {
			ssi = new MediaTypes.StreamStatInfo();
			ssi.dataMap = entry.getValue().statData;
			vpsi.streamMap.put(entry.getKey(), ssi);
		}

		engine.sendMessage(124, vpsi);
	}

	/**
	 * statType 2: only the uid and int stats go into message 130. videoData is not read.
	 */
	private void sendStatPeerInfo(long streamId,
			Map<Integer, Integer> intData, Map<Long, MediaEvents.StreamStat> videoData) {
		MediaTypes.VideoViewLossNotifyInfo vvlni = new MediaTypes.VideoViewLossNotifyInfo();
		vvlni.uid = streamId;
		vvlni.statMap = intData;

		engine.sendMessage(130,
				vvlni);
	}

	/**
	 * statType 3: like statType 2, but posted as a publisher loss notice, message 131. videoData
	 * is not read.
	 */
	private void sendStatOtherInfo(long streamId,
			Map<Integer, Integer> intData, Map<Long, MediaEvents.StreamStat> videoData) {
		MediaTypes.VideoPublisherLossNotifyInfo vpsi = new MediaTypes.VideoPublisherLossNotifyInfo();
		vpsi.uid = streamId;
		vpsi.statMap = intData;

		engine.sendMessage(131,
				vpsi);
	}

	/**
	 * Event 157: the app id and the new-group flag are posted as message 127.
	 */
	private void onNotifyVideoBroadcastGroup(byte[] data) {
		MediaEvents.BroadcastGroupEvent videoBroadcastGroupInfo = new MediaEvents.BroadcastGroupEvent();
		videoBroadcastGroupInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onNotifyVideoBroadCastGroup %s",
				videoBroadcastGroupInfo.toString());

		MediaTypes.VideoBroadcastGroupInfo vbgi = new MediaTypes.VideoBroadcastGroupInfo();
		vbgi.appId = videoBroadcastGroupInfo.appId;
		vbgi.isNewBroadCastGroup = videoBroadcastGroupInfo.isNewBroadCastGroup;

		engine.sendMessage(
				127,
				vbgi);
	}

	/**
	 * Event 158: rebuilds a two-level config tree. The outer level maps a speaker key to its
	 * speaker config, and each speaker config maps a channel key to a channel config.
	 */
	private void onNotifyStreamConfig(byte[] data) {
		MediaEvents.StreamConfigEvent videoCfgChangeInfo = new MediaEvents.StreamConfigEvent();
		videoCfgChangeInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onNotifyStreamConfig %s",
				videoCfgChangeInfo.toString());

		MediaTypes.AudienceStreamConfigInfo asci = new MediaTypes.AudienceStreamConfigInfo();
		MediaTypes.SpeakerStreamConfigInfo ssci = null;
		MediaTypes.ChannelConfigInfo cci = null;

		// A new SpeakerStreamConfigInfo is created for each speaker, so the reused ssci and cci
		// variables never share an object between entries. Keys are copied as they are.
		for (Map.Entry<Long, MediaEvents.SpeakerStreamConfig> bzentry : videoCfgChangeInfo.speakerConfigs
				.entrySet()) {
			ssci = new MediaTypes.SpeakerStreamConfigInfo();
			ssci.subSid = bzentry.getValue().subSid;
			ssci.appId = bzentry.getValue().appId;

			// Only hasVideo and metaData are carried over from each channel config.
			for (Map.Entry<Integer, MediaEvents.ChannelConfig> cfentry : bzentry
					.getValue().channelConfigs.entrySet()) {
				cci = new MediaTypes.ChannelConfigInfo();
				cci.hasVideo = cfentry.getValue().hasVideo;
				cci.metaData = cfentry.getValue().metaData;
				ssci.channelConfigs.put(cfentry.getKey(), cci);
			}

			// Each speaker entry is stored after its channel map is filled. An empty
			// speakerConfigs still posts message 128, with an empty map.
			asci.streamKeyToConfig.put(bzentry.getKey(), ssci);
		}

		engine.sendMessage(128, asci);
	}

	/**
	 * Event 159: the publish, group and stream ids, with their metadata, are posted as message
	 * 129.
	 */
	private void onVideoPublisherMetaData(byte[] data) {
		MediaEvents.PublisherMetaDataEvent videoMetaDataResInfo = new MediaEvents.PublisherMetaDataEvent();
		videoMetaDataResInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onVideoPublisherMetaData %s",
				videoMetaDataResInfo.toString());

		MediaTypes.VideoMetaDataInfo vmdi = new MediaTypes.VideoMetaDataInfo();
		vmdi.publishId = videoMetaDataResInfo.publishId;
		vmdi.userGroupId = videoMetaDataResInfo.userGroupId;
		vmdi.streamId = videoMetaDataResInfo.streamId;
		vmdi.metaDatas = videoMetaDataResInfo.metaData;
		engine.sendMessage(129,
				vmdi);
	}

	/**
	 * Event 162: the app id and status are posted as message 303.
	 */
	private void onRtmpPublishStatus(byte[] data) {
		MediaEvents.RtmpPublishStatusEvent rtmpPublishInfo = new MediaEvents.RtmpPublishStatusEvent();
		rtmpPublishInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onRtmpPublishStatus %s",
				rtmpPublishInfo.toString());
		MediaTypes.RtmpPublishStatusInfo rpsi = new MediaTypes.RtmpPublishStatusInfo();
		rpsi.appId = rtmpPublishInfo.appId;
		rpsi.status = rtmpPublishInfo.status;
		engine.sendMessage(303, rpsi);
	}

	/**
	 * Event 163: the app id, status, subSid and publish id are posted as message 304.
	 */
	private void onNotifyForwardStatus(byte[] data) {
		MediaEvents.ForwardStatusEvent forwardStatus = new MediaEvents.ForwardStatusEvent();
		forwardStatus.unmarshall(data);

		MediaLog.info(this,
				"[callBack] onNotifyForwardStatus %s", forwardStatus.toString());
		MediaTypes.NotifyForwardStatusInfo fsi = new MediaTypes.NotifyForwardStatusInfo();
		fsi.appId = forwardStatus.appId;
		fsi.status = forwardStatus.status;
		fsi.subSid = forwardStatus.subSid;
		fsi.publishId = forwardStatus.publishId;
		engine.sendMessage(304, fsi);
	}

	/**
	 * Event 164: the event is parsed and logged. Message 132 carries a new ReservedRtmpMarker with
	 * no fields copied into it.
	 */
	private void onRequestIFrame(byte[] data) {
		MediaEvents.RequestIFrameEvent requestIFrame = new MediaEvents.RequestIFrameEvent();
		requestIFrame.unmarshall(data);

		MediaLog.info(this, "[callBack] onRequestIFrame %s",
				requestIFrame.toString());

		MediaTypes.ReservedRtmpMarker rrm = new MediaTypes.ReservedRtmpMarker();
		engine.sendMessage(132, rrm);
	}

	/**
	 * Event 165: the low-delay flag is posted as message 133.
	 */
	private void onLowDelayEncodeMode(byte[] data) {
		MediaEvents.LowDelayEncodeEvent videoEncodeModeInfo = new MediaEvents.LowDelayEncodeEvent();
		videoEncodeModeInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onLowDelayEncodeMode %s",
				videoEncodeModeInfo.toString());

		MediaTypes.LowDelayEncodeModeInfo leemi = new MediaTypes.LowDelayEncodeModeInfo();
		leemi.lowDelayMode = videoEncodeModeInfo.lowDelayMode;
		engine.sendMessage(133, leemi);
	}

	/**
	 * Event 190: the info field is posted as message 305.
	 */
	private void onRtmpPublishInfo(byte[] data) {
		MediaEvents.RtmpPublishInfoEvent RtmpPublish = new MediaEvents.RtmpPublishInfoEvent();
		RtmpPublish.unmarshall(data);

		MediaLog.info(this, "[callBack] onRtmpPublishInfo %s",
				RtmpPublish.toString());

		MediaTypes.RtmpPublishInfoInfo rpmi = new MediaTypes.RtmpPublishInfoInfo();
		rpmi.info = RtmpPublish.info;
		engine.sendMessage(305, rpmi);
	}

	/**
	 * Event 183: the play delay and stream id are posted as message 134. Nothing is logged.
	 */
	private void onVideoFeature(byte[] data) {
		MediaEvents.VideoFeatureEvent VideoFeatureInfo = new MediaEvents.VideoFeatureEvent();
		VideoFeatureInfo.unmarshall(data);

		MediaTypes.VideoPlayDelayInfo vpdi = new MediaTypes.VideoPlayDelayInfo();
		vpdi.playDelay = VideoFeatureInfo.playDelay;
		vpdi.streamId = VideoFeatureInfo.streamId;
		engine.sendMessage(134, vpdi);
	}

	/**
	 * Event 184: the app configs are posted as message 135.
	 */
	private void onUninstallSDK(byte[] data) {
		MediaEvents.UninstallSdkEvent UnistallSDK = new MediaEvents.UninstallSdkEvent();
		UnistallSDK.unmarshall(data);

		MediaLog.info(this, "[callBack] onUninstallSDK %s",
				UnistallSDK.toString());

		MediaTypes.UninstallSdkInfo usi = new MediaTypes.UninstallSdkInfo();
		usi.appConfigs = UnistallSDK.appConfigs;
		engine.sendMessage(135, usi);
	}

	/**
	 * Event 166: the adjust value is posted as message 137.
	 */
	private void onPublisherPtsAdjust(byte[] data) {
		MediaEvents.PtsAdjustEvent ptsAdjust = new MediaEvents.PtsAdjustEvent();
		ptsAdjust.unmarshall(data);

		MediaLog.info(this, "[callBack] onPublisherPtsAdjustVal %s",
				ptsAdjust.toString());

		MediaTypes.PublisherPtsAdjustVal ptsAdjustVal = new MediaTypes.PublisherPtsAdjustVal();
		ptsAdjustVal.adjustVal = ptsAdjust.adjustVal;
		engine.sendMessage(137, ptsAdjustVal);
	}

	/**
	 * Events 1000 to 1007 are posted under message codes equal to their event numbers. Each
	 * carries the url plus that event's own fields, and none of them is logged. This handler, for
	 * event 1000, sends the url and state.
	 */
	private void onSessionMediaInfo(byte[] data) {
		MediaEvents.VodStateEvent sessionInfo = new MediaEvents.VodStateEvent();
		sessionInfo.unmarshall(data);

		MediaTypes.VodStateChangeInfo scinfo = new MediaTypes.VodStateChangeInfo();
		scinfo.url = sessionInfo.url;
		scinfo.state = sessionInfo.state;
		engine.sendMessage(1000, scinfo);
	}

	// 会话状态信息
	private void onSessionState(byte[] data) {
		// Event 1001: the url and buffering percent.
		MediaEvents.VodBufferingEvent sessionInfo = new MediaEvents.VodBufferingEvent();
		sessionInfo.unmarshall(data);

		MediaTypes.VodBufferingChangeInfo bcinfo = new MediaTypes.VodBufferingChangeInfo();
		bcinfo.url = sessionInfo.url;
		bcinfo.percent = sessionInfo.percent;
		engine.sendMessage(1001, bcinfo);
	}

	/**
	 * Event 1002: the url and total time.
	 */
	private void onSessionJoinStatus(byte[] data) {
		MediaEvents.VodTotalTimeEvent sessionJoinStatus = new MediaEvents.VodTotalTimeEvent();
		sessionJoinStatus.unmarshall(data);

		MediaTypes.VodTotalTimeInfo vtinfo = new MediaTypes.VodTotalTimeInfo();
		vtinfo.url = sessionJoinStatus.url;
		vtinfo.totalTime = sessionJoinStatus.totalTime;
		engine.sendMessage(1002, vtinfo);
	}

	/**
	 * Event 1003: the url and played time.
	 */
	private void onSessionLeaveStatus(byte[] data) {
		MediaEvents.VodPlayedTimeEvent SessionLeaveStatus = new MediaEvents.VodPlayedTimeEvent();
		SessionLeaveStatus.unmarshall(data);

		MediaTypes.VodPlayedTimeInfo vpinfo = new MediaTypes.VodPlayedTimeInfo();
		vpinfo.url = SessionLeaveStatus.url;
		vpinfo.playedTime = SessionLeaveStatus.playedTime;
		engine.sendMessage(1003, vpinfo);
	}

	/**
	 * Event 1004: the url and cache time.
	 */
	private void onSessionUserStatus(byte[] data) {
		MediaEvents.VodCacheTimeEvent sessionUserStatus = new MediaEvents.VodCacheTimeEvent();
		sessionUserStatus.unmarshall(data);

		MediaTypes.VodCacheTimeInfo vcinfo = new MediaTypes.VodCacheTimeInfo();
		vcinfo.url = sessionUserStatus.url;
		vcinfo.cacheTime = sessionUserStatus.cacheTime;
		engine.sendMessage(1004, vcinfo);
	}

	/**
	 * Event 1005: the url with the video width and height.
	 */
	private void onSessionQualityReport(byte[] data) {
		MediaEvents.VodVideoSizeEvent sessionQualityReport = new MediaEvents.VodVideoSizeEvent();
		sessionQualityReport.unmarshall(data);

		MediaTypes.VodVideoSizeInfo vvsinfo = new MediaTypes.VodVideoSizeInfo();
		vvsinfo.url = sessionQualityReport.url;
		vvsinfo.width = sessionQualityReport.width;
		vvsinfo.height = sessionQualityReport.height;
		engine.sendMessage(1005, vvsinfo);
	}

	/**
	 * Event 1006: the url, status, uid, group id and stream id.
	 */
	private void onSessionStatReport(byte[] data) {
		MediaEvents.VodVideoStreamEvent sessionStatReport = new MediaEvents.VodVideoStreamEvent();
		sessionStatReport.unmarshall(data);

		MediaTypes.VodVideoStreamInfo vvsinfo = new MediaTypes.VodVideoStreamInfo();
		vvsinfo.url = sessionStatReport.url;
		vvsinfo.status = sessionStatReport.status;
		vvsinfo.uid = sessionStatReport.uid;
		vvsinfo.groupId = sessionStatReport.groupId;
		vvsinfo.streamId = sessionStatReport.streamId;
		engine.sendMessage(1006, vvsinfo);
	}

	/**
	 * Event 1007: the url with the error code and status code.
	 */
	private void onSessionCodecInfo(byte[] data) {
		MediaEvents.VodErrorEvent sessionCodecInfo = new MediaEvents.VodErrorEvent();
		sessionCodecInfo.unmarshall(data);

		MediaTypes.VodErrorInfo veinfo = new MediaTypes.VodErrorInfo();
		veinfo.url = sessionCodecInfo.url;
		veinfo.errorCode = sessionCodecInfo.errorCode;
		veinfo.statusCode = sessionCodecInfo.statusCode;
		engine.sendMessage(1007, veinfo);
	}

	// 直播推流状态回调
	private void onLivePublishStatus(byte[] data) {
		// Event 500: the stream name and status are posted as message 500. Events 500 to 506 also
		// keep their own numbers as message codes.
		MediaEvents.LivePublishEvent livePublishInfo = new MediaEvents.LivePublishEvent();
		livePublishInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onLivePublishStatus %s",
				livePublishInfo.toString());

		MediaTypes.PublishStatusInfo psinfo = new MediaTypes.PublishStatusInfo();
		psinfo.streamName = livePublishInfo.streamName;
		psinfo.status = livePublishInfo.status;
		engine.sendMessage(500, psinfo);
	}

	// 直播拉流状态回调
	private void onLiveSubscribeStatus(byte[] data) {
		// Event 501: the stream name and status are posted as message 501.
		MediaEvents.LiveSubscribeEvent liveSubscribeInfo = new MediaEvents.LiveSubscribeEvent();
		liveSubscribeInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onLiveSubscribeStatus %s",
				liveSubscribeInfo.toString());

		MediaTypes.SubscribeStatusInfo ssinfo = new MediaTypes.SubscribeStatusInfo();
		ssinfo.streamName = liveSubscribeInfo.streamName;
		ssinfo.status = liveSubscribeInfo.status;
		engine.sendMessage(501, ssinfo);
	}

	// 直播音频流状态回调
	private void onLiveAudioStreamStatus(byte[] data) {
		// Event 502: the app id, stream name, status, uid and actual uids are posted as message
		// 502.
		MediaEvents.LiveAudioStreamEvent audioInfo = new MediaEvents.LiveAudioStreamEvent();
		audioInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onLiveAudioStreamStatus %s",
				audioInfo.toString());

		MediaTypes.AudioStreamStatusInfo assinfo = new MediaTypes.AudioStreamStatusInfo(
				audioInfo.appId, audioInfo.streamName, audioInfo.status, audioInfo.uid,
				audioInfo.actualUids);

		engine.sendMessage(502, assinfo);
	}

	// 直播视频流状态回调
	private void onLiveVideoStreamStatus(byte[] data) {
		// Event 503: always posts message 503 first, and only afterwards may send a session
		// packet.
		MediaEvents.LiveVideoStreamEvent videoStreamInfo = new MediaEvents.LiveVideoStreamEvent();
		videoStreamInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onLiveVideoStreamStatus %s",
				videoStreamInfo.toString());

		MediaTypes.VideoStreamStatusInfo vssinfo = new MediaTypes.VideoStreamStatusInfo(
				videoStreamInfo.appId, videoStreamInfo.streamName, videoStreamInfo.status,
				videoStreamInfo.streamId);

		engine.sendMessage(503, vssinfo);

		// The packet is sent only when the status equals the roleSecond code. It is the same
		// SparseIntPacket, with the pair 1 to 1, that onVideoStreamStarted sends.
		if (MediaTypes.LiveRoleCodes.roleSecond == videoStreamInfo.status) {
			long subSid = MediaVideoImp.joinSubSid;
			long id = engine.getProtoMgr().getSess().getSid();
			OutletPackets.SparseIntPacket sip = new OutletPackets.SparseIntPacket(subSid, id);
			sip.map.put(1, 1);
			engine.getProtoMgr().getSess().sendPacket(sip);
		}
	}

	/**
	 * Event 505: the payload is read as SEI data. The stream id, pts, render stamp and data list
	 * are posted as message 505. Nothing is logged.
	 */
	private void onLiveRecordStatus(byte[] data) {
		MediaEvents.SeiEvent perSecondSeiInfo = new MediaEvents.SeiEvent();
		perSecondSeiInfo.unmarshall(data);

		MediaTypes.LiveStreamSeiData seinfo = new MediaTypes.LiveStreamSeiData();
		seinfo.streamId = perSecondSeiInfo.streamId;
		seinfo.pts = perSecondSeiInfo.pts;
		seinfo.renderStamp = perSecondSeiInfo.renderStamp;
		seinfo.dataList = perSecondSeiInfo.dataList;
		engine.sendMessage(505, seinfo);
	}

	// 音视频流线路信息
	private void onLiveStreamLineInfo(byte[] data) {
		// Event 504: copies the current line sequence, its source and the per-app line lists, then
		// posts message 504.
		MediaEvents.StreamLineEvent streamLineInfo = new MediaEvents.StreamLineEvent();
		streamLineInfo.unmarshall(data);

		MediaLog.info(this, "[callBack] onLiveStreamLineInfo %s",
				streamLineInfo.toString());

		MediaTypes.LiveStreamLineInfo lsli = new MediaTypes.LiveStreamLineInfo();
		lsli.curLineSeq = streamLineInfo.curLineSeq;
		lsli.lineFrom = streamLineInfo.lineFrom;

		// Each line list is copied in order into a new list of StreamLineInfo holding the stream
		// name and its lines. An empty list stays an empty entry under its key.
		for (Map.Entry<Integer, List<MediaEvents.StreamLine>> entry : streamLineInfo.appIdToLines
				.entrySet()) {
			List<MediaTypes.StreamLineInfo> av = new ArrayList<MediaTypes.StreamLineInfo>();
			for (MediaEvents.StreamLine sli : entry.getValue()) {
				av.add(new MediaTypes.StreamLineInfo(sli.streamName, sli.lines));
			}
			// Each key gets its own new list. Keys come from a map, so the same key is never
			// written twice.
			lsli.appIdToLineMap.put(entry.getKey(), av);
		}
		engine.sendMessage(504, lsli);
	}

	/**
	 * Event 506: the log line is written after the result object is built, so it prints the
	 * outgoing LiveSdkAuthResNotify rather than the parsed event.
	 */
	private void onLiveSdkAuthResNotify(byte[] data) {
		final MediaEvents.SdkAuthEvent authInfo = new MediaEvents.SdkAuthEvent();
		authInfo.unmarshall(data);
		MediaTypes.LiveSdkAuthResNotify authRes = new MediaTypes.LiveSdkAuthResNotify();
		authRes.appId = authInfo.appId;
		authRes.uid = authInfo.uid;
		authRes.sdkAuthResult = authInfo.sdkAuthResult;
		MediaLog.info(this, "[callBack] onLiveSdkAuthResNotify MediaVideoImp.sendMessage [%s]", authRes.toString());
		engine.sendMessage(506, authRes);
	}

}
