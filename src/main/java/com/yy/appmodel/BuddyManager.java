package com.yy.appmodel;

import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.basesdk.im.group.event.GroupInfoEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.app.velrilor.basesdk.event.EventBus;

import io.reactivex.disposables.Disposable;

/**
 * The older screens' IM model (IM, buddy, forum, user-info and settings models, and the old IM
 * tasks' owner): buddies, groups and portraits, through the app's IM components.
 */
public class BuddyManager {

    /**
     * Looks a forum (IM group) up by its number through the IM group component, as the add-group
     * screen does. Its one answer goes to the ImSearchForumByIdAckCallback observers: the group's
     * id, the number searched, its name, description and owner; an id of 0 when none was found.
     */
    public void searchForumById(long number) {
        EventBus bus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        Disposable[] answer = new Disposable[1];
        answer[0] = bus.subscribe(GroupInfoEvent.class, event -> {
            bus.unsubscribe(answer[0]);
            ImCallback.ImSearchForumByIdAckCallback observer =
                    NotificationCenter.INSTANCE.getObserver(ImCallback.ImSearchForumByIdAckCallback.class);
            GroupInfo group = event.group;
            if (event.flag == 200 && group != null) {
                observer.onImSearchForumByIdAck(group.groupId, number, group.name, group.description, group.ownerId);
            } else {
                observer.onImSearchForumByIdAck(0, number, null, null, 0);
            }
        }, false);
        ComMgrImpl.getInstance().getComponentById(102, GroupSettingsManager.class).clearGroup(number);
    }
}
