package com.yy.a.appmodel.im.helper;

import android.os.Looper;

import com.duowan.mobile.im.model.UserInfo;
import com.duowan.mobile.service.MessageBinding;
import com.duowan.mobile.service.MessageHandler;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.SystemMessageCallback;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.user.event.UserInfoEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Friend-assistant system messages wait here, by the uid they are about, until the app's user
 * component (2) answers that user's info (its UserInfoEvent on the event bus, 3); then, on the main
 * thread (UserInfoHandler, message 1), the message (kept by ImHelperManager) gets the user's nickname
 * and the system-message listeners are told.
 */
public class SysMsgHelper {
    final Map<Integer, SystemMessage> pendingMessages = new ConcurrentHashMap<>();
    private final Map<Integer, String> names = new ConcurrentHashMap<>();
    private final Map<Integer, List<SystemMessage>> earlierMessages = new ConcurrentHashMap<>();
    private final UserInfoHandler handler = new UserInfoHandler(this, Looper.getMainLooper());

    SysMsgHelper() {
        ComMgrImpl.getInstance().getComponentById(3, EventBus.class).subscribe(UserInfoEvent.class, event -> {
            List<UserInfo> answered = new ArrayList<>();
            for (com.yy.a.velrilor.basesdk.commbean.UserInfo info : event.userInfoMap.values()) {
                if (pendingMessages.containsKey((int) info.uid)) {
                    UserInfo user = new UserInfo();
                    user.uid = (int) info.uid;
                    user.setNickname(info.nickName);
                    names.put(user.uid, user.getNickname());
                    answered.add(user);
                }
            }
            handler.obtainMessage(1, answered).sendToTarget();
        });
    }

    /** Keeps the message until its user's info comes, and asks the user component for it. */
    void await(SystemMessage message) {
        SystemMessage previous = pendingMessages.put((int) message.uid, message);
        if (previous != null && previous != message) {
            earlierMessages.computeIfAbsent((int) message.uid, k -> new CopyOnWriteArrayList<>()).add(previous);
        }
        ComMgrImpl.getInstance().getComponentById(2, UserService.class).requestUserInfo(message.uid);
    }

    static void setSenderNickname(SysMsgHelper helper, SystemMessage message) {
        if (message != null) {
            String nickname = helper.names.remove((int) message.uid);
            message.setNickname(nickname);
            List<SystemMessage> earlier = helper.earlierMessages.remove((int) message.uid);
            if (earlier != null) {
                for (SystemMessage m : earlier) {
                    m.setNickname(nickname);
                }
            }
            CallbackRegistry.INSTANCE.getCallback(SystemMessageCallback.class).sysMsgUpdate();
        }
    }

    static class UserInfoHandler extends MessageHandler {
        final SysMsgHelper helper;

        /**
         * Messages are handled on the thread of the given looper.
         */
        UserInfoHandler(SysMsgHelper helper, Looper looper) {
            super(looper);
            this.helper = helper;
        }

        @MessageBinding.OnMessage(message = 1)
        public void onUserInfo(List userInfos) {
            // A null or empty list does nothing.
            if (!CollectionUtils.isEmpty((Collection) userInfos)) {
                for (UserInfo userInfo : (List<UserInfo>) userInfos) {
                    // The message waiting for this uid is taken out of pendingMessages and handed on.
                    // A uid with nothing pending hands on null.
                    SysMsgHelper.setSenderNickname(helper, helper.pendingMessages.remove(Integer.valueOf(userInfo.uid)));
                }
            }
        }
    }
}
