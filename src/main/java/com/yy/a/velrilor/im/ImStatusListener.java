package com.yy.a.velrilor.im;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * im状态监听
 */
public interface ImStatusListener extends Component {

    /**
     * 收到im服务端时间同步回调
     *
     * @param imServerTime im服务端时间
     */
    void onServerTimeSynced(long imServerTime);

    /**
     * im登录状态发生变化
     *
     * @param loginStatus im登录状态（200或202）
     */
    void onLoginStatusChanged(int loginStatus);

    /**
     * im在线状态发生变化
     *
     * @param onlineState im在线状态
     */
    void onOnlineStatusChanged(int onlineState);

    /**
     * 退出登录
     */
    void onLogout();

    /**
     * im服务端时间
     */
    long getServerTime();


    /**
     * im服务端与本机时间的时间差距
     * @return 毫秒
     */
    long getTimeGap();

}
