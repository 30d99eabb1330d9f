/*
 * Shows the settings screen for one forum folder: the title, the forum name, the member count, the
 * description, the notice and the message-receive mode, plus buttons to clear history and to quit.
 * onCreate first resolves the GroupInfo from the FORUM_ID and FOLDER_ID extras. It then builds the
 * views, registers observers on the GroupChatViewModel's four live events, and finally calls
 * refreshGroupInfo. User actions are passed to the view model, and their outcomes come back later
 * through those observers as title changes, toasts or finish(). The three later steps run only
 * when the group lookup succeeds, because they all read groupInfo, the ids and accountService.
 */
package com.yy.app.velrilor.im.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.yy.velrilor.R;
import com.yy.velrilor.activity.im.forum.ChooseItemListener;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMemberChangedEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMembersEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupSettingEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStatusEvent;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.velrilor.widget.dialog.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

public class ForumSettingActivity extends BaseFragmentActivity<GroupChatViewModel> {

    public TextView titleText;
    public TextView msgSettingText;
    private View descLayout;
    private View bulletinLayout;
    private TextView descText;
    private TextView bulletinText;
    /**
     * Set only by the members observer, when an entry matches this forum id and the login uid. It
     * stays null until such an event arrives, and onActivityResult then changes only the title
     * without sending an update.
     */
    private GroupMemberInfo currentMember;
    /**
     * Filled once in canLockScreen with three RcvModeItem entries in the order Beat, Sum,
     * Forbidden. The list index doubles as the dialog's choice index, and both showRcvModeDialog
     * and showRcvMode cast every entry to RcvModeItem.
     */
    private List<SingleChoiceDialog.ChoiceItem> rcvModeItems = new ArrayList<>();
    /**
     * Read from the view model in canLockScreen; showRcvModeDialog preselects whichever item holds
     * this mode.
     */
    public GroupInfo.GroupMsgRcvMode msgRcvMode;

    private GroupInfo groupInfo;

    /**
     * Taken from the intent extras with 0 as the default; most calls narrow them to int before
     * passing them on.
     */
    public long forumId;
    public long folderId;

    LoginApi accountService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false result means setupActionBar has already called finish(), so no layout is set and
        // no observers or requests are made.
        if (setupActionBar()) {
            canLockScreen();
            getMaintainerService();
            refreshGroupInfo();
        }
    }


    private boolean setupActionBar() {
        // Fills the inherited presenter field, which every later step reads.
        presenter = ViewModelProviders.of(this).get(GroupChatViewModel.class);
        forumId = getIntent().getLongExtra("FORUM_ID", 0);
        folderId = getIntent().getLongExtra("FOLDER_ID", 0);
        // The lookup uses both ids narrowed to int; for example, FORUM_ID 5 with FOLDER_ID 0 looks
        // up group (5, 0).
        groupInfo = presenter.getGroupInfo((int) forumId, (int) folderId);
        long lastMsgTime = getIntent().getLongExtra("lastMsgTime", -1);
        if (groupInfo == null) {
            Logger.error(this, "forum info is null, id: %d", forumId);
            finish();
            return false;
        }
        // accountService supplies the uid compared in the members observer and in onQuitResult, so
        // it must be set before those run.
        accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);

        return true;
    }

    private void canLockScreen() {
        setContentView(R.layout.activity_forum_setting);
        ImageView groupIcon = findViewById(R.id.iv_logo);
        ImageLoader2.loadResourceImage(this, R.drawable.guild_1, groupIcon);
        titleText = findViewById(R.id.tv_title);
        // The title starts from getForumName(), which is empty when no user info exists; the
        // members observer or an edit result later replaces it.
        titleText.setText(presenter.getForumName());
        TextView forumNameText = findViewById(R.id.tv_name);
        // groupName carries the group's name (GroupDetail reads the alias into name, the name into
        // icon).
        forumNameText.setText(groupInfo.groupName);
        TextView forumNumberText = findViewById(R.id.tv_forum_number);
        // The member count is 0 when the view model cannot find the group, and the result is
        // formatted into the forum_number string.
        forumNumberText.setText(String.format(getString(R.string.forum_number), presenter.getMemberCount((int) forumId, (int) folderId)));
        findViewById(R.id.rl_forum_nick_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 here is the code onActivityResult checks for. The current title
                // is the editor's starting text and is passed along with 0 and 20.
                ActivityNavigator.openEditText(getHostActivity(), 2,
                        getString(R.string.edit_forum_nick_name), titleText.getText().toString(), 0, 20);
            }
        });
        descText = findViewById(R.id.tv_desc);
        bulletinText = findViewById(R.id.tv_bulletin);
        descLayout = findViewById(R.id.rl_desc);
        bulletinLayout = findViewById(R.id.rl_bulletin);
        // These two sections are only ever made visible here and never hidden, so when the fields
        // are empty they keep their layout visibility.
        if (!CollectionUtils.isEmpty((CharSequence) groupInfo.description)) {
            descText.setText(groupInfo.description);
            descLayout.setVisibility(View.VISIBLE);
        }
        if (!CollectionUtils.isEmpty((CharSequence) groupInfo.notice)) {
            bulletinText.setText(groupInfo.notice);
            bulletinLayout.setVisibility(View.VISIBLE);
        }
        msgSettingText = findViewById(R.id.tv_message_setting);
        findViewById(R.id.rl_message_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRcvModeDialog();
            }
        });
        findViewById(R.id.btn_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                builder.setMessage(R.string.clear_chat_history);
                builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Clearing history marks the pair as read in the message store and then
                        // removes the chat session entry; no result is reported back to this
                        // screen.
                        presenter.clearMessages(forumId, folderId);
                        presenter.clearSession(forumId, folderId);
                    }
                });
                DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
            }
        });
        findViewById(R.id.btn_quit_forum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                builder.setMessage(R.string.confirm_quit_forum);
                builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The network check runs when the user confirms, so no quit request is
                        // sent while offline; the outcome arrives later as a GroupStatusEvent
                        // handled in onQuitResult.
                        if (!NetworkUtils2.isNetworkConnected()) {
                            ToastUtil.showLongToast(getHostActivity(), getString(R.string.net_broken_tips));
                            return;
                        }
                        presenter.quitGroup(forumId, folderId);
                    }
                });
                DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
            }
        });

        // The items must be added before showRcvMode, which searches them for the matching label;
        // if no item matches the stored mode, msgSettingText keeps its layout text.
        msgRcvMode = presenter.getRcvMode(forumId, folderId);
        rcvModeItems.add(new RcvModeItem(GroupInfo.GroupMsgRcvMode.Msg_Rcv_Beat, getString(R.string.forum_setting_receive_notice)));
        rcvModeItems.add(new RcvModeItem(GroupInfo.GroupMsgRcvMode.Msg_Rcv_Sum, getString(R.string.forum_setting_show_number_only)));
        rcvModeItems.add(new RcvModeItem(GroupInfo.GroupMsgRcvMode.Msg_Rcv_Forbidden, getString(R.string.forum_setting_do_not_notice)));
        showRcvMode(msgRcvMode);
    }

    private void getMaintainerService() {
        // Each observer is tied to this activity's lifecycle, so LiveData delivers updates only
        // while the activity is started and drops the observer when it is destroyed.
        presenter.getGroupListLiveData().observe(this, new Observer<GroupMembersEvent>() {
            @Override
            public void onChanged(@Nullable GroupMembersEvent groupMembersEvent) {
                handleMembers(groupMembersEvent);
            }

            public void handleMembers(@Nullable GroupMembersEvent groupMembersEvent) {
                // Pick out the current user's membership entry in this forum
                for (GroupMemberInfo groupMemberInfo : groupMembersEvent.members) {
                    if (groupMemberInfo.groupId == forumId && groupMemberInfo.uid == accountService.getUid()) {
                        currentMember = groupMemberInfo;
                        if (!TextUtils.isEmpty(groupMemberInfo.nickName)) {
                            titleText.setText(groupMemberInfo.nickName);
                        }
                    }
                }
            }
        });
        presenter.getNickLiveData().observe(this, new Observer<GroupMemberChangedEvent>() {
            @Override
            public void onChanged(@Nullable GroupMemberChangedEvent groupMemberChangedEvent) {
                handleNickChange(groupMemberChangedEvent);
            }

            public void handleNickChange(@Nullable GroupMemberChangedEvent groupMemberChangedEvent) {
                // The title takes the new nick before the outcome is known; the joined flag then
                // chooses between the success toast and the failure toast.
                titleText.setText(groupMemberChangedEvent.member.nickName);
                if (groupMemberChangedEvent.joined) {
                    ToastUtil.showLongToastRes(ForumSettingActivity.this, R.string.set_group_nick_success);
                } else {
                    ToastUtil.showLongToastRes(ForumSettingActivity.this, R.string.set_group_nick_fail);
                }
            }
        });
        presenter.getMsgLiveData().observe(this, new Observer<GroupStatusEvent>() {
            @Override
            public void onChanged(@Nullable GroupStatusEvent groupStatusEvent) {
                handleStatus(groupStatusEvent);
            }

            public void handleStatus(@Nullable GroupStatusEvent groupStatusEvent) {
                // The event's folderId is passed as onQuitResult's userRange argument.
                onQuitResult(groupStatusEvent.status, groupStatusEvent.groupId, groupStatusEvent.folderId, groupStatusEvent.uid);
            }
        });
        presenter.getSettingLiveData().observe(this, new Observer<GroupSettingEvent>() {
            @Override
            public void onChanged(@Nullable GroupSettingEvent groupSettingEvent) {
                handleSetting(groupSettingEvent);
            }

            public void handleSetting(@Nullable GroupSettingEvent groupSettingEvent) {
                // onSetSuccess ignores these arguments, so a setting event for any group shows the
                // same toast.
                onSetSuccess(groupSettingEvent.groupId, groupSettingEvent.folderId, groupSettingEvent.mode);
            }
        });
    }

    private void refreshGroupInfo() {
        // Only forumId is passed on; folderId plays no part in this request.
        presenter.requestGroupInfo((int) forumId);
    }

    public void showRcvModeDialog() {
        SingleChoiceDialog.Builder builder = new SingleChoiceDialog.Builder();
        builder.setItems(rcvModeItems);
        // The choice stays 0 (Beat) when msgRcvMode is null or matches no item; for example, a
        // stored Sum mode gives choice 1.
        int choice = 0;
        for (int i = 0; i < rcvModeItems.size(); i++) {
            RcvModeItem item = (RcvModeItem) rcvModeItems.get(i);
            if (item.getRcvMode() == msgRcvMode) {
                choice = i;
                break;
            }
        }
        builder.setChoice(choice);
        builder.setTitle(getString(R.string.forum_notice_setting_title));
        builder.setCheckMark(R.drawable.selector_check_mark);
        // Every entry in rcvModeItems is a RcvModeItem, as ChooseItemListener's cast needs; a
        // later GroupSettingEvent raises the confirmation toast.
        builder.setItemClick(new ChooseItemListener(this));
        DialogControl.INSTANCE.show(builder.build(SingleChoiceDialog.class));
    }

    private void showRcvMode(GroupInfo.GroupMsgRcvMode rcvMode) {
        for (SingleChoiceDialog.ChoiceItem item : rcvModeItems) {
            RcvModeItem rcvModeItem = (RcvModeItem) item;
            if (rcvModeItem.getRcvMode() == rcvMode) {
                msgSettingText.setText(item.getText());
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 2 with RESULT_OK is handled; a cancelled edit or any other request is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 2) {
            String name = data.getStringExtra("input");
            titleText.setText(name);
            if (currentMember != null) {
                // currentMember is changed in place before it is sent, so this cached entry holds
                // the new nick whatever the update's outcome.
                currentMember.nickName = name;
                presenter.updateGroupMember(currentMember);
            }
        }
    }

    /**
     * Pairs a receive mode with its label, so the single-choice dialog can show the text while
     * callers read the mode back.
     */
    public static class RcvModeItem extends SingleChoiceDialog.ChoiceItem {

        private final GroupInfo.GroupMsgRcvMode rcvMode;

        RcvModeItem(GroupInfo.GroupMsgRcvMode rcvMode, String text) {
            super(text);
            this.rcvMode = rcvMode;
        }

        public GroupInfo.GroupMsgRcvMode getRcvMode() {
            return rcvMode;
        }

    }

    /**
     * Acts only on events for the login uid whose group and range equal this screen's forumId and
     * folderId. Status 200 shows a toast and closes the screen, while 10110 and every other status
     * show their own toast and keep it open.
     */
    public void onQuitResult(int reason, int groupId, int userRange, long uid) {
        if (uid == accountService.getUid()) {
            if (groupId == forumId && userRange == folderId) {
                if (reason == 200) {
                    ToastUtil.showLongToast(this, "成功退出该群");
                    finish();
                } else if (reason == 10110) {
                    ToastUtil.showLongToast(this, "创建人不能退出群");
                } else {
                    ToastUtil.showLongToast(this, "退出失败");
                }
            }
        }
    }

    /**
     * All three arguments are unused; the same success toast is shown for any call.
     */
    public void onSetSuccess(int groupId, int userRange, int mode) {
        ToastUtil.showLongToastRes(this, R.string.forum_setting_success);
    }

    /**
     * Gives code outside the activity access to the activity's view model.
     */
    public GroupChatViewModel getPresenter() {
        return presenter;
    }

}
