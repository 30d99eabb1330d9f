/*
 * Shows one group found by the number passed in the intent and lets the user ask to join it.
 * onCreate stores the view model in presenter and reads the number, subscribes to the view model's
 * LiveData, then shows progress and calls joinGroup. A search result whose ownerId equals that
 * number is handed to onGroupLoaded. onGroupLoaded finishes if the user is already a member;
 * otherwise it fills the header, stores the group and starts an owner lookup keyed by ownerUid.
 * showOwner then writes the owner's name. The add button sends the join request in a way chosen by
 * the loaded group's unreadCount.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupInfoEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMsgRangeEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupRejectEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupTimestampEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.InputDialogs;
import com.yy.a.velrilor.widget.dialog.InputDialog;

import java.util.List;

public class AddForumActivity extends BaseFragmentActivity<AddGroupViewModel> {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_forum_name)
    TextView tvForumName;
    @BindView(R.id.tv_forum_number)
    TextView tvForumNumber;
    @BindView(R.id.rl_header_container)
    RelativeLayout rlHeaderContainer;
    @BindView(R.id.tv_forum_owner)
    TextView tvForumOwner;
    @BindView(R.id.tv_forum_intro_title)
    TextView tvForumIntroTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rl_desc)
    RelativeLayout rlDesc;
    @BindView(R.id.tv_forum_announcement_title)
    TextView tvForumAnnouncementTitle;
    @BindView(R.id.tv_bulletin)
    TextView tvBulletin;
    @BindView(R.id.rl_bulletin)
    RelativeLayout rlBulletin;
    @BindView(R.id.btn_add)
    Button btnAdd;
    Unbinder unbinder;
    /**
     * From the "number" extra, 0 if absent; a search result is accepted only when its group's
     * ownerId equals this value.
     */
    private long forumNumber;
    /**
     * Null until onGroupLoaded accepts a result; clicks on the add button are ignored while it is
     * null.
     */
    private GroupInfo groupInfo;
    /**
     * Uid matched against member lists in showOwner; set from the group's createTime or from a
     * timestamp event.
     */
    private long ownerUid;
    /**
     * Set in onGroupLoaded and used to drop timestamp events that belong to other groups.
     */
    private long groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_forum);
        unbinder = ButterKnife.bind(this);
        getMaintainerService();
        // Must run before observeViewModel, because it assigns presenter; loadData comes last so
        // every observer is registered before a result can arrive.
        canLockScreen();
        observeViewModel();
        loadData();
    }

    private void getMaintainerService() {
    }


    private void canLockScreen(){
        presenter = ViewModelProviders.of(this).get(AddGroupViewModel.class);
        forumNumber = getIntent().getLongExtra("number", 0L);
    }

    private void observeViewModel(){
        presenter.getSearchResultLiveData().observe(this, this::handleSearchResult);
        presenter.getJoinResultLiveData().observe(this, this::handleJoinResult);
        presenter.getRejectLiveData().observe(this, this::showAdminRejected);
        // Group list updates are received but change nothing on this screen.
        presenter.getGroupListLiveData().observe(this, (List<GroupInfo> list) -> {
        });

        presenter.getInviteLiveData().observe(this, (MemberListResult result) -> {
            showOwner(result);
        });
        presenter.getGroupUpdateLiveData().observe(this, (GroupTimestampEvent event) -> {
            onGroupMemberChanged(event);
        });

    }

    private void showAdminRejected(GroupRejectEvent rejectEvent){
        // A null event shows nothing; otherwise the reason text is appended to the toast.
        if (rejectEvent != null) {
            ToastUtil.showLongToast(this, "管理员未通过你加入群的请求：" + rejectEvent.reason);
        }
    }

    private void onGroupMemberChanged(GroupTimestampEvent event) {
        // Only events for the loaded group with a non-zero timestamp count. ownerUid is updated
        // before the call so that showOwner matches members against the new value.
        if (event.groupId == groupId && event.timestamp != 0) {
            ownerUid = event.timestamp;
            presenter.quitGroup(event.timestamp);
        }
    }

    private void loadData(){
        requestJoin();
    }

    private void requestJoin(){
        // When offline, only a toast is shown: no progress dialog and no request.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtil.showLongToast(AddForumActivity.this, getString(R.string.net_broken_tips));
            return;
        }

        // The progress dialog opened here is closed by handleSearchResult or by showOwner when the
        // owner is found.
        setupActionBar();
        presenter.joinGroup(forumNumber);
    }

    /**
     * 群组查找结果
     */
    private void handleSearchResult(GroupInfoEvent event) {
        DialogControl.INSTANCE.dismiss();
        // Flag 200 with a matching ownerId loads the group; for example, with number 12345 a group
        // whose ownerId is 12345 is shown, while any other ownerId is dropped silently. 404 and
        // all other flags only toast. The dialog is dismissed in every case.
        if (event.flag == 200) {
            if (event.group.ownerId == forumNumber) {
                onGroupLoaded(event.group);
            }
        } else if (event.flag == 404) {
            ToastUtil.showLongToast(this, "查找的群不存在");
        } else {
            ToastUtil.showLongToast(this, "搜索失败");
        }
    }

    /**
     * 加入群组结果
     */
    private void handleJoinResult(GroupMsgRangeEvent  msgRangeEvent) {
        // Here groupId carries a result code. 200 toasts success and closes the screen, and 10114,
        // 10105 and 10119 each show their own message. Any other value shows a generic failure.
        if (msgRangeEvent.groupId == 200) {
            ToastUtil.showLongToast(this, getString(R.string.im_str_search_success_group));
            finish();
        } else if (msgRangeEvent.groupId == 10114) {
            ToastUtil.showLongToast(this, "该群拒绝任何人加入");
        } else if (msgRangeEvent.groupId == 10105) {
            ToastUtil.showLongToast(this, "等待对方确认");
        } else if (msgRangeEvent.groupId == 10119) {
            ToastUtil.showLongToast(this, getString(R.string.im_str_search_join_role_group));
        } else
        {
            ToastUtil.showLongToast(this, "加群失败");
        }
    }

    private void showOwner(MemberListResult result){
        // Every member whose uid equals ownerUid updates the owner text, preferring extraInfo over
        // nickName when it is non-null; the dialog is dismissed only on a match.
        for (GroupMemberInfo member : result.members) {
            if (member.uid == ownerUid) {
                DialogControl.INSTANCE.dismiss();
                tvForumOwner.setText(member.extraInfo != null ? member.extraInfo : member.nickName);
            }
        }
    }

    private void onGroupLoaded(GroupInfo groupInfo) {
        // An existing member gets a toast and the screen closes before any field is stored, so the
        // add button never acts for that group.
        if (presenter.checkGroupMember(groupInfo.groupId, groupInfo.subGroupId)) {
            ToastUtil.showLongToast(this, getString(R.string.forum_already_joined));
            finish();
            return;
        }
        this.groupInfo = groupInfo;
        groupId = groupInfo.groupId;
        // The name view shows the group's groupName field, and the number view shows ownerId.
        tvForumName.setText(groupInfo.groupName);
        tvForumNumber.setText("" + groupInfo.ownerId);
        ownerUid = groupInfo.createTime;// 用来记录 uid
        // The group info query runs in every case; the owner lookup only runs when createTime gave
        // a non-zero uid.
        presenter.queryGroupInfo(groupInfo.groupId);
        if (ownerUid != 0) {
            presenter.quitGroup(groupInfo.createTime);
        }
    }

    /**
     * 显示加载进度
     */
    public void setupActionBar() {
        DialogControl.INSTANCE.showProgress(getString(R.string.buddy_adding), true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked() {
        if (groupInfo == null) {
            return;
        }
        // unreadCount picks the join policy. 2 refuses locally without a request. 1 asks for a
        // message and sends it on confirm, while cancel sends nothing. 0 and 3 send with an empty
        // message, and any other value shows an error toast.
        switch (groupInfo.unreadCount) {
            case 2:
                //拒绝加入群组
                ToastUtil.showLongToast(this, getString(R.string.im_str_search_rejected_join_no));
                break;
            case 1:
                //需要验证加入的群组
                InputDialogs.showInputDialog(getString(R.string.forum_need_auth_message), new InputDialog.SingleInputListener() {
                    @Override
                    public void onConfirm(String s) {
                        presenter.sendJoinRequest(groupInfo.groupId, s);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case 0:
                //允许任何人加入的群组
                presenter.sendJoinRequest(groupInfo.groupId, "");
                break;
            case 3:
                //请求加入群组
                presenter.sendJoinRequest(groupInfo.groupId, "");
                break;
            default:
                ToastUtil.showLongToast(this, "未知原因错误");
                break;
        }
    }
}
