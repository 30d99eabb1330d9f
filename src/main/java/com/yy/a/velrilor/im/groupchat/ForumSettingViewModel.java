/*
 * Backs a group settings screen by relaying setting, state, notice and mute events from the event
 * bus into four LiveData streams, and by wrapping the user, group, chat and session services in
 * small calls. The constructor runs initManagers, which looks up each service from ComMgrImpl. If
 * the bus was found, it also subscribes the four handlers and stores each handle at a fixed index
 * of disposables, and release later passes that array to unsubscribe. The remaining methods
 * forward to the managers, some adding a null check, a fallback value or an id narrowing.
 */
package com.yy.a.velrilor.im.groupchat;

import android.app.Application;
import android.text.TextUtils;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.ImManager;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.message.GroupSetting;
import com.yy.a.velrilor.basesdk.im.group.event.GroupSettingEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStateEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupNoticeEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMuteEvent;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.GroupChatManager;
import com.yy.a.velrilor.basesdk.im.groupchat.GroupMsgManager;
import com.yy.a.velrilor.basesdk.im.session.SessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.im.session.bean.item.Session_GroupChat;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.livedata.LiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * <p> 设置，消息提醒配置 </p>
 */

public class ForumSettingViewModel extends ActivityViewModel {
    GroupManager groupManager;
    GroupChatManager groupChatManager;

    private UserService userService;
    private ImManager imManager;
    private GroupMsgManager chatManager;
    private SessionManager sessionManager;

    private EventBus eventBus;

    /**
     * Four slots, one per subscription in initManagers. If the bus lookup failed they all stay
     * null, and release then skips unsubscribing.
     */
    Disposable[] disposables = new Disposable[4];

    LiveData2<GroupSettingEvent> settingEvents = new LiveData2<>();
    private LiveData2<GroupStateEvent> groupStateEvents = new LiveData2<>();
    private LiveData2<GroupNoticeEvent> noticeEvents = new LiveData2<>();
    private LiveData2<GroupMuteEvent> muteEvents = new LiveData2<>();

    public ForumSettingViewModel(Application application) {
        super(application);
        initManagers();
    }

    /**
     * If the bus lookup returns null, no handler is subscribed, and the four LiveData streams
     * never receive a value from this class.
     */
    private void initManagers() {
        userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        imManager = ComMgrImpl.getInstance().getComponentById(102, ImManager.class);
        chatManager = ComMgrImpl.getInstance().getComponentById(102, GroupMsgManager.class);
        groupManager = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
        groupChatManager = ComMgrImpl.getInstance().getComponentById(102, GroupChatManager.class);

        sessionManager = ComMgrImpl.getInstance().getComponentById(102, SessionManager.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

        if(eventBus != null) {
            // Each handler posts the event object unchanged. The hop from accept to onEvent adds
            // no filtering or mapping.
            disposables[0] = eventBus.subscribe(GroupSettingEvent.class, new Consumer<GroupSettingEvent>() {
                @Override
                public void accept(GroupSettingEvent e) throws Exception {
                    onEvent(e);
                }

                public void onEvent(GroupSettingEvent e) throws Exception {
                    settingEvents.postValue(e);
                }
            }, true);
            disposables[1] = eventBus.subscribe(GroupStateEvent.class, new Consumer<GroupStateEvent>() {
                @Override
                public void accept(GroupStateEvent groupStateEvent) throws Exception {
                    onEvent(groupStateEvent);
                }

                public void onEvent(GroupStateEvent e) throws Exception {
                    groupStateEvents.postValue(e);
                }
            }, true);

            disposables[2] = eventBus.subscribe(GroupNoticeEvent.class, new Consumer<GroupNoticeEvent>() {
                @Override
                public void accept(GroupNoticeEvent groupNoticeEvent) throws Exception {
                    onEvent(groupNoticeEvent);
                }

                public void onEvent(GroupNoticeEvent e) throws Exception {
                    noticeEvents.postValue(e);
                }
            }, true);

            disposables[3] = eventBus.subscribe(GroupMuteEvent.class, new Consumer<GroupMuteEvent>() {
                @Override
                public void accept(GroupMuteEvent groupMuteEvent) throws Exception {
                    onEvent(groupMuteEvent);
                }

                public void onEvent(GroupMuteEvent e) throws Exception {
                    muteEvents.postValue(e);
                }
            }, true);
        }
    }

    public LiveData2<GroupSettingEvent> getSettingEvents() {
        return settingEvents;
    }

    public LiveData2<GroupStateEvent> getGroupStateEvents() {
        return groupStateEvents;
    }

    public LiveData2<GroupNoticeEvent> getNoticeEvents() {
        return noticeEvents;
    }

    public LiveData2<GroupMuteEvent> getMuteEvents() {
        return muteEvents;
    }

    @Override
    public void release() {
        // Releases all four subscription handles in one unsubscribe call. Without a bus nothing
        // was subscribed, so there is nothing to release.
        if(eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }

    /**
     * Prefers the nickname from getMyUserInfo. Otherwise it looks up the current user by getMyUid
     * and uses that entry's nickname. If neither gives a non-empty name it returns an empty
     * string. For example, a null getMyUserInfo together with a looked-up entry named "Ann" yields
     * "Ann".
     */
    public String getGroupName() {
        if (userService.getMyUserInfo() != null && !TextUtils.isEmpty(userService.getMyUserInfo().nickName)) {
            return userService.getMyUserInfo().nickName;
        }
        // Each check repeats the lookup instead of holding the result, so a single call can query
        // userService up to three times on this path.
        return userService.getUserInfo(userService.getMyUid()) != null && !TextUtils.isEmpty(userService.getUserInfo(userService.getMyUid()).nickName) ? userService.getUserInfo(userService.getMyUid()).nickName : "";
    }

    public GroupInfo getGroupInfo(int sid, int gid) {
        // The result may be null, as getMemberCount below allows for.
        return groupManager.findGroup(sid, gid);
    }

    /**
     * Builds a one-element list that holds only the current user's uid, so the member update
     * covers just that user for the given group.
     */
    public void updateMember(int gid) {
        ArrayList<Long> uids = new ArrayList<>();
        uids.add(Long.valueOf(userService.getMyUid()));
        groupChatManager.updateMembers(gid, uids);
    }

    public void applyGroupSetting(GroupSetting info) {
        groupChatManager.applySetting(info);
    }

    public void updateChatSetting(long gid, long sid) {
        chatManager.updateChatSetting(gid, sid);
    }

    /**
     * Builds a group-chat session from the two ids and the group-chat session type, then adds it.
     * The call does nothing when the session manager was not found.
     */
    public void sendGroupChatSession(long sid, long gid) {
        if (sessionManager != null) {
            Session_GroupChat groupChat = new Session_GroupChat();
            groupChat.setGid(gid);
            groupChat.setSid(sid);
            groupChat.setSessionType(ChatSessionType.GROUP_CHAT_SESSION);
            sessionManager.addSession(groupChat);
        }
    }

    /**
     * Both ids are passed on whole, as syncGroup takes long ids.
     */
    public void updateGroupSetting(long sid, long gid) {
        groupChatManager.syncGroup(sid, gid);
    }

    /**
     * sid and gid are narrowed to int here, so values above the int range wrap to their low 32
     * bits. setMsgRcvMode takes int directly, so callers narrow there themselves.
     */
    public GroupInfo.GroupMsgRcvMode getMsgRcvMode(long sid, long gid) {
        return groupChatManager.getMsgRcvMode((int) sid, (int) gid);
    }

    public void setMsgRcvMode(int sid, int gid, GroupInfo.GroupMsgRcvMode msgRcvMode) {
        groupChatManager.setMsgRcvMode(sid, gid, msgRcvMode);
    }

    /**
     * Returns 0 when findGroup finds no group, so a return of 0 cannot tell a missing group from
     * one with no members.
     */
    public int getMemberCount(int sid, int gid) {
        GroupInfo info = groupManager.findGroup(sid, gid);
        return info == null ? 0 : info.memberCount;
    }
}
