package com.yy.a.velrilor.basesdk.mobilelive;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveSession;
import com.yy.a.velrilor.frameworks.location.LocationInfo;

/**
 * The mobile live component: the live session, chat, praise and audience.
 */
public interface MobileLiveService extends Component {
    void onLogin(String token);
    void setNickName(String nickName);
    void refresh();
    LiveSession getLiveSession();
    long getSubSid(long anchorUid);
    void setLiveToken(String token);
    void sendChat(String text, LocationInfo location, int userLevel);
    void sendPraise(int count);
    void updateViewSize(int width, int height);
    void stopLiveTimer(long channelId);
    void refreshAudience();
    void requestAudience(int page, int pageSize);
    void queryLbsLiveList(LocationInfo location, int beauty, int thin);
}
