package com.yy.appmodel;

import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.ent.live.EntLiveRepository;
import com.yy.a.velrilor.ent.live.response.EntMoreLiveData;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' live-list model (live model, live and contact managers): lists, follows and
 * anchors, through the app's live list and PK list services.
 */
public class LiveModel {

    /**
     * The first num lives of one tab, from the entertainment live service (as its more-lives list
     * asks: the tab and its parent), told to LiveCallback.LiveList observers.
     */
    public void requestLiveList(final Tab tab, int num) {
        EntLiveRepository lives = ComMgrImpl.getInstance().getComponentById(101, EntLiveRepository.class);
        lives.loadMoreLive(tab.tabId, tab.pId, num, new ErrorAwareCallback<EntMoreLiveData>() {
            @Override
            public void onSuccess(EntMoreLiveData data) {
                List<Live> list = new ArrayList<>();
                if (data != null && data.getLiveList() != null) {
                    for (LiveBean bean : data.getLiveList()) {
                        list.add(toLive(bean));
                    }
                }
                CallbackRegistry.INSTANCE.getCallback(LiveCallback.LiveList.class).onLiveList(tab, list);
            }

            @Override
            public void onError(int error, String errorInfo) {
                CallbackRegistry.INSTANCE.getCallback(LiveCallback.LiveList.class).onFail();
            }
        });
    }

    private static Live toLive(LiveBean bean) {
        Live live = new Live();
        live.uid = bean.uid;
        live.fansCount = bean.fansCount;
        live.flowerCount = bean.flowerCount;
        live.liveUserName = bean.liveUserName;
        live.liveName = bean.liveName;
        live.liveTime = bean.liveTime;
        live.tabId = bean.tabId;
        live.thumb = bean.thumb;
        live.anchor_name1 = bean.mAnchorName1;
        live.anchor_name2 = bean.mAnchorName2;
        live.url1 = bean.url1;
        live.url2 = bean.url2;
        live.url = bean.url;
        live.userCount = bean.userCount;
        live.channelName = bean.channelName;
        live.headUrl = bean.headUrl;
        live.logoUrl = bean.logoUrl;
        live.isLiving = bean.isLiving == 1;
        live.sid = bean.sid;
        live.asid = bean.asid;
        live.tid = bean.tid;
        live.ssid = bean.ssid;
        live.pId = bean.pId;
        live.name = bean.name;
        live.onlineCount = bean.onlineCount;
        live.liveUid = bean.liveUid;
        live.label = bean.label;
        live.uid1 = bean.uid1;
        live.uid2 = bean.uid2;
        return live;
    }
}
