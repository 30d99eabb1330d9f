package com.yy.a.velrilor.basesdk.call.cache;

import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.call.event.CallStateEvent;
import com.yy.a.velrilor.basesdk.call.event.CallTalkInfo;
import com.yy.a.velrilor.basesdk.component.Component;

/**
 * The current call: its state and the last state and talk events.
 */
public interface CallCache extends Component {
    CallState getState();
    CallInfo getCallInfo();

    /**
     * The last state event and talk info of the current call.
     */
    interface CallInfo {
        CallStateEvent getStateEvent();

        CallTalkInfo getTalkInfo();
    }
}
