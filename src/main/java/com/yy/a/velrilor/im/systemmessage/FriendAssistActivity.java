/*
 * Shows the friend-assistant list of system conversations and lets the user open, accept or delete
 * them. onCreate gets a SystemMessageViewModel, binds a ListView to a SystemMessageAdapter,
 * attaches five observers to the view model's live values and then asks for a refresh. The
 * messages field is the state those observers share. A ConversationListEvent replaces it outright,
 * and three of the observers hand it back to the adapter. Taps open a one-to-one or forum chat,
 * and long presses confirm and then delete a row through the view model.
 */
package com.yy.a.velrilor.im.systemmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.im.conversation.event.ConversationListEvent;
import com.yy.a.velrilor.basesdk.im.conversation.event.ConversationUpdatedEvent;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.session.event.SessionsLoadedEvent;
import com.yy.velrilor.im.chat.ImChatActivity;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendAssistActivity extends BaseFragmentActivity<SystemMessageViewModel> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private SystemMessageAdapter adapter;
    /**
     * Current rows. The field starts empty in setupActionBar and later holds each
     * ConversationListEvent's own list object.
     */
    List<ConversationInfo> messages;

    /**
     * The order of steps matters. The view model must exist before the adapter and observers use
     * it, the adapter before any observer calls updateMessages, and refresh comes last so its
     * results reach observers that are already attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_assist);
        setupActionBar();
        canLockScreen();
        getMaintainerService();
        refreshData();
    }

    /**
     * Gets the activity-scoped view model and calls loadCache, which drops the cached
     * system-message session and marks all conversations read. It also starts with an empty list,
     * so observers that fire before the first list event have a list to pass on.
     */
    private void setupActionBar() {
        this.presenter = ViewModelProviders.of(this).get(SystemMessageViewModel.class);
        presenter.loadCache();
        messages = new ArrayList<>();
    }

    /**
     * Gives the new adapter the same view model and routes both taps and long presses to this
     * activity.
     */
    private void canLockScreen() {
        ListView listView = findViewById(R.id.ls_sys_message);
        adapter = new SystemMessageAdapter(presenter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void getMaintainerService() {

        presenter.getFriendMessages().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                updateConversations((ConversationListEvent) o);
            }
            // The event's list object becomes the messages field itself, so removals made by the
            // update observer change that same list.
            public void updateConversations(@Nullable ConversationListEvent event) {
                messages = event.conversations;
                updateMessages(messages);
            }
        });

        presenter.getUserInfos().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                updateUserInfos((Map<Long, GroupMemberInfo>) o);
            }
            // The member map is not read here; the current list is resubmitted, and getView looks
            // members up afresh through SystemMessageHelper each time a row is drawn.
            public void updateUserInfos(@Nullable Map<Long, GroupMemberInfo> infos) {
                updateMessages(messages);
            }
        });

        presenter.getGroupEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                updateGroups((GroupListEvent) o);
            }
            // As with the member observer, the group list is ignored and the current rows are
            // resubmitted.
            public void updateGroups(@Nullable GroupListEvent event) {
                updateMessages(messages);
            }
        });

        presenter.getSessionEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleConversationUpdated((ConversationUpdatedEvent) o);
            }

            // A conversation is matched by type, timestamp and sequence rather than by reference,
            // and the first match is dropped rather than refreshed. Example: an event for type 2,
            // timestamp 100, sequence 3 removes the first row with those three values; if none
            // match, nothing changes.
            public void handleConversationUpdated(@Nullable ConversationUpdatedEvent event) {
                ConversationInfo curConversation = event.conversation;
                for (ConversationInfo conversation : messages) {
                    if (conversation .type == curConversation .type &&  conversation .timestamp == curConversation .timestamp && conversation .sequence == curConversation .sequence) {
                        // Returning right after the remove keeps the for-each iterator from
                        // advancing over a changed list, which would throw
                        // ConcurrentModificationException.
                        messages.remove(conversation);
                        updateMessages(messages);
                        // Forces the ListView to redraw after the removal.
                        adapter .notifyDataSetChanged();
                        return;
                    }
                }
            }
        });

          presenter.getMessageEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                refreshSessions((SessionsLoadedEvent) o);
            }

              // The event's contents are not used; it only triggers another publish of all
              // conversations.
              public void refreshSessions(@Nullable SessionsLoadedEvent event) {
                  presenter.refresh();
              }
          });
    }


    private void updateMessages(List<ConversationInfo> messages) {
        adapter.setItems(messages);
    }


    /**
     * Always returns true, so a long press never also fires onItemClick. An empty slot returns
     * without showing a dialog.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final ConversationInfo msg = adapter.getItem(position);
        if (msg == null) {
            return true;
        }
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.confirm_delete_message);
        builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The row pressed is deleted, even if the list has been refreshed meanwhile.
                presenter.deleteMessage(msg);
            }
        });
        DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
        return true;
    }

    /**
     * Deletes at once, without the confirmation dialog that onItemLongClick shows. A position with
     * no item is ignored.
     */
    public void deleteItem(int position) {
        ConversationInfo conversation = adapter.getItem(position);
        if (conversation != null) {
            this.presenter.deleteMessage(conversation);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Member rows win over group rows. When the member has a positive uid, only types 2 and 4
        // open a chat and the group branch is never tried. Example: a type-0 row with unread count
        // 7 gets both a member and a group from buildMessageInfo, so tapping it does nothing.
        SystemMessageHelper.MessageInfo messageInfo = SystemMessageHelper.buildMessageInfo(adapter.getItem(position));
        if ((messageInfo.member != null) && (messageInfo.member .uid > 0)) {
            if(messageInfo.conversation.getType() == 2 || messageInfo.conversation.getType() == 4 ) {
                ImChatActivity.start(this,
                        messageInfo.member .uid);
            }
        } else if(messageInfo.group != null && messageInfo.group .groupId > 0){
                // The forum chat opens only if the view model reports the group and sub-group pair
                // as in range; otherwise the tap is ignored.
                if(this.presenter .isInGroup(messageInfo.group.groupId,messageInfo.group .subGroupId)) {
                    ActivityNavigator.openForumChat(this,
                            messageInfo.group.groupId, messageInfo.group.subGroupId);
                }

        }
    }

      /**
       * The list fills only when a ConversationListEvent later reaches the friendMessages
       * observer.
       */
      private void refreshData() {
                presenter.refresh();
    }

}
