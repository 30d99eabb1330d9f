/*
 * View model that forwards ChannelInfoMessage events from the bus into a SingleLiveEvent for
 * observers, and answers channel queries through ChannelService. Services are looked up once in
 * the constructor, so a component missing then stays missing. In that case the id getters return
 * 0, getChannelTypeInfo returns null and isAdmin returns false. release must be called to drop the
 * bus subscription.
 */
package com.yy.a.velrilor.channel.channelbase.viewmodel;

import android.app.Application;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelInfoMessage;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 频道主业务
 */
public class ChannelManager extends BaseViewModel {

    private SingleLiveEvent<ChannelInfoMessage> listeners = new SingleLiveEvent<>();
    private ChannelService channelService;
    private EventBus eventBus;
    /**
     * Keeps the one bus subscription, so release can pass the whole array to unsubscribe.

     */
    private Disposable[] subscriptions = new Disposable[1];

    public ChannelManager(Application application) {
        super(application);
        initServices();
    }

    public SingleLiveEvent<ChannelInfoMessage> getListeners() {
        return listeners;
    }

    private void onChannelEvent(ChannelInfoMessage message) throws Exception {
        listeners.setValue(message);
    }

    private void initServices() {
        channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null)
            subscriptions[0] = eventBus.subscribe(ChannelInfoMessage.class, s->onChannelEvent(s), true);
    }

    @Override
    public void release() {
        super.release();
        if (eventBus != null)
            eventBus.unsubscribe(subscriptions);
    }

    public long getTopSid() {
        return channelService != null ? channelService.getChannelId() : 0;
    }

    /**
     * The top sid comes from getChannelId and the sub sid from getSid; both give 0 without a
     * service.
     */
    public long getSubSid() {
        return channelService != null ? channelService.getSid() : 0;
    }

    public TypeInfo.SubChannelTreeInfo getChannelTypeInfo() {
        return channelService != null ? channelService.getSubChannelTree() : null;
    }

    /**
     * Does nothing if no MediaSession component with id 2 is found.
     */
    public void releaseMedia() {
        MediaSession service = ComMgrImpl.getInstance().getComponentById(2, MediaSession.class);
        if (service != null)
            service.flush();
    }

    /**
     * True when the role for uid, or failing that the role for the top channel id, has a value of
     * at least 150. The role map is looked up by the LoginApi's getUid(), or by 0 when
     * there is no LoginApi.
     */
    public boolean isAdmin(long uid) {
        long loginUid = 0;
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        if (loginApi != null)
            loginUid = loginApi.getUid();
        Map<Long, TypeInfo.ChannelRole> roleMap = channelService != null ? (Map) channelService.getRoleMap().get(loginUid) : null;
        if (roleMap != null) {
            TypeInfo.ChannelRole role = roleMap.get(uid);
            if (role == null)
                role = roleMap.get(getTopSid());
            // For example, a role value of 150 passes and 149 fails, and a role found for uid is
            // used even below 150, with no fallback to the top sid.
            if (role != null && role.getValue() >= 150)
                return true;
        }
        return false;
    }
}
