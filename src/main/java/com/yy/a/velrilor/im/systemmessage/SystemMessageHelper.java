/*
 * Turns a ConversationInfo from the system-message list into the member, group and display strings
 * its row needs. buildMessageInfo resolves the member and group from IM components, first by
 * unread count (7 or 14) and then by conversation type, and may rewrite the conversation's title
 * and last message along the way. buildDisplayText dispatches on the same values to one of five
 * text builders. The request, invitation and join builders leave every field null when what they
 * need is missing. Each lookup goes to ComMgrImpl component 102 again, and nothing is cached here.
 */
package com.yy.a.velrilor.im.systemmessage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.velrilor.utils.TextFormatter;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;

/**
 * A helper class for system message
 *
 */
public class SystemMessageHelper {

    /**
     * Handler bound to the main looper; Runnables posted to it run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SystemMessageHelper() {
    }

    /**
     * Callers such as buildInviteText allow for a null result.
     */
    public static GroupMemberInfo getContact(final long uid) {
      return  ComMgrImpl.getInstance().getComponentById(102,
                MemberDao.class).getMember(uid);
    }


    /**
     * The single id is passed as both the group and sub-group id.
     */
    private static GroupInfo getGroupInfo(int groupId) {
        return ComMgrImpl.getInstance().getComponentById(102,
                GroupManager.class).findGroup(groupId, groupId);
    }

    /**
     * Looks up a group by its group and sub-group id pair.
     */
    private static GroupInfo getGroupInfoByPair(int groupId, int subGroupId) {
        return ComMgrImpl.getInstance().getComponentById(102,
                GroupManager.class).findGroup(groupId, subGroupId);
    }

    /**
     * Row strings. title is the heading, name the subtitle, remark the text shown after a colon,
     * and message a longer sentence.
     */
    public static class DisplayText {
        public String title;
        public String name;
        public String message;
        public String remark;
    }

    /**
     * What buildMessageInfo resolves for one row. conversation is always set; member and group may
     * stay null.
     */
    public static class MessageInfo {
        public ConversationInfo conversation;
        public GroupMemberInfo member;
        public GroupInfo group;

    }

    /**
     * Example: unread count 7 with type 0 finds the member by timestamp twice, once here and once
     * in the default case, and finds the group by sequence used as both ids.
     */
    public static MessageInfo buildMessageInfo(ConversationInfo conversation) {
        MemberDao memberService = ComMgrImpl.getInstance().getComponentById(102,
                MemberDao.class);
        GroupManager groupChatService = ComMgrImpl.getInstance().getComponentById(102,
                GroupManager.class);
        final MessageInfo messageInfo = new MessageInfo();
        messageInfo.conversation = conversation;
        // 7: forum join request, 14: forum invitation
        if (conversation.getUnreadCount() == 7) {
            messageInfo.member = getContact(conversation.timestamp);
            // The cast keeps only the low 32 bits of the sequence.
            messageInfo.group = getGroupInfo((int) conversation.getSequence());
        } else if (conversation.getUnreadCount() == 14) {
            messageInfo.member = getContact(conversation.timestamp);
            // For an invitation, the group is found by the flags and level pair instead.
            messageInfo .group = getGroupInfoByPair(conversation.getFlags(), conversation.getLevel());
        }
        // This switch runs after the unread-count checks and can overwrite their results. Types 5,
        // 6, 8 and 9 replace the group, while type 11 and the default case replace the member.
        switch (conversation.getType()) {
            case 1:
                break;
            case 5:
            case 6:
            case 8:
            case 9:
                // The returned group is what gets shown. When it is null, updateGroupFlag(...,
                // false) is called for the same id pair; otherwise the title gets the group's
                // groupName field cut to 10 characters.
                messageInfo.group = groupChatService.removeGroup((int) conversation.getTimestamp(), (int) conversation.getSequence());
                if (messageInfo.group == null) {
                    groupChatService.updateGroupFlag((int) conversation.getTimestamp(), (int) conversation.getSequence(), false);
                } else {
                    // The title and last message are set on the conversation itself, so
                    // buildJoinText later finds a title and getView shows it.
                    conversation.setTitle(TextFormatter.truncateWithEllipsis(messageInfo.group .groupName, 10));
                    conversation.setLastMessage(messageInfo.group .name);
                }
                break;
            case 11:
                // Type 11 gets a fresh placeholder member carrying only the last message as
                // extraInfo. buildInviteText then sees a member and does not look one up.
                messageInfo.member = new GroupMemberInfo();
                messageInfo.member .extraInfo = conversation.getLastMessage();
                break;
            default:
                messageInfo.member = getContact(conversation.getTimestamp());
                break;
        }
        return messageInfo;
    }

    /**
     * Needs both member and group, otherwise every field stays null. A non-empty conversation
     * title becomes the remark. Example: member Alice in forum Cats gives the title Cats plus a
     * space, and the name Alice followed by the request_join_forum_format string.
     */
    public static DisplayText buildRequestJoinText(Context context, MessageInfo messageInfo) {
        DisplayText text = new DisplayText();

        String name;
        String forumName;
        if (messageInfo.member != null && messageInfo.group != null) {
            name = TextFormatter.truncateWithEllipsis(messageInfo.member.nickName, 10);
            forumName = TextFormatter.truncateWithEllipsis(messageInfo.group.groupName, 10);
            text.title = forumName + " ";
            boolean hasRemark = !CollectionUtils.isEmpty(messageInfo.conversation.getTitle());
            text.name = name +  context .getString(R.string.request_join_forum_format);
            text.message = name +  context .getString(R.string.str_forum_request_join, forumName) + ":";
            if(hasRemark) {
                text.remark = messageInfo.conversation.getTitle();
            }
        }


        return text;
    }

    public static DisplayText buildJoinText(Context context, MessageInfo messageInfo) {
        final DisplayText text = new DisplayText();
        // The conversation title is tried first, then the group's groupName. When both are empty,
        // every field stays null.
        String name = TextFormatter.truncateWithEllipsis(messageInfo.conversation.getTitle(), 10);
        if (CollectionUtils.isEmpty(name) && messageInfo.group != null) {
            name = TextFormatter.truncateWithEllipsis(messageInfo.group.groupName, 10);
        }

        if (!CollectionUtils.isEmpty(name)) {
            if (messageInfo.conversation.getTitle() != null) {
                "".equals(messageInfo.conversation.getTitle());
            }
            text.title = name + " ";
            // Only types 5, 6, 8 and 9 set a message, and name copies it. buildDisplayText routes
            // only those types here.
            if (messageInfo.conversation.getType() == 6) {
                text.message = context.getString(R.string.str_forum_kick_you_out, name);
            } else if (messageInfo.conversation.getType() == 8) {
                text.message = (context.getString(R.string.str_forum_disbanded, name));
            } else if (messageInfo.conversation.getType() == 9) {
                text.message = (context.getString(R.string.str_new_forum, name));
            } else if (messageInfo.conversation.getType() == 5) {
                text.message = (context.getString(R.string.str_forum_reject_add, name));
            }
            text.name = text.message;
        }
        return text;
    }

    /**
     * Fixed texts for type 1; name and remark stay null.
     */
    public static DisplayText buildWelcomeText(Context context, MessageInfo messageInfo) {
        final DisplayText text = new DisplayText();
        text.title = context.getString(R.string.social_boardcast);
        text.message = context.getString(R.string.welcome);
        return text;
    }

    /**
     * The display name is the one the request carried (the conversation's last message), else
     * that of a member present on entry. A member found or created here fills messageInfo.member
     * but leaves the name empty.
     */
    public static DisplayText buildInviteText(Context context, MessageInfo messageInfo) {
        final DisplayText text = new DisplayText();
        String name = TextFormatter.truncateWithEllipsis(messageInfo.conversation.getLastMessage(), 10);
        int type = messageInfo.conversation.getType();
        if (messageInfo.member == null) {
            messageInfo.member = getContact(messageInfo.conversation.getTimestamp());
            if (messageInfo.member == null) {
                long uid = messageInfo.conversation.getTimestamp();
                messageInfo.member = new GroupMemberInfo();
                messageInfo.member.uid = uid;
            }
        } else {
            if (CollectionUtils.isEmpty(name))
                name = TextFormatter.truncateWithEllipsis(messageInfo.member.nickName, 10);
        }
        // Null becomes empty, so the concatenation below never shows the text null and the blank
        // check sees an empty string.
        if (name == null) {
            name = "";
        }

        // Type 3 puts the name before str_buddy_reject. Types 2 and 4 use str_buddy_added with no
        // name. Every other type uses an invite string, the no-name variant when the name is
        // blank.
        if (type == 3 || type == 2 || type == 4) {
            if (type == 3) {
                text.name = name + context.getString(R.string.str_buddy_reject);
            } else {
                text.name = context.getString(R.string.str_buddy_added);
            }
        } else {
            if (StringUtils2.isBlank(name)) {
                text.name = context.getString(R.string.str_other_invite_no_name, name);
            } else {
                text.name = context.getString(R.string.str_other_invite, name);
            }
        }

        // The conversation title is the greeting; an empty one falls back to str_hello.
        text.message = messageInfo.conversation.getTitle();
        if (CollectionUtils.isEmpty(text.message)) {
            text.message = context.getString(R.string.str_hello);
        }
        text.title = name;
        return text;
    }

    /**
     * For callers that hold only a conversation. It repeats every lookup buildMessageInfo makes.
     */
    public static DisplayText buildConversationText(Context context, ConversationInfo conversation) {
        MessageInfo messageInfo = buildMessageInfo(conversation);
        return buildDisplayText(context, messageInfo);
    }

    /**
     * The unread count is checked before the type, so a count of 7 or 14 picks the builder
     * whatever the type. Cases 0, 2, 4 and 11 take the same path as default, which also covers
     * type 3.
     */
    public static DisplayText buildDisplayText(Context context, MessageInfo messageInfo) {
        final int type = messageInfo.conversation.getType();
        int unReadType = messageInfo.conversation.getUnreadCount();
        if (unReadType == 7) {
           return buildRequestJoinText(context, messageInfo);
        }
        if (unReadType == 14) {

            return buildForumInviteText(context,messageInfo);
        } else {
            switch (type) {
                case 1:
                    return buildWelcomeText(context, messageInfo);
                case 5:
                case 6:
                case 8:
                case 9:
                    return buildJoinText(context, messageInfo);

                case 0:
                case 2:
                case 4:
                case 11:
                default:
                    return buildInviteText(context, messageInfo);
            }
        }
    }

    /**
     * Same shape as buildRequestJoinText, but with the invitation strings. Without both a member
     * and a group, every field stays null.
     */
    private static DisplayText buildForumInviteText(Context context, MessageInfo messageInfo) {
        DisplayText text = new DisplayText();

        String name;
        String forumName;
        if (messageInfo.member != null && messageInfo.group != null) {
            name = TextFormatter.truncateWithEllipsis(messageInfo.member.nickName, 10);
            forumName = TextFormatter.truncateWithEllipsis(messageInfo.group.groupName, 10);
            text.title = forumName + " ";
            boolean hasRemark = !CollectionUtils.isEmpty(messageInfo.conversation.getTitle());
            text.name = name + context.getString(R.string.str_invite_join_forum);
            text.message = name +  context .getString(R.string.str_forum_invite_join, forumName) + ":";
            if(hasRemark) {
                text.remark = messageInfo.conversation.getTitle();
            }
        }
        return text;
    }
}
