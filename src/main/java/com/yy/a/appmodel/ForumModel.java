package com.yy.a.appmodel;

import com.duowan.mobile.service.MessageDispatcher;
import com.yy.a.appmodel.im.helper.ImHelperManager;
import com.yy.a.appmodel.im.helper.SystemMessage;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.velrilor.frameworks.AppInitializer;

/**
 * The older screens' forum model: the forums are the IM model's groups (see BuddyManager). Its
 * handler ForumModel$1 hands the IM service's forum messages to the forum callbacks; the notices
 * about a forum are kept with the friend assistant's system messages, of the types its screen shows
 * (5 join refused, 6 kicked out, 7 a join request, 8 disbanded, 9 a new forum).
 */
public class ForumModel {

    ForumModel() {
        MessageDispatcher.register(new ForumModel$1(this));
    }

    /** The forum list as the IM service has it, told to ForumCallback.ListCallback. */
    public static void refreshForumList() {
        AppModel.INSTANCE.getImModel().fetchForumList();
    }

    /** A notice about the forum, named by the forum's name, kept; the system-message listeners are told. */
    static void access$2700(int forumId, int type, String forumName) {
        SystemMessage message = notice(type, forumId, forumId);
        message.setNickname(forumName);
        save(message);
    }

    /** A user asks to join the forum: kept as a join request until the forum goes (ImHelperManager.removeForum). */
    static void access$2800(ForumModel model, int forumId, int uid) {
        save(notice(SystemMessage.TYPE_7, uid, forumId));
    }

    /** The user is in a new forum: the notice is kept and the forum list asked again. */
    static void access$2900(ForumModel model, int forumId, String forumName) {
        access$2700(forumId, SystemMessage.TYPE_9, forumName);
        refreshForumList();
    }

    String getString(int id, Object... args) {
        return AppInitializer.getContext().getString(id, args);
    }

    private static SystemMessage notice(int type, long uid, int forumId) {
        SystemMessage message = new SystemMessage();
        message.setType(type);
        message.setUid(uid);
        message.setUidExt(forumId);
        message.setTime(System.currentTimeMillis());
        return message;
    }

    private static void save(SystemMessage message) {
        ImHelperManager.getInstance().saveSystemMessage(message, () -> ((ImCallback.ImSysMessageUpdateCallback)
                CallbackRegistry.INSTANCE.getCallback(ImCallback.ImSysMessageUpdateCallback.class)).onImSysMessageUpdate());
    }
}
