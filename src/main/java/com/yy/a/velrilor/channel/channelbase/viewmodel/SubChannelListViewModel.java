/*
 * Keeps an Activity-scoped view of the current channel: the constructor looks up a channel
 * component and an event bus from ComMgrImpl by id. It subscribes to ChannelRoleEvent, and each
 * event is pushed into a LiveData2 for the UI. The getters and send read through the channel
 * component and return 0, null or nothing when the lookup failed. release() hands the one stored
 * subscription back to the bus. hasAdminRole combines the user component's uid with the channel's
 * role table.
 */
package com.yy.a.velrilor.channel.channelbase.viewmodel;

import android.app.Application;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelRoleEvent;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.livedata.LiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class SubChannelListViewModel extends ActivityViewModel {
    private LiveData2<ChannelRoleEvent> channelLiveData = new LiveData2<>();
    private EventBus eventBus;
    private ChannelInfo channelService;
    /**
     * Single slot so release() can pass the whole array to unsubscribe; the slot stays null when
     * no event bus was found.
     */
    private Disposable[] subscriptions = new Disposable[1];
    public SubChannelListViewModel(Application application) {
        super(application);
        initServices();
    }

    public LiveData2<ChannelRoleEvent> getChannelLiveData() {
        return channelLiveData;
    }

    private void initServices() {
        // Either lookup may return null, which is why every method below checks the field before
        // use.
        channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelInfo.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(ChannelRoleEvent.class, new Consumer<ChannelRoleEvent>() {
                @Override
                public void accept(ChannelRoleEvent event) throws Exception {
                    channelLiveData.setValue(event);
                }
            }, true);
        }
    }

    @Override
    public void release() {
        super.release();
        if (eventBus != null) {
            // Only unsubscribes when a bus was found, since otherwise nothing was subscribed.
            eventBus.unsubscribe(subscriptions);
        }
    }

    public long getChannelUid() {
        return null != channelService ? channelService.getChannelUid() : 0;
    }

    public long getChannelSid() {
        return null != channelService ? channelService.getChannelSid() : 0;
    }

    public TypeInfo.ChannelInfo getChannelInfo() {
        return null != channelService ? channelService.getChannelDetail() : null;
    }

    public void sendChannelData(long uid, byte[] data) {
        if (null != channelService) {
            channelService.send(uid, data);
        }
    }

    /**
     * Uses uid 0 as the current user if the user component is missing; e.g. a stored role value of
     * 150 or 200 gives true, while 149, a missing entry or a missing role map gives false.
     */
    public boolean hasAdminRole(long uid) {
        long myUid = 0;
        UserService userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        if (null != userService) {
            myUid = userService.getUid();
        }
        boolean hasAdminRole = false;
        // Outer map is keyed by the current user's uid, inner map by the uid being checked.
        Map<Long, TypeInfo.ChannelRole> roles = null != channelService
                ? channelService.getRoles().get(myUid) : null;
        if (null != roles) {
            TypeInfo.ChannelRole role = roles.get(uid);
            // role values of 150 and above count as admin
            hasAdminRole = (null != role && role.getValue() >= 150);
        }
        return hasAdminRole;
    }
}
