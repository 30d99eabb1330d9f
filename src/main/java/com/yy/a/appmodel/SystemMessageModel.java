package com.yy.a.appmodel;

import com.duowan.mobile.im.model.SysMessage;
import com.duowan.mobile.parser.ImProtoParser;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.MessageHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.im.helper.ImHelperManager;
import com.yy.a.appmodel.im.helper.SystemMessage;
import com.yy.a.appmodel.im.helper.SystemMessageHelper;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.appmodel.notification.callback.SystemMessageCallback;
import com.yy.a.appmodel.parser.ActivityNotifyParser;
import com.yy.a.velrilor.frameworks.AppInitializer;

/** The older screens' system-message model: registers its handler (system messages and activity notices). */
public class SystemMessageModel {
    SystemMessageModel() {
        MessageDispatcher.register(new SysMessageHandler(this));
    }

    /** The app's string of that id, formatted with the arguments. */
    String getString(int id, Object... args) {
        return AppInitializer.getContext().getString(id, args);
    }

    /**
     * Relays system-message dispatcher events (ids 300 and 301) to the app's system message store and
     * callbacks.
     */
    static class SysMessageHandler extends MessageHandler
    {
        final SystemMessageModel model;

        SysMessageHandler(SystemMessageModel model)
        {
            this.model = model;
        }

        @MessageDispatcher.OnMessage(message=300)
        public void onSysMessageUpdate(SysMessage sysMessage)
        {
            // The timestamp is the local receive time, and each update starts out unread.
            SystemMessage systemMessage = new SystemMessage();
            systemMessage.setUid(sysMessage.uid);
            systemMessage.markUnread();
            systemMessage.setNickName(sysMessage.nickName);
            systemMessage.setTime(System.currentTimeMillis());
            // title and content are joined by a paragraph separator
            systemMessage.setContent(sysMessage.title + '\u2029' + sysMessage.content);
            systemMessage.setType(11);
            // The in-memory helper always gets the message. It is persisted only when no message with
            // the same uid and type 11 is already stored, so repeats are saved once.
            SystemMessageHelper.getInstance().addMessage(systemMessage);
            ImHelperManager helperManager = ImHelperManager.getInstance();
            if (!helperManager.containsMessage(systemMessage.uid, systemMessage.type))
                helperManager.saveMessage(systemMessage, new MessageSaveCallback(this));
            CallbackRegistry.INSTANCE.getCallback(SystemMessageCallback.class).sysMsgUpdate();
        }

        @MessageDispatcher.OnMessage(message=301)
        public void onSysActivityNotifyReceived(ImProtoParser.SystemMessageInfo info)
        {
            Logger.info(this, "-- onSysActivityNotifyReceived --");
            String message = info.message;
            Logger.info(this, "msg = %s", message);
            ActivityNotifyParser parser = new ActivityNotifyParser();
            parser.setMessage(message);
            parser.parse();
            ActivityNotifyParser.ActivityNotify activityNotify = parser.getNotify();
            // A null notify means parsing produced nothing. Only that case is logged as an error and
            // no callback fires.
            if (activityNotify != null)
            {
                // Title and content come from the model's string resources.
                String title = this.model.getString(R.string.live_notify_title, new Object[0]);
                ActivityNotifyParser.ActivityNotify.ActivityNotifyTarget target = activityNotify.target;
                String content;
                // When the notify has no target, the default text is used instead of one naming the
                // target.
                if (target != null)
                    content = this.model.getString(R.string.live_notify_target_content, target.name);
                else
                    content = this.model.getString(R.string.live_notify_default_content, new Object[0]);
                CallbackRegistry.INSTANCE.getCallback(MessageCallback.LiveNotifyCallback.class).onLiveNotify(305397762, title, content, content);
                CallbackRegistry.INSTANCE.getCallback(MessageCallback.LiveNotifyStartCallback.class).onLiveNotifyStart(1);
                return;
            }
            Logger.error(this, "--  onSysActivityNotifyReceived message == null  --");
        }
    }
}
