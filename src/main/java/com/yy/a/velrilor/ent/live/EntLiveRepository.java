/*
 * Component contract for live channel data: callers get results through ErrorAwareCallback, except
 * loadFollowedLives, which takes no callback.
 */
package com.yy.a.velrilor.ent.live;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.ent.live.bean.EntertainmentLiveData;
import com.yy.a.velrilor.ent.live.bean.Follow;
import com.yy.a.velrilor.ent.live.response.EntMoreLiveData;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

/**
 * 提供娱乐直播频道的直播信息、网络请求等服务
 *
 */

public interface EntLiveRepository extends Component {

    void loadEntertainmentLive(ErrorAwareCallback<EntertainmentLiveData> callback);

    void loadMoreLive(int tabId, int lastLivingTime, int size, ErrorAwareCallback<EntMoreLiveData> callback);

    /**
     * In EntLiveService the result is published as a MyFollowEvent instead of being returned.
     */
    void loadFollowedLives(long myid);

    void setFollow(long liveUid, boolean followType, ErrorAwareCallback<Follow> callback);
}
