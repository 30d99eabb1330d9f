package com.yy.a.velrilor.call.match;

import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.call.control.CallComponents;
import com.yy.a.velrilor.basesdk.call.control.CallController;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;
import com.yy.a.velrilor.call.CallPermissionListener;
import com.yy.a.velrilor.call.CallService2;
import com.yy.a.velrilor.call.match2.*;
import com.yy.app.velrilor.basesdk.call.model.*;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Keeps the call state of the astrolabe call and sends the match and call requests through the
 * call service. A state change is published as a CallStateChange; the server's replies are
 * published as the types the call screens read: a match (70) as CallDetail, the accepted match's
 * talk (56) as CallSession, an invite (59) and the talking heartbeat (52) as CallTimestamps, the
 * answer (58) as CallRecord, a cancelled call (61) as CallEvent, the match heartbeat (50) and
 * cancel (69) as ResultParam.
 */
public class CallMatchService extends ComponentManager implements CallController, ComponentHandler, CallPermissionListener {
    private static final String TAG = "CallMatchService";

    private CallService2 callManager;
    private LoginApi login;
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
        login = host.getComponentById(2, LoginApi.class);
        callManager = getComponent(CallService2.class);
        callManager.addPermissionListener(this);
    }

    @Override
    public boolean isCallAllowed(int type, String json) {
        long me = login != null ? login.getUid() : 0;
        switch (type) {
            case 70: {
                StartCallMatchRes r = new StartCallMatchRes();
                r.decode(json);
                CallDetail d = new CallDetail();
                d.status = r.ret;
                d.callId = r.retMsg;
                d.startTime = r.matchId;
                d.endTime = r.uid;
                d.duration = r.recUid;
                d.caller = r.userStar;
                d.callee = r.recUidStar;
                d.connectTime = r.totalSeconds;
                d.hangupTime = r.remainSeconds;
                d.reason = r.matchingDegree;
                components.setEngine(d);
                publish(d);
                if (r.ret == 0) {
                    setState(r.uid == me ? CallState.MATCHED : CallState.BEEN_MATCHED);
                }
                return true;
            }
            case 56: {
                AcceptMatchRes r = new AcceptMatchRes();
                r.decode(json);
                CallSession c = new CallSession();
                c.status = r.ret;
                c.callId = r.retMsg;
                c.caller = r.userStar;
                c.callee = r.recUidStar;
                c.startTime = r.talkId;
                c.endTime = r.talkUid;
                c.connectTime = r.talkRecUid;
                c.answerTime = r.rejectUid;
                c.hangupTime = r.totalSeconds;
                c.duration = r.remainSeconds;
                c.waitTime = r.sid;
                c.ringTime = r.ssid;
                c.reason = r.passport;
                c.reasonCode = r.matchingDegree;
                components.setSession(c);
                publish(c);
                setState(r.ret != 0 ? CallState.IDLE : r.talkUid == me ? CallState.CALLING : CallState.BEEN_CALLING);
                return true;
            }
            case 59: {
                CallingUnicast r = new CallingUnicast();
                r.decode(json);
                keepTimes(new CallTimestamps(r.talkId, r.talkTime, r.talkUid, r.talkRecUid, r.sid));
                if (r.talkRecUid == me) {
                    setState(CallState.BEEN_CALLING);
                }
                return true;
            }
            case 52: {
                // The heartbeat's talk keeps the invite's sid.
                TalkingHeartBeatRes r = new TalkingHeartBeatRes();
                r.decode(json);
                CallTimestamps last = components.getTimestamps();
                keepTimes(new CallTimestamps(r.talkId, r.talkTime, r.talkUid, r.talkRecUid, last != null ? last.hangupTime : 0));
                if (r.ret != 0) {
                    setState(CallState.IDLE);
                }
                return true;
            }
            case 58: {
                AnswerCallingRes r = new AnswerCallingRes();
                r.decode(json);
                CallRecord c = new CallRecord();
                c.status = r.ret;
                c.callId = r.retMsg;
                c.startTime = r.talkId;
                c.endTime = r.talkUid;
                c.duration = r.talkRecUid;
                components.setConfig(c);
                publish(c);
                if (r.ret == 0) {
                    keepTalk(r.talkId, r.talkUid, r.talkRecUid);
                }
                setState(r.ret == 0 ? CallState.TALKING : CallState.IDLE);
                return true;
            }
            case 61: {
                CancelCallingRes r = new CancelCallingRes();
                r.decode(json);
                CallEvent e = new CallEvent();
                e.type2 = r.ret;
                e.callId = r.retMsg;
                e.startTime = r.talkId;
                e.endTime = r.talkTime;
                e.connectTime = r.talkUid;
                e.hangupTime = r.talkRecUid;
                components.setChannel(e);
                publish(e);
                keepTalk(0, 0, 0);
                setState(CallState.IDLE);
                return true;
            }
            case 50: {
                CallMatchHeartbeatRes r = new CallMatchHeartbeatRes();
                r.decode(json);
                keepResult(new ResultParam(r.ret, r.retMsg));
                return true;
            }
            case 69: {
                CancelMatchingRes r = new CancelMatchingRes();
                r.decode(json);
                keepResult(new ResultParam(r.ret, r.retMsg));
                return true;
            }
            default:
                return false;
        }
    }

    private void keepTimes(CallTimestamps t) {
        components.setReporter(t);
        publish(t);
    }

    private void keepResult(ResultParam p) {
        components.setListener(p);
        publish(p);
    }

    private void publish(com.yy.app.velrilor.basesdk.event.BaseParam event) {
        if (stateListener != null) {
            stateListener.onEvent(event);
        }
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
