/*
 * Tracks the user's channels and current channel id for a fragment and forwards join and leave
 * requests. A UserChannelListEvent with channels makes ChannelInfo query those channels. An empty
 * list instead posts an empty RoleChannelEvent at once. RoleChannelEvent instances from the bus
 * with relationType 0 go to the same roleEvents holder. UserChannelIdEvent values feed
 * channelIdEvents. joinChannel and leaveChannel pass through to the personal service.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.user.event.UserChannelListEvent;
import com.yy.a.velrilor.basesdk.user.event.UserChannelIdEvent;
import com.yy.a.velrilor.personal.PersonalService;
import com.yy.a.velrilor.basesdk.pk.event.RoleChannelEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;

/**
 * 角色身份在频道中的动作
 */
public class RoleChannelViewModel extends FragmentViewModel {

    /**
     * 用户与频道关系事件
     */
    private MutableLiveData<RoleChannelEvent> roleEvents;
    private EventBus eventBus;
    private PersonalService personalService;
    /**
     * 频道id事件
     */
    private MutableLiveData<Long> channelIdEvents;
    /**
     * Not set in subscribeEvents; it is looked up again each time a channel list event arrives.
     */
    private ChannelInfo channelService;

    /**
     * Slots in order: channel list, role event, channel id, all unsubscribed together in release.
     */
    private Disposable[] subscriptions = new Disposable[3];

    public RoleChannelViewModel(@NonNull Application application) {
        super(application);
        roleEvents = new MutableLiveData<>();
        channelIdEvents = new MutableLiveData<>();
        subscribeEvents();
    }

    private void subscribeEvents() {
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        personalService = ComMgrImpl.getInstance().getComponentById(6, PersonalService.class);

        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(UserChannelListEvent.class, new Consumer<UserChannelListEvent>() {
                @Override
                public void accept(UserChannelListEvent event) throws Exception {
                    // When the component is missing, the list event is dropped and roleEvents gets
                    // nothing, not even the empty result.
                    channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelInfo.class);
                    if (channelService != null) {
                        if (!CollectionUtils.isEmpty(event.channels)) {
                            channelService.queryChannels(event.channels, 0);
                        } else {
                            // The empty case posts straight to roleEvents with no query, so
                            // observers still get an update when the user has no channels.
                            roleEvents.setValue(new RoleChannelEvent(Collections.emptyList(), 0));
                        }
                    }
                }
            }, true);

            subscriptions[1] = eventBus.subscribe(RoleChannelEvent.class, new Consumer<RoleChannelEvent>() {
                @Override
                public void accept(RoleChannelEvent event) throws Exception {
                    // Only relationType 0 reaches roleEvents; RecentVisitViewModel takes type 3
                    // from the same event class.
                    if (event.relationType == 0) {
                        roleEvents.setValue(event);
                    }
                }
            }, true);

            subscriptions[2] = eventBus.subscribe(UserChannelIdEvent.class, new Consumer<UserChannelIdEvent>() {
                @Override
                public void accept(UserChannelIdEvent event) throws Exception {
                    // Posts every id as it arrives, including repeats of the same value.
                    channelIdEvents.setValue(event.channelId);
                }
            }, true);
        }
    }

    public void leaveChannel() {
        // Both channel actions quietly do nothing when the personal service was not found.
        if (personalService != null) {
            personalService.leaveChannel();
        }
    }

    public void joinChannel(long channelId) {
        if (personalService != null) {
            personalService.joinChannel(channelId);
        }
    }

    public MutableLiveData<RoleChannelEvent> getRoleEvents() {
        return roleEvents;
    }

    public MutableLiveData<Long> getChannelIdEvents() {
        return channelIdEvents;
    }

    @Override
    public void release() {
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }
}
