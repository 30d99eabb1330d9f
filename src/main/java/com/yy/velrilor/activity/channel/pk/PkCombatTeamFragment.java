/*
 * Shows the two sides of a PK as teams: join buttons, each side's top member avatar, and the
 * user's own avatar on the joined side. onPkInfo stores the current pair, and the other callbacks
 * use its pkId and the two user uids to filter results and pick a side. A team-list result selects
 * each side's top member, and a portrait query then fills the avatars in onUserPortrait1x1Ack. A
 * join result or support-team reply records myTeamSide and swaps the two sides' views.
 */
package com.yy.velrilor.activity.channel.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.pk.PkGiftPair;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.velrilor.util.ImageLoader;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.sdk.ImModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ImCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 战队列表
 */
public class PkCombatTeamFragment extends BaseFragment implements
        PkCallback.PKJoinCombatTeam,
        PkCallback.PkInfo,
        ImCallback.UserPortrait {

    public static final int REQUEST_CODE = 140008;

    /**
     * Null until onPkInfo receives a positive pkId. Later calls with a pkId of 0 or below keep the
     * previous pair. onJoinCombatTeam, joinTeam and sendJoinRequest read it without a null check.
     */
    PkGiftPair pkInfo;

    private ImageView leftTeamButton;
    private ImageView rightTeamButton;
    private View leftTeamLabel;
    private View rightTeamLabel;
    private View leftTeamBadge;
    private View rightTeamBadge;
    private ImageView leftMemberAvatar;
    private ImageView rightMemberAvatar;
    private ImageView selfLeftAvatar;
    private ImageView selfRightAvatar;
    /**
     * Both stay 0 until a team list names a member. They are not reset when that team later
     * reports empty, so the last top uid is still queried.
     */
    private long leftTopUid;
    private long rightTopUid;
    private View leftMemberContainer;
    private View rightMemberContainer;

    // 自己所在的战队: -1 未加入, 0 左边, 1 右边
    int myTeamSide = -1;

    /**
     * Limits the avatar margin change in onJoinCombatTeam to a single application.
     */
    private boolean marginsAdjusted = false;

    // 是否有待发送的加入请求
    boolean pendingJoin = false;

    public interface OnTeamClickListener {
        void onTeamClick();
    }

    private OnTeamClickListener teamClickListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View view = inflater.inflate(R.layout.pk_combat_team_layout, parent, false);
        leftTeamButton = (ImageView) view.findViewById(R.id.left_team_button);
        rightTeamButton = (ImageView) view.findViewById(R.id.right_team_button);
        leftMemberAvatar = (ImageView) view.findViewById(R.id.pk_left_team_member_avatar);
        rightMemberAvatar = (ImageView) view.findViewById(R.id.pk_right_team_member_avatar);
        selfLeftAvatar = (ImageView) view.findViewById(R.id.self_left_team_member_avatar);
        selfRightAvatar = (ImageView) view.findViewById(R.id.self_right_team_member_avatar);
        leftTeamLabel = view.findViewById(R.id.left_header_label);
        leftTeamBadge = view.findViewById(R.id.left_header_badge);
        rightTeamLabel = view.findViewById(R.id.right_header_label);
        rightTeamBadge = view.findViewById(R.id.right_header_badge);

        // Clicks go to the listener classes, which choose between a first join and a side switch.
        leftTeamButton.setOnClickListener(new LeftTeamClickListener(this));
        rightTeamButton.setOnClickListener(new RightTeamClickListener(this));

        leftMemberContainer = view.findViewById(R.id.pk_left_team_member_container);
        rightMemberContainer = view.findViewById(R.id.pk_right_team_member_container);

        return view;
    }

    // 加入战队
    void joinTeam(long chosenUid) {
        // Passes 0 as the last argument, where sendJoinRequest passes 1, and also reports an
        // analytics event.
        AppManager.INSTANCE.getTaskManager().joinCombatTeam(chosenUid, pkInfo.pkId, 0);
        AppManager.INSTANCE.getMessageManager().reportEvent("join_pk_combat_team");

    }

    private void sendJoinRequest(long chosenUid) {
        AppManager.INSTANCE.getTaskManager().joinCombatTeam(chosenUid, pkInfo.pkId, 1);
    }

    @Override
    public void onJoinCombatTeam(long resCode, long pkid, long uid) {
        // Results for another PK are dropped. A non-zero code or a uid of 0 or less changes
        // nothing.
        if (pkid == pkInfo.pkId) {
            boolean hasChanged = false;
            if (resCode == 0 && uid > 0) {
                // The uid names the chosen side's user. Matching the left user puts the self
                // avatar on the left and leaves the right area with only its join button; the
                // right branch mirrors this.
                if (uid == pkInfo.leftUser.uid) {
                    // 变更本地保存
                    myTeamSide = 0;
                    // 右边区域只显示加入按钮
                    rightTeamButton.setVisibility(View.VISIBLE);
                    rightTeamLabel.setVisibility(View.GONE);
                    rightTeamBadge.setVisibility(View.GONE);
                    selfRightAvatar.setVisibility(View.GONE);
                    rightTeamButton.setImageResource(R.drawable.pk_join_right_team);
                    // 左边区域显示自己的头像
                    leftTeamButton.setVisibility(View.GONE);
                    leftTeamLabel.setVisibility(View.VISIBLE);
                    leftTeamBadge.setVisibility(View.VISIBLE);
                    selfLeftAvatar.setVisibility(View.VISIBLE);
                    hasChanged = true;
                } else if (uid == pkInfo.rightUser.uid) {
                    myTeamSide = 1;
                    // 左边区域只显示加入按钮
                    leftTeamButton.setVisibility(View.VISIBLE);
                    leftTeamLabel.setVisibility(View.GONE);
                    leftTeamBadge.setVisibility(View.GONE);
                    selfLeftAvatar.setVisibility(View.GONE);
                    leftTeamButton.setImageResource(R.drawable.pk_join_left_team);
                    // 右边区域显示自己的头像
                    rightTeamButton.setVisibility(View.GONE);
                    rightTeamLabel.setVisibility(View.VISIBLE);
                    selfRightAvatar.setVisibility(View.VISIBLE);
                    rightTeamBadge.setVisibility(View.VISIBLE);
                    hasChanged = true;
                }

                // 加入左右加入按钮移动位置
                if (!marginsAdjusted && hasChanged) {
                    // Runs only after the first successful side change. A uid matching neither
                    // user leaves hasChanged false and the margins untouched. The left avatar gets
                    // this as its left margin and the right avatar as its right margin.
                    final int leftMargin = getActivity().getResources().getDimensionPixelSize(
                            R.dimen.pk_member_avatar_large_margin);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftMemberAvatar
                            .getLayoutParams();
                    lp.leftMargin = leftMargin;
                    leftMemberAvatar.setLayoutParams(lp);
                    lp = (RelativeLayout.LayoutParams) rightMemberAvatar
                            .getLayoutParams();
                    lp.rightMargin = leftMargin;
                    rightMemberAvatar.setLayoutParams(lp);
                    marginsAdjusted = true;
                }
            }
        }
    }

    final void showJoinConfirm(final long chosenUid) {
        final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        // No dialog is shown while the host is paused. The cast requires a BaseFragmentActivity
        // host.
        if (activity.isPaused()) {
            return;
        }

        DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
        builder.setMessage(R.string.join_pk_combat_team_confirm);
        builder.setPositiveText(R.string.ok);

        // The confirm action is left to PkCombatConfirmListener, which receives this fragment.
        builder.setConfirmListener(new PkCombatConfirmListener(this));
        AppManager.INSTANCE.getAudioManager().showDialog(activity, builder.build(DefaultConfirmDialog.class));

    }

    @Override
    public void onPkCombatTeamList(long leftUid, Map<Long, Long> leftTeam, long rightUid, Map<Long, Long> rightTeam) {
        // Ignored until pkInfo is set and the user is logged in.
        if (pkInfo != null) {
            if (AppManager.INSTANCE.getUserInfoManager().isLoggedIn()) {
                // 计算出排名最高的成员
                updateTeamMembers(leftUid, leftTeam);
                // The uid decides which side's views each call updates.
                updateTeamMembers(rightUid, rightTeam);

                // While no side is joined, the list is queried again. The portrait query that
                // follows always carries three uids, including any top uid that is still 0.
                if (myTeamSide == -1) {
                    refreshCombatTeamList();
                }

                // 显示排名最高的成员
                ImModel.queryUserProtrait1x1(Arrays.asList(leftTopUid, rightTopUid, SelfInfoModel.uid()));
            }
        }
    }

    private void updateTeamMembers(long uid, Map<Long, Long> team) {
        // Sorts a copy of the entries with PkEntryValueComparator and takes the first key as the
        // side's top member. An empty team hides that side's avatar and container. A uid matching
        // neither PK user changes nothing.
        List<Map.Entry<Long, Long>> members = new ArrayList<Map.Entry<Long, Long>>(team.entrySet());
        Collections.sort(members, new PkEntryValueComparator(this));

        if (uid == pkInfo.leftUser.uid) {
            if (team.isEmpty()) {
                leftMemberAvatar.setVisibility(View.GONE);
                leftMemberContainer.setVisibility(View.GONE);
            } else {
                leftTopUid = members.get(0).getKey();
                leftMemberAvatar.setVisibility(View.VISIBLE);
                leftMemberContainer.setVisibility(View.VISIBLE);
            }
        } else if (uid == pkInfo.rightUser.uid){
            if (team.isEmpty()) {
                rightMemberAvatar.setVisibility(View.GONE);
                rightMemberContainer.setVisibility(View.GONE);
            } else {
                rightTopUid = members.get(0).getKey();
                rightMemberAvatar.setVisibility(View.VISIBLE);
                rightMemberContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onPkInfo(PkGiftPair pkGiftPair) {
        if (pkGiftPair.pkId > 0) {
            pkInfo = pkGiftPair;
        }
    }

    @Override
    public void onUserPortrait1x1Ack(List<TypeInfo.UserPortrait> portraits) {
        // The self check comes first, so when the user is also a top member, only the self avatars
        // get that portrait. Both self avatars are loaded regardless of side, because visibility
        // decides which one shows.
        for (TypeInfo.UserPortrait portrait : portraits) {
            if (portrait.uid == SelfInfoModel.uid()) {
                ImageLoader.loadLeftPortrait(
                        selfLeftAvatar,
                        portrait.portraitUrl);
                ImageLoader.loadRightPortrait(
                        selfRightAvatar,
                        portrait.portraitUrl);
            } else if (portrait.uid == leftTopUid) {
                ImageLoader.loadLeftPortrait(
                        leftMemberAvatar,
                        portrait.portraitUrl);
            } else if (portrait.uid == rightTopUid) {
                ImageLoader.loadRightPortrait(
                        rightMemberAvatar,
                        portrait.portraitUrl);
            }
        }
    }

    @Override
    public void onUserPortrait1x1Change(TypeInfo.UserPortrait userPortrait) {

    }

    @Override
    public void onGetMySupportTeamRes(long pkid, long uid) {
        // Replays the reply as a successful join, so the views match the side the server reports.
        if (pkInfo != null && pkid == pkInfo.pkId) {
            onJoinCombatTeam(0, pkid, uid);
        }
    }

    public void resumePendingJoin(int pingResCode) {
        // Sends only when pingResCode is 1 and a join is pending, then clears the flag, so one
        // request goes out per pending join. myTeamSide 1 sends rightTopUid; 0 or -1 sends
        // leftTopUid.
        if (pingResCode == 1) {
            if (pendingJoin) {
                sendJoinRequest(myTeamSide == 0 ? leftTopUid : myTeamSide == 1 ? rightTopUid : leftTopUid);
                pendingJoin = false;
            }
        }
    }

    public void refreshCombatTeamList() {
        AppManager.INSTANCE.getTaskManager().queryCombatTeamList();
    }

    public void setTeamClickListener(OnTeamClickListener listener) {
        teamClickListener = listener;
    }

    final void notifyTeamClick() {
        // Does nothing when no listener has been set.
        if (teamClickListener != null) {
            teamClickListener.onTeamClick();
        }
    }

}
