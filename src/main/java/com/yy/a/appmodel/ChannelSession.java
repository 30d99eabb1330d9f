package com.yy.a.appmodel;

import com.duowan.mobile.model.channel.SessionNode;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.velrilor.basesdk.app.AppStateMonitor;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import java.util.ArrayList;
import java.util.List;

/** The older channel model's session: how the session's events reach the user. */
class ChannelSession {

    static class Config {
        /**
         * The session's events are told to the screens while the app is in the foreground (the app
         * state component's view; none counts as foreground, as the live service reads it).
         */
        boolean shouldNotify() {
            AppStateMonitor state = ComMgrImpl.getInstance().getComponentById(0, AppStateMonitor.class);
            return state == null || !state.isBackground();
        }

        /** The user is in the channel as a guest: not signed in (the app's login component). */
        boolean isVisitorMode() {
            return !AppModel.INSTANCE.getLoginModel().isLoggedIn();
        }
    }

    private final Config config = new Config();

    Config getConfig() {
        return config;
    }

    private final List<Integer> subSids = new ArrayList<>();

    /** The user's roles in the channel changed: the screens are told. */
    void updateMyInfo(int uid) {
        CallbackRegistry.INSTANCE.getCallback(ChannelCallback.MyRole.class).onMyRoleChanged();
    }

    /** The sids of the channel's sub-channel tree. */
    synchronized void setSubSids(List<Integer> sids) {
        subSids.clear();
        subSids.addAll(sids);
    }

    /**
     * The details of the sub-channels under sid, from the tree the channel component holds: each is
     * told to the SessionDetail listeners.
     */
    void requestSubSessions(int sid) {
        ChannelService channel = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        TypeInfo.SubChannelTreeInfo tree = channel.getSubChannelTree();
        TypeInfo.SubChannelTreeInfo node = tree == null || tree.sid == sid || tree.children == null
                ? tree : tree.children.get((long) sid);
        if (node == null || node.children == null) {
            return;
        }
        for (TypeInfo.SubChannelTreeInfo sub : node.children.values()) {
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SessionDetail.class).onSessionDetail(node(sub));
        }
    }

    private static SessionNode node(TypeInfo.SubChannelTreeInfo info) {
        SessionNode node = new SessionNode();
        node.sid = info.sid2 >= 0 ? info.sid2 : info.sid; // the component's children are keyed by sid2
        if (info.children != null) {
            for (TypeInfo.SubChannelTreeInfo sub : info.children.values()) {
                node.addChild(node(sub));
            }
        }
        return node;
    }
}
