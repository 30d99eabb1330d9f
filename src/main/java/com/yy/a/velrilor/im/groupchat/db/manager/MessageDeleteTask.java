/*
 * Runnable that deletes a list of group chat lines through a manager's dbWrapper. messages and
 * manager must be assigned before run, and failures are only logged.
 */
package com.yy.a.velrilor.im.groupchat.db.manager;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.List;

class MessageDeleteTask implements Runnable {
    List messages;
    GroupChatDbManager manager;

    MessageDeleteTask() {
    }

    @Override
    public void run() {
        try {
            if (manager.dbWrapper != null) {
                manager.dbWrapper.getGroupChatDao().deleteMsgs(messages);
            }
        } catch (Exception ex) {
            Logger.error("ChatDbMgr", ex);
        }
    }
}
