package com.yy.a.appmodel.im.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend assistant's system messages of this sign-in (buddy requests and their answers). A saved
 * message whose user's name is not known waits in SysMsgHelper for it.
 */
public class ImHelperManager {
    /** Told once a save or delete has been done. */
    public interface Callback {
        void onDone();
    }

    private static final ImHelperManager INSTANCE = new ImHelperManager();
    private final List<SystemMessage> messages = new ArrayList<>();
    private SysMsgHelper sysMsgHelper;

    public static ImHelperManager getInstance() {
        return INSTANCE;
    }

    public void saveSystemMessage(SystemMessage message, Callback callback) {
        synchronized (messages) {
            messages.add(message);
        }
        if (message.nickname == null) {
            synchronized (this) {
                if (sysMsgHelper == null) {
                    sysMsgHelper = new SysMsgHelper();
                }
            }
            sysMsgHelper.await(message);
        }
        if (callback != null) {
            callback.onDone();
        }
    }

    /** Whether a buddy request of that user (a type 0 message) is kept. */
    public boolean hasPendingRequest(int uid) {
        synchronized (messages) {
            for (SystemMessage m : messages) {
                if (m.uid == uid && m.type == SystemMessage.TYPE_0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removePendingRequest(int uid) {
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).uid == uid && messages.get(i).type == SystemMessage.TYPE_0) {
                    messages.remove(i);
                }
            }
        }
    }

    public void deleteBuddyMessages(int uid, Callback callback) {
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).uid == uid) {
                    messages.remove(i);
                }
            }
        }
        if (callback != null) {
            callback.onDone();
        }
    }

    /** Whether a message of that user and type is kept. */
    public boolean containsMessage(long uid, int type) {
        synchronized (messages) {
            for (SystemMessage m : messages) {
                if (m.uid == uid && m.type == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public void saveMessage(SystemMessage message, Callback callback) {
        saveSystemMessage(message, callback);
    }

    /** The forum is gone: the join requests kept for it (type 7) are dropped. */
    public void removeForum(int forumId) {
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).uidExt == forumId && messages.get(i).type == SystemMessage.TYPE_7) {
                    messages.remove(i);
                }
            }
        }
    }
}
