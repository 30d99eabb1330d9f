/*
 * Component contract for user profile state: it is told of logout, user loads, follow changes and
 * refreshes, applies field updates singly or as an id-keyed map, serves a cached personal detail
 * list and loads VIP info asynchronously.
 */
package com.yy.a.velrilor.basesdk.personal;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.login.channel.ChannelList;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

import java.util.Map;

public interface PersonalCallback extends Component {

    void onLogout();

    void onUserLoaded(final long uid);

    void onFollowChanged(long userId);

    void updateField(String key, String value);

    void updateFields(Map<Integer, String> values);

    ChannelList getPersonalDetailCache();

    void onRefresh();

    void onVipInfoLoaded(long uid, ErrorAwareCallback<UserVipInfo> callback);

    void setFollow(long userId, boolean follow);
}
