/*
 * Declares the call control component: a CallState read and written through getState and setState,
 * notifications for match, call start and call end results, and commands to start a call, cancel
 * matching, hang up and reset.
 */
package com.yy.a.velrilor.basesdk.call.control;

import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.component.Component;

public interface CallController extends Component {

    /**
     * 设置通话状态。
     */
    void setState(CallState newState);

    /**
     * 返回当前通话状态。
     */
    CallState getState();

    CallComponents getComponents();

    /**
     * 匹配通知
     */
    void onMatched(int ret, long callId, long targetId, long price);

    /**
     * 开始计时
     */
    void onCallStarted(int ret, long callId, long targetId, long price, long timestamp);

    /**
     * 重置
     */
   void reset();

    /**
     * 开始/停止匹配
     */
    void startCall(long targetId, long callId, long officialSid);

    /**
     * 结束匹配/通话
     */
    void cancelMatch();

    /**
     * 挂断
     */
    void hangUp();

    void onCallEnded(long uid, long targetUid, long callId);
}
