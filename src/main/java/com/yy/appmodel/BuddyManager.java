package com.yy.appmodel;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import com.yy.a.appmodel.im.BuddyGroup;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.VipCallback;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.basesdk.im.group.event.GroupInfoEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListUpdateEvent;
import com.yy.a.velrilor.basesdk.im.group.message.AddBuddyVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyTacticsVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.GroupListResult;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleQuery;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleUpdate;
import com.yy.a.velrilor.basesdk.im.group.message.QuestionAddBuddyRes;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.appmodel.util.KeyValue;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;

/**
 * The older screens' IM model (IM, buddy, forum, user-info and settings models, and the old IM
 * tasks' owner): buddies, groups and portraits, through the app's IM components.
 * <p>
 * Adding a buddy goes through the IM buddy component (102) as the add-friend screen does: follow
 * asks the user's add tactic, answered as ImBuddyVerifyAckCallback (tactic 1 a verify message,
 * 2 rejects all, 3 experience, 4 a question, 5 nothing but the picture code); the answers to the
 * requests come back as ImAddBuddyAckCallback. Users' info is the IM service's, kept by uid.
 * <p>
 * Forums are the user's IM groups (component 102's GroupManager), by group: each group's forum is
 * the one whose id is the group's, the others are its folders. As the group list shows them, a
 * group's name field holds its logo URL and its groupName field its name.
 */
public class BuddyManager {

    final Map<Long, TypeInfo.BuddyInfo> buddyInfos = new ConcurrentHashMap<>();
    final Map<Long, String> portraitUrls = new ConcurrentHashMap<>();
    /** Users whose info a caller waits for, and users whose portrait a caller waits for. */
    final Set<Long> infoAsked = Collections.synchronizedSet(new HashSet<Long>());
    final Set<Long> portraitAsked = Collections.synchronizedSet(new HashSet<Long>());
    private boolean listening;
    private volatile KeyValue<Long, List<ForumInfo>> forums = new KeyValue<>();
    private boolean listeningForums;
    /** The buddy groups shown open, by list position. */
    private final Set<Integer> expandedGroups = Collections.synchronizedSet(new HashSet<Integer>());
    /** Set when the IM buddy list changed; BlinkTimer tells the screens at its next tick. */
    volatile boolean needsRefresh;
    private BlinkTimer blinkTimer;
    /** Buddies whose names the buddy groups asked for. */
    private final Set<Long> namesAsked = Collections.synchronizedSet(new HashSet<Long>());

    private static GroupListener buddies() {
        return ComMgrImpl.getInstance().getComponentById(102, GroupListener.class);
    }

    /** The user's info when the IM service gave it; else it is asked, and comes as ImQueryUserInfoAckCallback. */
    public TypeInfo.BuddyInfo getBuddyInfo(long uid) {
        TypeInfo.BuddyInfo info = buddyInfos.get(uid);
        if (info == null) {
            listen();
            infoAsked.add(uid);
            buddies().onMute(uid);
        }
        return info;
    }

    /** The portrait of a user whose info came: a URL or a built-in portrait's index; "" when none came. */
    public String getPortraitUrl(TypeInfo.BuddyInfo info) {
        String url = portraitUrls.get(info.userInfo.baseInfo.uid);
        return url == null ? "" : url;
    }

    /** Known portraits are answered at once, the others asked; all come as ImUserPortraitAckCallback. */
    public void queryPortraits(List<Long> uids) {
        listen();
        for (long uid : uids) {
            if (portraitUrls.containsKey(uid)) {
                notifyPortrait(uid);
            } else {
                portraitAsked.add(uid);
                buddies().onMute(uid);
            }
        }
    }

    /** The user's portrait as the IM component's user info gave it; null until it came (then it is asked with queryPortraits). */
    public TypeInfo.UserPortrait getUserPortrait(long uid) {
        return portrait(portraitUrls.get(uid));
    }

    /** The portrait of a URL; null for none. */
    protected static TypeInfo.UserPortrait portrait(String url) {
        if (url == null) {
            return null;
        }
        TypeInfo.UserPortrait portrait = new TypeInfo.UserPortrait();
        portrait.portraitUrl = url;
        return portrait;
    }

    /** The user's IM id (YY number), 0 until the user's info came. */
    public long getImId(long uid) {
        TypeInfo.BuddyInfo info = buddyInfos.get(uid);
        return info == null ? 0 : info.userInfo.imId;
    }

    /** Whether the user is a buddy already. */
    public boolean isFollowed(long uid) {
        return ComMgrImpl.getInstance().getComponentById(102, GroupDao.class).isGroupExists(uid);
    }

    /** Starts adding the user: the user's add tactic is asked. */
    public void follow(long uid) {
        listen();
        buddies().onOffline(uid);
    }

    /** The add request of the verify-message and picture-code tactics. */
    public void addBuddy(long uid, String message, String key, String code) {
        buddies().onMemberInfo(uid, 1, message, key, code);
    }

    /** The add request of the experience tactic. */
    public void addBuddyByExp(long uid, String key, String code) {
        buddies().onNickChanged(uid, key, code);
    }

    /** The answer to the question tactic; token is the tactic's own. */
    public void answerBuddyQuestion(long uid, long token, String answer, String key, String code) {
        buddies().onKicked(uid, (int) token, answer);
    }

    /** The forums as the IM service has them now, and again whenever its group list changes, as ForumCallback.ListCallback. */
    public void fetchForumList() {
        listenForums();
        List<GroupInfo> groups = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class).getGroups(true);
        if (groups != null && !groups.isEmpty()) {
            onGroups(groups);
        }
    }

    public ForumInfo getForum(long parentForumId, long forumId) {
        return findForum(parentForumId, forumId);
    }

    public ForumInfo findForum(long parentForumId, long forumId) {
        List<ForumInfo> folder = forums.get(parentForumId);
        if (folder != null) {
            for (ForumInfo forum : folder) {
                if (forum.forumId == forumId) {
                    return forum;
                }
            }
        }
        return null;
    }

    /** Quits the forum (a group, or a folder of it). */
    public void removeForum(ForumInfo forum) {
        ComMgrImpl.getInstance().getComponentById(102, GroupSettingsManager.class)
                .setGroupRange(forum.parentForumId, forum.forumId);
    }

    private synchronized void listenForums() {
        if (listeningForums) {
            return;
        }
        listeningForums = true;
        EventBus events = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // The whole list, as the group list shows it; some groups changed: the list as kept now.
        events.subscribe(GroupListUpdateEvent.class, event -> onGroups(event.groups));
        events.subscribe(GroupListEvent.class, event -> onGroups(
                ComMgrImpl.getInstance().getComponentById(102, GroupManager.class).getAllGroups()));
    }

    private void onGroups(List<GroupInfo> groups) {
        KeyValue<Long, List<ForumInfo>> byGroup = new KeyValue<>();
        for (GroupInfo group : groups) {
            ForumInfo forum = new ForumInfo();
            forum.parentForumId = group.groupId;
            forum.forumId = group.subGroupId;
            forum.forumName = group.groupName;
            forum.logoUrl = group.name;
            forum.unreadMessageCount = group.unreadCount;
            List<ForumInfo> folder = byGroup.get(forum.parentForumId);
            if (folder == null) {
                folder = new ArrayList<>();
                byGroup.put(forum.parentForumId, folder);
            }
            folder.add(forum);
        }
        forums = byGroup;
        CallbackRegistry.INSTANCE.getCallback(ForumCallback.ListCallback.class).onImForumList(byGroup);
    }

    private synchronized void listen() {
        if (listening) {
            return;
        }
        listening = true;
        EventBus events = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        events.subscribe(MemberListResult.class, result -> {
            for (GroupMemberInfo member : result.members) {
                onUserInfo(member);
            }
        }, true);
        events.subscribe(BuddyTacticsVerifyRes.class, res -> {
            TypeInfo.BuddyVerifyType type = verifyType(res.strategy);
            if (type != null) {
                CallbackRegistry.INSTANCE.getCallback(ImCallback.ImBuddyVerifyAckCallback.class)
                        .onImBuddyVerifyAck(res.uid, type, res.extra, res.question,
                                res.key == null ? "" : res.key,
                                res.imgData == null ? null : res.imgData.getBytes());
            }
        });
        events.subscribe(AddBuddyVerifyRes.class, res -> {
            // 304 is answered with nothing, as on the add-friend screen.
            if (res.resCode != 304) {
                addAck(res.uid, res.resCode == 202 ? TypeInfo.AddBuddyResponse.AddBuddyResponseWaiting
                        : TypeInfo.AddBuddyResponse.AddBuddyResponseRejected);
            }
        });
        events.subscribe(MemberRoleUpdate.class, res -> {
            if (!res.enabled) {
                addAck(res.uid, TypeInfo.AddBuddyResponse.AddBuddyResponseExpError);
            }
        });
        events.subscribe(MemberRoleQuery.class, res -> {
            if (res.enabled) {
                addAck(res.uid, TypeInfo.AddBuddyResponse.AddBuddyResponseWaiting);
            }
        });
        events.subscribe(QuestionAddBuddyRes.class, res ->
                CallbackRegistry.INSTANCE.getCallback(ImCallback.ImAddBuddyAckCallback.class)
                        .onAnswerQuestionAck(res.uid, res.ok ? TypeInfo.AddBuddyResponse.AddBuddyResponseAccepted
                                : TypeInfo.AddBuddyResponse.AddBuddyResponseAnswerError));
    }

    private static TypeInfo.BuddyVerifyType verifyType(int strategy) {
        switch (strategy) {
            case 1:
                return TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckByBuddy;
            case 2:
                return TypeInfo.BuddyVerifyType.BuddyVerifyTypeRejectAll;
            case 3:
                return TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckExp;
            case 4:
                return TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckQuestion;
            case 5:
                return TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckNothing;
            default:
                return null;
        }
    }

    private static void addAck(long uid, TypeInfo.AddBuddyResponse response) {
        CallbackRegistry.INSTANCE.getCallback(ImCallback.ImAddBuddyAckCallback.class)
                .onImAddBuddyAck(uid, response, "");
    }

    private void onUserInfo(GroupMemberInfo member) {
        TypeInfo.BuddyInfo info = new TypeInfo.BuddyInfo();
        info.userInfo.baseInfo.uid = member.uid;
        info.userInfo.baseInfo.nick = member.nickName;
        info.userInfo.imId = member.yyno;
        try {
            info.userInfo.exp = member.jifen == null ? 0 : Long.parseLong(member.jifen);
        } catch (NumberFormatException e) {
            info.userInfo.exp = 0;
        }
        buddyInfos.put(member.uid, info);
        portraitUrls.put(member.uid, member.getAvatarLogo());
        if (infoAsked.remove(member.uid)) {
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImQueryUserInfoAckCallback.class)
                    .onImQueryUserInfoAck(info);
        }
        if (portraitAsked.remove(member.uid)) {
            notifyPortrait(member.uid);
        }
    }

    private void notifyPortrait(long uid) {
        SparseArray<Pair<String, String>> portraits = new SparseArray<>();
        String url = portraitUrls.get(uid);
        portraits.put((int) uid, Pair.create(url, url));
        CallbackRegistry.INSTANCE.getCallback(ImCallback.ImUserPortraitAckCallback.class)
                .onImUserPortraitAck(portraits);
    }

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

    /**
     * The user's buddy groups as the main friend list shows them (sorted, the last first; a buddy
     * named by the remark, else the nick; a buddy without either is asked for once, as the main
     * list does). The first call starts listening to the IM buddy component's group list and asks
     * it for a fresh one; its changes, and names that come, reach the
     * ImBuddyListCallback observers at most once a second (BlinkTimer).
     */
    public List<BuddyGroup> getBuddyGroups() {
        listenBuddies();
        List<GroupMemberList> lists = new ArrayList<>(
                ComMgrImpl.getInstance().getComponentById(102, GroupDao.class).listAllGroups());
        Collections.sort(lists);
        Collections.reverse(lists);
        List<BuddyGroup> groups = new ArrayList<>();
        List<Long> unnamed = new ArrayList<>();
        for (GroupMemberList list : lists) {
            BuddyGroup group = new BuddyGroup();
            group.groupId = list.groupId;
            group.groupName = list.groupName;
            for (GroupMember member : list.getMembers()) {
                TypeInfo.BuddyInfo info = new TypeInfo.BuddyInfo();
                info.userInfo.baseInfo.uid = member.uid;
                info.userInfo.baseInfo.nick = StringUtils2.isBlank(member.extraInfo) ? member.nickName : member.extraInfo;
                info.userInfo.imId = member.yyno;
                TypeInfo.BuddyInfo known = buddyInfos.get(member.uid);
                if (StringUtils2.isBlank(info.userInfo.baseInfo.nick) && known != null) {
                    info.userInfo.baseInfo.nick = known.userInfo.baseInfo.nick;
                } else if (StringUtils2.isBlank(info.userInfo.baseInfo.nick) && namesAsked.add(member.uid)) {
                    unnamed.add(member.uid);
                }
                String logo = member.getLogoUrl();
                if (logo != null) {
                    portraitUrls.put(member.uid, logo);
                }
                group.buddies.add(info);
            }
            groups.add(group);
        }
        if (!unnamed.isEmpty()) {
            listen();
            ComMgrImpl.getInstance().getComponentById(102, GroupDao.class).getComponent(MemberDao.class)
                    .deleteMembers(CollectionUtils.toLongArray(unnamed));
        }
        return groups;
    }

    private synchronized void listenBuddies() {
        if (blinkTimer != null) {
            return;
        }
        ComMgrImpl.getInstance().getComponentById(3, EventBus.class)
                .subscribe(GroupListResult.class, result -> needsRefresh = true, true);
        ComMgrImpl.getInstance().getComponentById(3, EventBus.class)
                .subscribe(MemberListResult.class, result -> needsRefresh = true, true);
        blinkTimer = new BlinkTimer(this, Long.MAX_VALUE / 2, 1000);
        blinkTimer.start();
        ComMgrImpl.getInstance().getComponentById(102, GroupDao.class).listGroups(true);
    }

    void notifyBuddyListChanged() {
        CallbackRegistry.INSTANCE.getCallback(ImCallback.ImBuddyListCallback.class).onImBuddyList(getBuddyGroups());
    }

    public boolean isGroupExpanded(int position) {
        return expandedGroups.contains(position);
    }

    public void markGroupExpanded(int position) {
        expandedGroups.add(position);
    }

    public void markGroupCollapsed(int position) {
        expandedGroups.remove(position);
    }

    /** Asks the IM buddy component to remove the buddy, the request the main friend list's long press sends. */
    public void deleteBuddy(long uid) {
        buddies().onBanned(uid);
    }

    /** Blocks the user as the main version's user cards do: flag 1 in the "black_list" preferences. */
    public void blockBuddy(Context context, long uid) {
        new PreferenceStore(context, "black_list").putInt(String.valueOf(uid), 1);
    }

    /** The buddies of the buddy groups whose name holds the text. */
    public List<TypeInfo.BuddyInfo> searchBuddies(String text) {
        List<TypeInfo.BuddyInfo> found = new ArrayList<>();
        for (BuddyGroup group : getBuddyGroups()) {
            for (TypeInfo.BuddyInfo buddy : group.buddies) {
                if (buddy.userInfo.baseInfo.nick != null && buddy.userInfo.baseInfo.nick.contains(text)) {
                    found.add(buddy);
                }
            }
        }
        return found;
    }

    /** The user's forums (as fetchForumList keeps them) whose name holds the text. */
    public List<TypeInfo.GroupFullProps> searchForums(String text) {
        List<TypeInfo.GroupFullProps> found = new ArrayList<>();
        for (List<ForumInfo> folder : forums.values()) {
            for (ForumInfo forum : folder) {
                if (forum.forumName != null && forum.forumName.contains(text)) {
                    TypeInfo.GroupFullProps props = new TypeInfo.GroupFullProps();
                    props.groupId = forum.forumId;
                    props.groupName = forum.forumName;
                    props.logoUrl = forum.logoUrl;
                    found.add(props);
                }
            }
        }
        return found;
    }

    /** The user's portrait URL; "" until it came (it is asked then, as queryPortraits does). */
    public String getLogoUrl(long uid) {
        TypeInfo.UserPortrait portrait = getUserPortrait(uid);
        if (portrait == null) {
            queryPortraits(Collections.singletonList(uid));
            return "";
        }
        return portrait.portraitUrl;
    }

    /** The user's nick; "" until the user's info came (it is asked then, as getBuddyInfo does). */
    public String getNickName(long uid) {
        TypeInfo.BuddyInfo info = getBuddyInfo(uid);
        return info == null ? "" : info.userInfo.baseInfo.nick;
    }

    /**
     * The signed-in user's info: the IM service's once it came (then asked), till then one holding
     * the login's uid and nick.
     */
    public TypeInfo.BuddyInfo getMyInfo() {
        long uid = SelfInfoModel.uid();
        TypeInfo.BuddyInfo info = getBuddyInfo(uid);
        if (info == null) {
            info = new TypeInfo.BuddyInfo();
            info.userInfo.baseInfo.uid = uid;
            LoginUserInfo login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class).getLoginUserInfo();
            info.userInfo.baseInfo.nick = login == null ? "" : login.ticket;
        }
        return info;
    }

    public String getMyPortraitUrl() {
        return getPortraitUrl(getMyInfo());
    }

    /** The VIP info the personal service last gave, by uid. */
    private final Map<Long, UserVipInfo> vipInfos = new ConcurrentHashMap<>();

    /**
     * Whether the user is VIP, as the personal service last said (false before); the first call
     * asks it, and its answer is told to VipCallback.VipInfo.onVipChange.
     */
    public boolean isVip(final int uid) {
        UserVipInfo info = vipInfos.get((long) uid);
        if (info == null) {
            ComMgrImpl.getInstance().getComponentById(6, PersonalCallback.class).onVipInfoLoaded(uid,
                    new ErrorAwareCallback<UserVipInfo>() {
                        @Override
                        public void onSuccess(UserVipInfo answer) {
                            vipInfos.put((long) uid, answer);
                            CallbackRegistry.INSTANCE.getCallback(VipCallback.VipInfo.class).onVipChange(answer);
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    });
        }
        return info != null && info.isVip;
    }
}
