package com.yy.a.velrilor.basesdk.mobilelive.audience;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.mobilelive.bean.ViewerInfo;

/**
 * Viewers of a mobile live.
 */
public interface AudienceService extends Component {
    void queryAudienceCount();
    void queryAudience(long uid);
    ViewerInfo getAudience(long uid);
    void queryAudienceList(int offset, int count);
    void queryLiveAudience(long liveId);
}
