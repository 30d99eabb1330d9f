/*
 * Binds each ConversationInfo row of the friend-assistant list to an item view with a portrait,
 * title, subtitle and agree button. For every row, getView rebuilds a MessageInfo and a
 * DisplayText through SystemMessageHelper, picks the portrait from the member or group, and
 * chooses the layout by unread count (7 or 14) and then by type. Tapping agree calls handleAgree,
 * which checks the network and then either rewrites the conversation as type 13 and re-adds it
 * through the view model, or accepts a friend and opens the chat. A row rewritten this way is
 * later drawn with the accepted text and no button.
 */
package com.yy.a.velrilor.im.systemmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.im.chat.ImChatActivity;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.UserIdResolver;

/**
 * A special message-adapter for Friends Assistant
 *
 */
public class SystemMessageAdapter extends BaseListAdapter<ConversationInfo> {

    /**
     * The activity's view model, used for the agree, accept and group-settings calls.
     */
    private SystemMessageViewModel viewModel;

    SystemMessageAdapter(SystemMessageViewModel presenter) {
        this.viewModel = presenter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ConversationInfo conversation = getItem(position);
        final Context context = parent.getContext();
        ViewHolder holder;
        // A recycled view without a holder tag is inflated again, so a holder always exists before
        // its fields are read.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_assist, null);
            holder.portrait = convertView.findViewById(R.id.iv_friend_portrait);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.sid = convertView.findViewById(R.id.tv_sid);
            holder.button = convertView.findViewById(R.id.btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (conversation != null) {
            final SystemMessageHelper.MessageInfo info = SystemMessageHelper.buildMessageInfo(conversation);
            final SystemMessageHelper.DisplayText text = SystemMessageHelper.buildDisplayText(context, info);
            // -2 matches neither 7 nor 14, so a row without a conversation falls through to the
            // plain layout.
            int unReadType = -2;
            if(info .conversation != null) {
                unReadType = info .conversation.getUnreadCount();
            }
            // A member's portrait takes precedence over the group's. UserIdResolver's result is
            // passed to the loader as the image source.
            if(info .member != null) {
                String portrait = UserIdResolver.resolveDisplayId(info.member);
                Logger.info("this", " portraitUrl = %s , name = %s", portrait, info.member .nickName);
                ImageLoader2.loadCroppedImage(context, holder.portrait, portrait, true);
            } else if(info .group != null) {
                // The group's name field serves as the image source. An empty name, or one
                // containing default_icon, shows the bundled guild_1 drawable instead.
                if (CollectionUtils.isEmpty(info.group.name) || info.group.name.contains("default_icon")) {
                    ImageLoader2.loadResourceImage(context, R.drawable.guild_1, holder.portrait);
                } else {
                    ImageLoader2.loadPlainImage(context, info.group.name, holder.portrait);
                }
            }
            // 7: forum join request, 14: forum invitation
            if (unReadType == 7 || unReadType == 14) {
                holder.title.setText(text .title );
                // A missing remark becomes empty, so the subtitle ends in a bare colon instead of
                // the text null.
                if(text .remark == null) {
                    text.remark = "";
                }
                // handleAgree sets type 13 after acceptance. Such rows show the stored title, then
                // add_forum_agree followed by the stored last message. The button is INVISIBLE, so
                // it keeps its space, unlike GONE.
                if(info .conversation != null  && info .conversation .getType() == 13) {
                    holder.title .setText(info .conversation.getTitle());
                    holder.sid.setText(context.getText(R.string .add_forum_agree) + info.conversation.getLastMessage());
                    holder .button .setVisibility(View.INVISIBLE);
                }
                else {
                    holder.sid.setText(text.name + ":" + text.remark);
                    holder.button.setText(context.getString(R.string.agree));
                    holder.button.setVisibility(View.VISIBLE);
                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleAgree(context, info, text);
                        }
                    });
                }
            } else {
                holder.title .setText(text .title );
                // The remark is added after a colon only when it is non-empty. Example: name Tom
                // with remark hi gives Tom:hi; with no remark the subtitle is just Tom.
                String sub = text.name;
                if(text.remark != null && !"".equals(text.remark)) {
                    sub = text.name + ":" + text.remark;
                }
                holder.sid.setText(sub);
                // Outside the 7 and 14 cases, only type-0 rows get an agree button. Other types
                // drop it from the layout with GONE.
                if(info .conversation != null && info .conversation .getType() == 0) {
                    holder .button .setVisibility(View.VISIBLE);
                    holder .button .setText(context .getString(R .string.agree));
                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleAgree(context, info, text);
                        }
                    });
                } else {
                    holder .button .setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * While offline nothing changes; a retry toast is shown instead.
     */
    private void handleAgree(Context context, SystemMessageHelper.MessageInfo info, SystemMessageHelper.DisplayText text) {
        if(!NetworkUtils2.isNetworkConnected()) {
            Toast.makeText(context, context .getString(R.string.str_connect_retry_gentle),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if(info.conversation == null) {
            return;
        }
        // type is read before the branches below can set it to 13. A type-0 row with unread count
        // 7 or 14 therefore runs both its forum branch and the friend branch at the end.
        int type = info.conversation.getType();
        int unreadType = info.conversation.getUnreadCount();
        // Join request accepted. The conversation is turned into the type-13 form that getView
        // shows as accepted, with title and last message taken from the display text, then
        // unpinned. It is re-added after the member timestamp is set for the group.
        if (unreadType == 7 && info.group != null && info.member != null) {
            info.conversation.setType(13);
            info.conversation.setTitle(text.title);
            info.conversation.setLastMessage(text.name);
            info.conversation.setPinned(false);
            viewModel.sendRequest(info.group .groupId, info.member.uid);
            viewModel.acceptMessage(info.conversation);
        }

        if (unreadType == 14 && info.group != null && info.member != null) {
            info.conversation.setType(13);
            info.conversation.setTitle(text.title);
            info.conversation.setLastMessage(text.name);
            info.conversation.setPinned(false);
            // The settings update runs on the shared executor, off the calling thread, and
            // acceptMessage below does not wait for it. The conversation's flags, level,
            // timestamp, rank and order go in as group id, sub-group id, uid, role and setting.
            // Flags, level and timestamp are the same fields buildMessageInfo used to find this
            // row's group and member.
            SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    viewModel.updateGroupSettings(info.conversation.flags, info.conversation.level, info.conversation.timestamp, info.conversation.rank, info.conversation.order);
                }
            });

            viewModel.acceptMessage(info.conversation);
        }
        if (type == 0) {
            if (info.member == null) {
                return;
            }
            // Friend request accepted: the member gets role 1 and a one-to-one chat opens. Without
            // a member nothing happens.
            viewModel.agreeWith(info.member.uid, 1);
            ImChatActivity.start(context,
                    info.member .uid);
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    static class ViewHolder {
        ImageView portrait;
        TextView title;
        TextView sid;
        Button button;
    }
}
