/*
 * Renders system-message rows, such as friend requests and forum entries, each with an avatar or
 * logo, a title, a summary line and an optional accept button. getView chooses the image from
 * buddyInfo, then forumInfo, then an empty logo, and builds the text through SystemMessageHelper.
 * Type-7 rows always show the button, while other rows show it only while the message status is 0.
 * Both button listeners call handleRequest, which checks the network, enters the forum and joins
 * the channel for type 7, and for status 0 answers the buddy request and opens a chat.
 * updateBuddyInfo swaps in fresh buddy data for a matching uid and redraws.
 */
package com.yy.app.velrilor.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.im.helper.SystemMessageHelper;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.app.YYApp;
import com.yy.velrilor.util.ImageUtil;
import com.yy.a.widget.ListBaseAdapter;
import com.yy.sdk.TypeInfo;

/**
 * 好友申请 adapter
 */
public class FriendRequestAdapter extends ListBaseAdapter<SystemMessageHelper.MessageContext> {

    /**
     * Caches the four child views of list_item_request and is stored as the row view's tag, so
     * recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView detailView;
        Button actionButton;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemMessageHelper.MessageContext item = getItem(position);
        Context context = parent.getContext();

        ViewHolder holder;
        // A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout_* attributes are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_request, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.request_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.request_name);
            holder.detailView = (TextView) convertView.findViewById(R.id.request_detail);
            holder.actionButton = (Button) convertView.findViewById(R.id.request_action);
            convertView.setTag(holder);
        }

        // With a null item the view is returned without binding any content.
        if (item != null) {
            SystemMessageHelper.MessageText messageText = SystemMessageHelper.buildMessageTextForType(context, item);
            // -2 stands for "no message", so such items never match type 7 and take the else
            // branch.
            int msgType = -2;
            if (null != item.message) {
                msgType =  item.message.getType();
            }

            // Image priority: buddy portrait, else forum logo, else the default logo loaded from
            // an empty url and id 0.
            if (null != item.buddyInfo) {
                String portraitUrl = AppManager.INSTANCE.getSettingsManager().getPortraitUrl(item.buddyInfo);
                LogUtil.info("this", " portraitUrl = %s , name = %s", portraitUrl, item.buddyInfo.userInfo.baseInfo.nick);
                ImageUtil.loadAvatar(holder.avatarView, portraitUrl);
            } else if (null != item.forumInfo) {
                ImageUtil.loadLogo(holder.avatarView, item.forumInfo.logoUrl, item.forumInfo.logoId);
            } else {
                ImageUtil.loadLogo(holder.avatarView, "", 0L);
            }

            // Type-7 rows always show the accept button, whatever their status.
            if (msgType == 7) {
                holder.nameView.setText(messageText.title);
                // A null detail becomes "" so the line reads "Invite:" rather than "Invite:null"
                // for summary "Invite".
                messageText.detail = (messageText.detail == null) ? "" : messageText.detail;
                holder.detailView.setText(messageText.summary + ":" + messageText.detail);
                holder.actionButton.setText(context.getString(R.string.item_accept));
                holder.actionButton.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, so a recycled button always acts on the
                // item currently shown.
                holder.actionButton.setOnClickListener(new FriendRequestAcceptClickListener(this, context, item));
            } else {
                holder.nameView.setText(messageText.title);
                String messageDetail = messageText.summary;
                // Here the colon is added only for a non-empty detail: "Request" with "hi" shows
                // "Request:hi", with "" or null just "Request".
                if (messageText.detail != null && !"".equals(messageText.detail)) {
                    messageDetail = messageDetail + ":" + messageText.detail;
                }
                holder.detailView.setText(messageDetail);
                // GONE is set explicitly because a recycled row may still have the button visible
                // from an earlier item.
                if (item.message != null && item.message.getStatus() == 0) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(context.getString(R.string.item_accept));
                    // The label is item_accept even though the listener class is the reject one;
                    // both call handleRequest.
                    holder.actionButton.setOnClickListener(new FriendRequestRejectClickListener(this, context, item));
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * A null info is ignored; only the first item with the same uid is replaced, and the list is
     * redrawn only when a match is found.
     */
    public void updateBuddyInfo(TypeInfo.BuddyInfo info) {
        if (info != null) {
            for (SystemMessageHelper.MessageContext item : items) {
                if (item.buddyInfo != null
                && item.buddyInfo.userInfo.baseInfo.uid == info.userInfo.baseInfo.uid) {
                    item.buddyInfo = info;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Expects item.message to be non-null; type 7 also dereferences forumInfo and buddyInfo, and
     * status 0 dereferences buddyInfo.
     */
    final void handleRequest(Context context, SystemMessageHelper.MessageContext item) {
        if (!YYApp.isNetworkAvailable(context)) {
            Toast.makeText(context,
                    context.getString(R.string.error_network),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Status is read before the type-7 handling, so a type-7 item with status 0 both
            // enters the forum and answers the buddy request.
            int status = item.message.getStatus();
            if (item.message.getType() == 7) {
                AppManager.INSTANCE.getServiceManager().enterForum(item.forumInfo.parentForumId, item.forumInfo.forumId, item.buddyInfo.userInfo.baseInfo.uid, true);
                // The parent forum id and the uid are narrowed to int for joinChannel.
                AppManager.INSTANCE.getLoginManager().joinChannel((int) item.forumInfo.parentForumId, (int) item.buddyInfo.userInfo.baseInfo.uid);
            }
            // Status 0 sends an accepting answer with the message's extra and opens the chat with
            // that buddy; status 1 and any other value do nothing further.
            switch (status) {
            case 0:
                AppManager.INSTANCE.getServiceManager().answerBuddyRequest(item.buddyInfo.userInfo.baseInfo.uid,
                        true, "", item.message.getExtra(),
                        1, "");
                NavigationUtil.openImChat(context,
                        item.buddyInfo.userInfo.baseInfo.uid);
                break;
            case 1:
            default:
                break;
            }
        }
    }
}
