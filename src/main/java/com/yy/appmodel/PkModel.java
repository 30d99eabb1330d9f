package com.yy.appmodel;

import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.app.velrilor.basesdk.pk.bean.Anchor;
import com.yy.a.velrilor.basesdk.pk.PkService;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' PK model (PK service, manager and model, task manager), through the app's PK
 * components.
 */
public class PkModel {

    /**
     * The PK anchors recommended to the user and those of them the user follows: the PK component's
     * anchor recommend list (as the main find-anchor page asks it), each anchor as a PK user, the
     * followed ones (concern) also in the second list; told to PkCallback.PKNewRecommendAndFollowUser.
     * A failed request tells nothing.
     */
    public void queryRecommendAndFollowUsers() {
        ComMgrImpl.getInstance().getComponentById(100, PkService.class).requestAnchorList(new ErrorAwareCallback<List<Anchor>>() {
            @Override
            public void onSuccess(List<Anchor> anchors) {
                List<PkUserItem> recommend = new ArrayList<>();
                List<PkUserItem> follow = new ArrayList<>();
                if (anchors != null) {
                    for (Anchor anchor : anchors) {
                        PkUserItem user = new PkUserItem();
                        user.uid = anchor.uid;
                        user.nickName = anchor.name;
                        user.avatarUrl = anchor.url;
                        user.sid = anchor.sid;
                        user.subSid = anchor.ssid;
                        user.pid = anchor.pId;
                        recommend.add(user);
                        if (anchor.concern) {
                            follow.add(user);
                        }
                    }
                }
                CallbackRegistry.INSTANCE.getCallback(PkCallback.PKNewRecommendAndFollowUser.class)
                        .onPKRecommendAndFollowUser(recommend, follow);
            }

            @Override
            public void onError(int error, String errorInfo) {
            }
        });
    }
}
