package com.yy.a.velrilor.call.match;

import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.call.control.CallComponents;
import com.yy.a.velrilor.basesdk.call.control.CallController;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;
import com.yy.a.velrilor.call.CallService2;
import com.yy.a.velrilor.call.match2.AcceptMatchReq;
import com.yy.a.velrilor.call.match2.AnswerCallingReq;
import com.yy.a.velrilor.call.match2.CallMatchHeartbeatReq;
import com.yy.a.velrilor.call.match2.CallTransferRequest;
import com.yy.a.velrilor.call.match2.CancelCallingReq;
import com.yy.a.velrilor.call.match2.CancelMatchingReq;
import com.yy.a.velrilor.call.match2.TalkingHeartBeatReq;
import com.yy.app.velrilor.basesdk.call.model.CallStateChange;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Keeps the call state of the astrolabe call and sends the match and call requests through the
 * call service. A state change is published as a CallStateChange.
 */
public class CallMatchService extends ComponentManager implements CallController, ComponentHandler {
    private static final String TAG = "CallMatchService";

    private CallService2 callManager;
    private EventListener stateListener;
    private CallState state = CallState.IDLE;
    private CallComponents components = new CallComponents();

    /**
     * The talk last answered, transferred or kept alive; hangUp cancels it. 0 when there is none.
     */
    private long talkId;
    private long talkUid;
    private long talkRecUid;

    CallMatchService(Component parent) {
        super(parent);
        registerComponentClass(Component.class);
        registerComponentClass(CallController.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int index) {
        stateListener = host.getComponentById(3, EventListener.class);
        callManager = getComponent(CallService2.class);
    }

    @Override
    public synchronized void setState(CallState newState) {
        CallState oldState = state;
        state = newState;
        if (oldState != newState && stateListener != null) {
            Logger.info(TAG, "call state %s -> %s", oldState, newState);
            stateListener.onEvent(new CallStateChange(oldState, newState));
        }
    }

    @Override
    public synchronized CallState getState() {
        return state;
    }

    @Override
    public CallComponents getComponents() {
        return components;
    }

    /**
     * Answers a match: ret is the answer type, callId the match id, targetId and price the two
     * matched uids.
     */
    @Override
    public void onMatched(int ret, long callId, long targetId, long price) {
        send(new AcceptMatchReq(callId, targetId, price, ret));
    }

    /**
     * Answers a call: ret is the answer type, then the talk id, both talk uids and the sid.
     */
    @Override
    public void onCallStarted(int ret, long callId, long targetId, long price, long timestamp) {
        keepTalk(callId, targetId, price);
        send(new AnswerCallingReq(ret, callId, targetId, price, timestamp));
    }

    /**
     * Sent every few seconds while matching, so the server keeps this user in the match queue.
     */
    @Override
    public void reset() {
        send(new CallMatchHeartbeatReq());
    }

    /**
     * Takes over the invited talk: targetId is the old talk id, callId and officialSid the two
     * talk uids.
     */
    @Override
    public void startCall(long targetId, long callId, long officialSid) {
        keepTalk(targetId, callId, officialSid);
        send(new CallTransferRequest((int) targetId, callId, officialSid));
    }

    @Override
    public void cancelMatch() {
        send(new CancelMatchingReq());
        if (getState() == CallState.MATCHING) {
            setState(CallState.IDLE);
        }
    }

    /**
     * Cancels the known talk, or the matching when there is no talk, and goes back to IDLE.
     */
    @Override
    public void hangUp() {
        if (talkId != 0) {
            send(new CancelCallingReq(talkId, talkUid, talkRecUid));
            keepTalk(0, 0, 0);
        } else if (getState() == CallState.MATCHING) {
            send(new CancelMatchingReq());
        }
        setState(CallState.IDLE);
    }

    /**
     * Talking heartbeat, sent every second while the user is in the talk's channel.
     */
    @Override
    public void onCallEnded(long uid, long targetUid, long callId) {
        keepTalk(uid, targetUid, callId);
        send(new TalkingHeartBeatReq(uid, targetUid, callId));
    }

    private void keepTalk(long id, long uid, long recUid) {
        talkId = id;
        talkUid = uid;
        talkRecUid = recUid;
    }

    private void send(JsonCommand request) {
        if (callManager != null) {
            callManager.sendRequest(request);
        } else {
            Logger.error(TAG, "no call service, request %d dropped", request.getCommandId());
        }
    }
}
