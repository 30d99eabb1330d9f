/*
 * Turns IM session events from the event bus into Android status-bar notifications. Session state
 * events become chat notifications through notifySession. Session update events with count 2 carry
 * system notices, which are shown one at a time: the pending flag marks a notice in progress,
 * later notices queue in pendingMessages, and each finished notice releases the next after a 500
 * ms delay. Both paths end in postNotification, which wraps the target in a PendingIntent to the
 * main page and drops everything unless the app config is present with splash enabled. The
 * constructor subscribes at once, so building an instance is enough to start it.
 */
package com.yy.a.velrilor.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.event.session.SessionStateEvent;
import com.yy.a.velrilor.basesdk.im.event.session.SessionUpdateEvent;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.GroupChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.MsgSessionItem;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.collection.SyncList;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.velrilor.im.chat.ImChatActivity;
import com.yy.app.velrilor.im.groupchat.ForumChatActivity;
import com.yy.a.velrilor.im.systemmessage.FriendAssistActivity;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.a.velrilor.notification.NotificationMessage;
import com.yy.velrilor.utils.NotificationUtil;
import com.yy.velrilor.widget.richtext.AtTicketParser;
import com.yy.velrilor.widget.richtext.MentionInfo;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotifyHelper {
    private Context context;
    private AppConfigService appConfig;
    private EventBus eventBus;
    // system notices are shown one at a time; later ones wait here
    private SyncList<String> pendingMessages = new SyncList<>();
    /**
     * Main-thread handler used only to delay the release of the next queued system notice.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a system notice is being shown; compare-and-set lets only one caller start a
     * notice at a time.
     */
    private AtomicBoolean pending = new AtomicBoolean(false);

    public NotifyHelper(Context context) {
        this.context = context;
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Both components are looked up once here; a null appConfig later makes postNotification
        // skip every notification.
        appConfig = ComMgrImpl.getInstance().getComponentById(7, AppConfigService.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        eventBus.subscribe(SessionStateEvent.class, new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                handleStateEvent((SessionStateEvent) event);
            }

            public void handleStateEvent(SessionStateEvent state) throws Exception {
                notifySession(state.eventType, state.session);
            }
        }, true);
        eventBus.subscribe(SessionUpdateEvent.class, new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                handleUpdateEvent((SessionUpdateEvent) event);
            }

            public void handleUpdateEvent(SessionUpdateEvent event) throws Exception {
                // Only update events whose count is exactly 2 carry a system notice; a null event
                // or any other count is ignored.
                if (event == null || event.count != 2) {
                    return;
                }

                handleSystemMessage(event.message);
            }
        }, true);
    }

    private void handleSystemMessage(String event) {
        // Whoever wins the false-to-true switch shows the notice now; otherwise the notice waits
        // in the queue. Example: notices A, B and C arrive together, so A is shown while B and C
        // queue; 500 ms later the flag is cleared, B is polled and re-enters here, and it wins the
        // switch again.
        if (pending.compareAndSet(false, true)) {
            showSystemNotice(event);
        } else {
            pendingMessages.add(event);
        }
    }

    private void flushPendingMessage() {
        // Only a caller that finds the flag set clears it, then hands it straight to the next
        // queued notice; with an empty queue the flag stays false, so the next arrival is shown
        // directly.
        if (pending.compareAndSet(true, false)) {
            String message = pendingMessages.poll();
            if (message != null) {
                handleSystemMessage(message);
            }
        }
    }

    private void showSystemNotice(String msg) {
        Logger.info(this, "-- onSystemMsgInfo --");
        Logger.info(this, "msg = %s", msg);
        Logger.debug(this, "***********************onSystemMsgInfo:" + msg);
        // A null body still falls through to the delayed release below, so the queue keeps moving.
        NotificationMessage.MessageBody messageBody = NotificationMessage.parseMessage(msg).getBody();
        if (messageBody != null) {
            String noticTtitle = context.getString(R.string.str_live_notify);
            NotificationMessage.MessageBody.SessionInfo sessionInfo = messageBody.info;
            // Notices with this exact name show nothing and release the queue at once, skipping
            // the 500 ms delay.
            if (!CollectionUtils.isEmpty((CharSequence) sessionInfo.aName) && sessionInfo.aName.equals("PK弹窗")) {
                flushPendingMessage();
                return;
            }
            Logger.info("NoticeMessageHelper", "system msg aname = %s", sessionInfo.aName);
            // A blank name shows nothing, but the queue is still released after the delay.
            if (!StringUtils2.isBlank(sessionInfo.aName)) {
                String msgTip = "";
                // Type 2 selects the first message template and every other type uses the second;
                // both are filled with the name.
                if (sessionInfo.type == 2) {
                    msgTip = context.getString(R.string.zhubo_live_notify, sessionInfo.aName);
                } else {
                    msgTip = context.getString(R.string.jiemu_live_notify, sessionInfo.aName);
                }
                notifyLiveStart(noticTtitle, msgTip, sessionInfo.sid, sessionInfo.subSid);
            }
        } else {
            Logger.error(this, "--  onSystemMsgInfo message == null  --");
        }

        // Releases the next notice 500 ms after this one, which spaces out consecutive
        // notifications.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flushPendingMessage();
            }
        }, 500);
    }

    /**
     * Picks the notification id from the item type. The id defaults to the event type; for
     * one-to-one chats it becomes the peer uid and for group chats the folder id, both narrowed to
     * int. MsgSessionItem keeps the event-type id, and any other item type posts with a null
     * target intent.
     */
    private void notifySession(int eventType, ChatSessionItem item) {
        String userName = item.getTitle();
        int unreadCount = item.getUnreadCountValue();
        // An unread count of 0 is shown as 1 in the title.
        if (unreadCount == 0) {
            unreadCount = 1;
        }
        String notifyTitle = context.getString(R.string.single_msg, userName, unreadCount);
        String notifyText = replaceNicknames(item.getDisplayText());
        String notifyTicker = item.getSummary();
        int id = eventType;

        Intent intent = null;
        if (item instanceof ImChatSessionItem) {
            intent = new Intent(context, ImChatActivity.class);
            ImChatSessionItem imItem = (ImChatSessionItem) item;
            intent.putExtra("BUDDY_ID", imItem.getPeerUid());
            id = (int) imItem.getPeerUid();
        } else if (item instanceof GroupChatSessionItem) {
            intent = new Intent(context, ForumChatActivity.class);
            GroupChatSessionItem groupItem = (GroupChatSessionItem) item;
            intent.putExtra("FORUM_ID", groupItem.getGroupId());
            intent.putExtra("FOLDER_ID", groupItem.getFolderId());
            id = (int) groupItem.getFolderId();
        } else if (item instanceof MsgSessionItem) {
            intent = new Intent(context, FriendAssistActivity.class);
        }
        // 305397760: chat message notification type
        postNotification(id, 305397760, notifyTitle, notifyText, notifyTicker,
                intent, null);
    }

    /**
     * Each parsed mention with at least six fields has its nickname text replaced by "@" plus its
     * fourth field; mentions with fewer fields are left as they are. String.replace swaps every
     * occurrence, so a nickname that appears twice is rewritten in both places.
     */
    private String replaceNicknames(String text) {
        List<Pair<MentionInfo, List<String>>> mentions = AtTicketParser.parseAtTickets(text);
        String replaceText = text;
        for (Pair<MentionInfo, List<String>> item : mentions) {
            if (item.second.size() < 6) {
                continue;
            }
            String nickname = "@" + item.second.get(3);
            replaceText = replaceText.replace(item.first.nickname, nickname);
        }
        return replaceText;
    }

    /**
     * Wraps the text in a push message of type liveStart with the given ids and an empty url,
     * which postNotification attaches to the main-page intent.
     */
    private void notifyLiveStart(String title, String content, long tid, long ssid) {
        com.yy.a.velrilor.push.notification.NotificationMessage msg
                = new com.yy.a.velrilor.push.notification.NotificationMessage();
        msg.message = content;
        msg.tid = tid;
        msg.ssid = ssid;
        msg.title = title;
        msg.type = "liveStart";
        msg.url = "";

        // 305397762: live start notification id and type
        postNotification(305397762, 305397762,
                title, content, content, null, msg);
    }

    private void postNotification(int id, int type, String title, String content, String summary,
                                  Intent msgIntent, com.yy.a.velrilor.push.notification.NotificationMessage pushMsg) {
        // Every notification is dropped when the config component is missing or splash is
        // disabled.
        if (appConfig == null || !appConfig.isSplashEnabled()) {
            return;
        }

        NotificationUtil.NotificationParams params = new NotificationUtil.NotificationParams();
        params.context = this.context;

        // The current time narrowed to int gives each PendingIntent its own request code, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's intent.
        int rqc = (int) System.currentTimeMillis();
        Intent startIntent = new Intent(context, MainPageActivity.class);
        // These flags bring an existing main page to the top, clearing activities above it,
        // instead of stacking a new instance.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Chat notifications open tab 2 and carry the per-session intent; live-start notifications
        // open tab 0 with the push message; other types get neither extra.
        if (type == 305397760) {
            startIntent.putExtra("start_tab", 2);
            startIntent.putExtra("notifyIntent", msgIntent);
        } else if (type == 305397762) {
            startIntent.putExtra("start_tab", 0);
            if (pushMsg != null) {
                startIntent.putExtra("push_notification", pushMsg);
            }
        }

        PendingIntent mContentIntent = PendingIntent.getActivity(context, rqc,
                startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        params.init(id, context, mContentIntent, R.drawable.logo, null, title, content, summary,
                appConfig.isDebugMode(), appConfig.isTabGuideShown());

        NotificationUtil.showNotification(params);
    }
}
