package com.yy.a.velrilor.basesdk.call.service;

import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.call.model.CallSession;

/**
 * Matching and calls: state, invitations, heartbeats.
 */
public interface CallCache extends Component {
    void reset();
    CallState getCallState();
    void setCallState(CallState state);
    void requestMatch();
    void sendHeartbeat();
    void sendTalkHeartbeat(long peerUid, long seq, String extra);
    void respondInvite(int answer, long fromUid, long seq, String extra);
    void respondMatch(int answer, long fromUid, long seq, String extra, long matchId);
    void redial(long peerUid, long seq, String extra);
    CallSession getSession();
}
