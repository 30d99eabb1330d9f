/*
 * Shows the two teams of a channel PK, with each side's score, its top members and a join button,
 * and lets the logged-in user join a side or send a gift to it. Room state arrives through
 * onPkInfo. When the pk id changes, onPkInfo asks the PK service for the user's support team and
 * for the team list. The replies come back through onGetMySupportTeamRes, onPkCombatTeamList and
 * onPkCombatTeam20List, which set selectedSide, the buttons and the member lists. A button click
 * goes through joinTeam or sendGiftToTeam; a path that needs confirmation opens a dialog that
 * sends a gift and records pendingJoin, and onGiftResult then completes that join.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.app.appmodel.pk.viewobject.PkCombatTeamList;
import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.yylivekit.utils.CollectionUtils;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.channel.channelpk.adapter.TeamMemberAdapter;
import com.yy.a.velrilor.channel.channelpk.bean.JoinTeam;
import com.yy.a.velrilor.channel.channelpk.bean.TeamMember;
import com.yy.app.velrilor.basesdk.pk.bean.NobleLevel;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener for the two join buttons and the PkCallback interfaces through
 * which the PK service delivers its results. NEAR_END_SECONDS (180) is the remaining time at or
 * below which joinTeam no longer joins directly.
 */
public class PkCombatTeamFragmentV2 extends BaseFragment implements View.OnClickListener, PkCallback.PKJoinCombatTeam,
        PkCallback.PkInfo {
    /**
     * 进入临战阶段,离结束小于。
     */
    public static final int NEAR_END_SECONDS = 3 * 60;
    private View rootView;

    private TextView leftScoreView;
    private TextView rightScoreView;
    private ImageView leftJoinButton;
    private ImageView rightJoinButton;
    private RecyclerView leftMemberList;
    private RecyclerView rightMemberList;
    /**
     * Built with 0 for the left list and 1 for the right in initLists; each receives at most 20
     * members from buildMemberList.
     */
    private TeamMemberAdapter leftAdapter;
    private TeamMemberAdapter rightAdapter;

    /**
     * 左侧作为队伍。
     */
    public static final int TEAM_LEFT_GIFT_ID = 140008;
    /**
     * 右侧作为队伍。
     */
    public static final int TEAM_RIGHT_GIFT_ID = 140011;

    /**
     * Latest room state whose pkId is positive; it stays null until the first such update, and
     * resetTeamViews does not clear it.
     */
    private PkRoomState pkInfo;
    /**
     * Side the user has joined, set by onJoinCombatTeam and put back to NUL by resetTeamViews.
     * While it is NUL a button click calls joinTeam instead of sendGiftToTeam, and
     * onPkCombatTeamList queries the team list again.
     */
    private JoinTeam selectedSide = JoinTeam.NUL;

    /**
     * Maps uid to noble level value, filled from the server's JSON noble info and from the user's
     * own team info; entries are only added or overwritten here, so they carry over from one PK to
     * the next.
     */
    private Map<Long, Integer> nobleLevels = new TreeMap<>();

    /**
     * 等待加入。
     */
    private class PendingJoin {
        //目标uid。
        public long targetUid;
        //是否需要付钱。
        public boolean isPaid;
        //取消加入或者加入失败时标记为true。
        public boolean isCancelled = true;
    }

    /**
     * Single shared record of the join that follows a confirmed gift. It starts cancelled, so
     * onGiftResult does nothing until a dialog confirmation sets isCancelled to false, and a later
     * confirmation overwrites an earlier one.
     */
    private PendingJoin pendingJoin = new PendingJoin();

    /**
     * -1 means no PK has been seen. onPkInfo compares this value with the incoming id so the two
     * queries run once per new PK; resetTeamViews sets it back to -1.
     */
    private long pkId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_pk_combat_team_v2, container, false);
        // Must run before initLists, which uses the RecyclerView fields that initViews looks up.
        initViews();
        initLists();
        return rootView;
    }

    private void initViews() {
        leftScoreView = (TextView) rootView.findViewById(R.id.tv_pk_left_score);
        rightScoreView = (TextView) rootView.findViewById(R.id.tv_pk_right_score);
        leftJoinButton = (ImageView) rootView.findViewById(R.id.iv_pk_left_team_join);
        leftJoinButton.setOnClickListener(this);
        rightJoinButton = (ImageView) rootView.findViewById(R.id.iv_pk_right_team_join);
        rightJoinButton.setOnClickListener(this);
        leftMemberList = (RecyclerView) rootView.findViewById(R.id.rv_left_member_list);
        rightMemberList = (RecyclerView) rootView.findViewById(R.id.rv_right_member_list);
    }

    private void initLists() {
        // The left list is laid out in reverse, so in a left-to-right layout its first member sits
        // at its right end, mirroring the right list, whose first member is at its left end.
        leftMemberList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        rightMemberList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        leftAdapter = new TeamMemberAdapter(getActivity(), 0);
        rightAdapter = new TeamMemberAdapter(getActivity(), 1);
        leftMemberList.setAdapter(leftAdapter);
        rightMemberList.setAdapter(rightAdapter);
    }


    /**
     * 初始化战队头像
     */
    private void resetTeamViews() {
        // Returns both sides to the state with no team joined: scores 0, lists hidden, both
        // buttons visible with their join images. pkInfo and nobleLevels are kept.
        leftScoreView.setText("0");
        rightScoreView.setText("0");
        leftMemberList.setVisibility(View.GONE);
        rightMemberList.setVisibility(View.GONE);
        leftJoinButton.setVisibility(View.VISIBLE);
        leftJoinButton.setImageResource(R.drawable.pk_join_left);
        rightJoinButton.setVisibility(View.VISIBLE);
        rightJoinButton.setImageResource(R.drawable.pk_join_right);
        selectedSide = JoinTeam.NUL;
        pkId = -1;
    }

    /**
     * Same effect as resetCombatTeamsAfterEnd; both only call resetTeamViews.
     */
    public void resetCombatTeams() {
        resetTeamViews();
    }

    @Override
    public void onPkInfo(PkRoomState info) {
        // An update with a pkId of 0 or less is ignored entirely, so pkInfo keeps the last real
        // PK.
        if (info.pkId > 0) {
            this.pkInfo = info;

            // The queries run before pkId is updated on the next line. For example, pkId -1 with
            // an incoming id of 7 triggers both queries; a second update with 7 triggers none.
            if (pkId != info.pkId) {
                AppModel.INSTANCE.getPkService().queryMySupportTeam(info.pkId);
                AppModel.INSTANCE.getPkService().queryCombatTeamList();
            }
            pkId = info.pkId;

            // remainingSeconds 0 resets the views and puts pkId back to -1, so a further update
            // for the same PK queries again and resets again.
            if (info.remainingSeconds == 0) {
                //结束显示,清除信息。
                resetTeamViews();
            }
        }
    }

    /**
     * 玩家点击进入联盟
     *
     * @param uid        uid
     * @param pkRoomId   频道id
     * @param teamUid    战队id
     * @param serverSend 是否是服务器发送
     */
    @Override
    public void onJoinCombatTeam(long uid, long pkRoomId, long teamUid, boolean serverSend) {
        // Acts only for the current PK, with uid 0 and a positive team. The callers in this class
        // pass 0, or a code that is 0 on that path, as the uid.
        if (pkInfo != null && pkRoomId == pkInfo.pkId && uid == 0 && teamUid > 0) {
            // Only a server-sent join posts a join-team channel text (type 1) to the PkChannelText
            // observer; the local calls pass false and post nothing here.
            if (serverSend) {
                //添加弹幕内容
                PkUser teamInfo = AppModel.INSTANCE.getPkService().getMyTeamInfo();
                if (pkInfo != null) {
                    // Any team other than leftUid takes the right anchor's nick.
                    String toNick = teamUid == pkInfo.leftUid ? pkInfo.leftAnchor.nick : pkInfo.rightAnchor.nick;
                    ChannelText text = com.yy.a.appmodel.channel.ChannelTextFactory.createJoinTeamText(SelfInfoModel.uid(), teamUid, 1, SelfInfoModel.nickName(), toNick, teamInfo.nobleId);
                    NotificationCenter.INSTANCE.
                            getObserver(PkCallback.PkChannelText.class).onAddNewChannelText(text);
                }
            }
            // Joining the left side hides the left button, turns the right button into the
            // quit-right image and shows only the left member list; the right branch mirrors this.
            // A team that matches neither uid leaves the views and selectedSide unchanged.
            if (teamUid == pkInfo.leftUid) {
                selectedSide = JoinTeam.LEFT;
                leftJoinButton.setVisibility(View.GONE);
                rightJoinButton.setVisibility(View.VISIBLE);
                rightJoinButton.setImageResource(R.drawable.pk_quit_right);
                leftJoinButton.setImageResource(R.drawable.pk_join_left);

                leftMemberList.setVisibility(View.VISIBLE);
                rightMemberList.setVisibility(View.GONE);
            } else if (teamUid == pkInfo.rightUid) {
                selectedSide = JoinTeam.RIGHT;
                rightJoinButton.setVisibility(View.GONE);
                leftJoinButton.setVisibility(View.VISIBLE);
                leftJoinButton.setImageResource(R.drawable.pk_quit_left);
                rightJoinButton.setImageResource(R.drawable.pk_join_right);
                rightMemberList.setVisibility(View.VISIBLE);
                leftMemberList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNobleJoinCombatTeam(int code, int pkRoomId, int identityType, long team, int happyCoin) {
        // Reacts only to results for the current PK. Code 0 finishes a noble join, code 1 opens a
        // confirmation dialog, and any other code does nothing.
        if (pkRoomId == pkInfo.pkId) {
            if (code == 0) {
                // code is 0 here, so it passes the uid == 0 check in onJoinCombatTeam; serverSend
                // false stops that method from posting its own channel text.
                onJoinCombatTeam(code, pkRoomId, team, false);
                PkUser teamInfo = AppModel.INSTANCE.getPkService().getMyTeamInfo();
                // happyCoin 0 picks the noble message and any other value picks the happy-coin
                // message; both are formatted with the noble title, the grade and identityType.
                String format = (happyCoin == 0) ? getString(R.string.v5noble_pk_noble_enter_team, teamInfo.getNobleTitle(), teamInfo.nobleGrade, identityType) :
                        getString(R.string.v5noble_pk_happy_enter_team, teamInfo.getNobleTitle(), teamInfo.nobleGrade, identityType);

                // A nobleId of 106 replaces either message with the first-pay text.
                if (teamInfo.nobleId == 106) {
                    format = getString(R.string.v5noble_pk_happy_enter_team_first_pay);
                }
                Toast.makeText(getActivity(), format, Toast.LENGTH_LONG).show();
                if (pkInfo != null) {
                    //添加弹幕内容
                    String toNick = team == pkInfo.leftUid ? pkInfo.leftAnchor.nick : pkInfo.rightAnchor.nick;
                    ChannelText text = null;
                    // The channel text is type 3 for a noble join without happy coin and type 4
                    // with it.
                    if (happyCoin == 0) {
                        text = com.yy.a.appmodel.channel.ChannelTextFactory.createJoinTeamText(SelfInfoModel.uid(), team, 3, SelfInfoModel.nickName(), toNick, teamInfo.nobleId);
                    } else {
                        text = com.yy.a.appmodel.channel.ChannelTextFactory.createJoinTeamText(SelfInfoModel.uid(), team, 4, SelfInfoModel.nickName(), toNick, teamInfo.nobleId);
                    }
                    NotificationCenter.INSTANCE.
                            getObserver(PkCallback.PkChannelText.class).onAddNewChannelText(text);
                }
            } else if (code == 1) {
                //提示是否使用
                String message = (happyCoin == 0) ? ResourceUtil.getString3(R.string.v5noble_pk_use_noble_tips) : ResourceUtil.getString3(R.string.v5noble_pk_use_happy_tips);
                // The clicked uid is the team itself, while the gift goes to resolveTargetUid;
                // when the two differ, the dialog sends the right gift id.
                final long sendUid = team;
                final long targetUid = resolveTargetUid(team);
                showGiftConfirmDialog(sendUid, targetUid, message);
            }
        }
    }

    /**
     * 目标uid：有副队且已选左侧时为左侧主队，否则为原始队伍。
     */
    private long resolveTargetUid(long team) {
        // For example, centerUid 5 with selectedSide LEFT and team 9 returns leftUid, while
        // centerUid 0 returns 9 whatever the side.
        return pkInfo.centerUid != 0 && selectedSide == JoinTeam.LEFT ? pkInfo.leftUid : team;
    }

    @Override
    public void onPkCombatTeamList(PkCombatTeamList pkCombatTeamList) {
        // While no side is known, every call queries the full team list again; the top-20 list for
        // the current PK is requested whenever pkInfo is set.
        if (selectedSide == JoinTeam.NUL) {
            AppModel.INSTANCE.getPkService().queryCombatTeamList();
        }
        if (pkInfo != null) {
            AppModel.INSTANCE.getPkService().queryCombatTeam20List(pkInfo.pkId);
        }
    }

    @Override
    public void onPkCombatTeam20List(PkCombatTeamList list) {
        leftScoreView.setText(String.valueOf(list.getLeftScore()));
        rightScoreView.setText(String.valueOf(list.getRightScore()));
        // Must run before buildMemberList, which reads nobleLevels to get each member's level.
        updateNobleLevels(list.getNobleInfos());
        leftAdapter.setMembers(buildMemberList(list.getLeftMembers(), JoinTeam.LEFT));

        rightAdapter.setMembers(buildMemberList(list.getRightMembers(), JoinTeam.RIGHT));
    }

    private void updateNobleLevels(Map<Long, String> vipNobleInfos) {
        // An empty map changes nothing, not even the user's own entry. Otherwise each value is
        // parsed as JSON, and then the user's own level from team info, when nobleGrade is above
        // 0, overwrites whatever the server map gave.
        if (!CollectionUtils.isEmpty(vipNobleInfos)) {
            for (Map.Entry<Long, String> entry : vipNobleInfos.entrySet()) {
                //解析noble信息
                nobleLevels.put(entry.getKey(), parseNobleId(entry.getValue()));
            }
            PkUser teamInfo = AppModel.INSTANCE.getPkService().getMyTeamInfo();
            long uid = SelfInfoModel.uid();
            if (teamInfo.nobleGrade > 0) {
                nobleLevels.put(uid, teamInfo.nobleLevel.getValue());
            }
        }
    }

    /**
     * Reads vip_noble_id from a JSON string. Malformed JSON yields 0 through the caught exception,
     * and a missing key yields 0 through optInt's default.
     */
    private int parseNobleId(String noblePayInfo) {
        int nobleLevel = 0;
        JSONObject json = null;
        try {
            json = new JSONObject(noblePayInfo);
            nobleLevel = json.optInt("vip_noble_id");
        } catch (JSONException e) {
            //do nothing
        }
        return nobleLevel;
    }


    /**
     * Turns a uid-keyed map into TeamMembers sorted by power, highest first. It adds the user when
     * this is the joined side and the map lacks them, lifts the user to index 2 if they rank
     * lower, and caps the result at 20.
     */
    private List<TeamMember> buildMemberList(Map<Long, Long> memberSource, JoinTeam side) {
        long uid = SelfInfoModel.uid();
        List<TeamMember> members = new ArrayList<>();
        TeamMember selfMember = null;
        for (Map.Entry<Long, Long> entry : memberSource.entrySet()) {
            NobleLevel pkUserViewObject;
            // A uid with no entry in nobleLevels gets NobleLevel.NONE.
            if (nobleLevels.get(entry.getKey()) != null) {
                pkUserViewObject = NobleLevel.valueOf(nobleLevels.get(entry.getKey()));
            } else {
                pkUserViewObject = NobleLevel.NONE;
            }
            TeamMember member = new TeamMember(entry.getKey(), entry.getValue(), pkUserViewObject);
            // The Long key is unboxed, so uids are compared by value; if the same uid appeared
            // twice, the last match would be kept.
            selfMember = entry.getKey() == uid ? member : selfMember;

            members.add(member);
        }
        // The user is added, with 0 as the member's second value, only on their joined side, so on
        // the other side they appear only if the server lists them there.
        if (selectedSide == side && selfMember == null) {
            NobleLevel pkUserViewObject;
            if (nobleLevels.get(uid) != null) {
                pkUserViewObject = NobleLevel.valueOf(nobleLevels.get(uid));
            } else {
                pkUserViewObject = NobleLevel.NONE;
            }
            //添加自己
            selfMember = new TeamMember(uid, 0L, pkUserViewObject);
            members.add(selfMember);
        }
        Collections.sort(members, new Comparator<TeamMember>() {
            @Override
            public int compare(TeamMember o1, TeamMember o2) {
                return compareByBalance(o1, o2);
            }

            public int compareByBalance(TeamMember o1, TeamMember o2) {
                // o2 minus o1 puts the larger power first.
                return (int) (o2.power - o1.power);
            }
        });
        //自己排在第三位之后时移到第三位
        if (members.indexOf(selfMember) > 2) {
            members.remove(selfMember);
            members.add(2, selfMember);
        }
        // subList returns a view of the sorted list, not a copy; a list of 20 or fewer is returned
        // as it is.
        return members.size() > 20 ? members.subList(0, 20) : members;
    }

    @Override
    public void onGetMySupportTeamRes(long pkRoomId, long teamId) {
        // Restores the joined side from the server's support-team answer; uid 0 passes the check,
        // and false means no channel text is posted.
        onJoinCombatTeam(0, pkRoomId, teamId, false);
    }


    public void resetCombatTeamsAfterEnd() {
        resetTeamViews();
    }

    /**
     * 送礼结果：成功且未取消时加入等待中的战队。
     */
    public void onGiftResult(int errCode, int serialNo) {
        // Proceeds only when errCode is 1, a confirmed join is pending, and the gift is one of the
        // two team gift ids. isPaid chooses 1 as joinCombatTeam's last argument; otherwise 0 is
        // passed and a join statistic is reported. isCancelled is not reset here.
        if (errCode == 1 && !pendingJoin.isCancelled) {
            if (serialNo == TEAM_LEFT_GIFT_ID || serialNo == TEAM_RIGHT_GIFT_ID) {
                if (pendingJoin.isPaid) {
                    AppModel.INSTANCE.getPkService().joinCombatTeam(
                            pendingJoin.targetUid, pkInfo.pkId, 1);
                } else {
                    AppModel.INSTANCE.getPkService().joinCombatTeam(pendingJoin.targetUid, pkInfo.pkId, 0);
                    AppModel.INSTANCE.getStatistics().reportEvent("join_pk_combat_team");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button reports its own click event and then acts only when LoginGuard.checkLogin
        // returns false. With no side joined it tries to join; otherwise it sends a gift to the
        // clicked side.
        switch (v.getId()) {
            case R.id.iv_pk_left_team_join:
                AppModel.INSTANCE.getStatistics().reportEvent("room_clickjoinpurple");
                if (!LoginGuard.checkLogin(getActivity())) {
                    if (selectedSide == JoinTeam.NUL) {
                        joinTeam(true);
                    } else {
                        sendGiftToTeam(true);
                    }
                }
                break;
            case R.id.iv_pk_right_team_join:
                AppModel.INSTANCE.getStatistics().reportEvent("room_clickjoinblue");
                if (!LoginGuard.checkLogin(getActivity())) {
                    if (selectedSide == JoinTeam.NUL) {
                        joinTeam(false);
                    } else {
                        sendGiftToTeam(false);
                    }
                }
                break;
        }
    }

    private void sendGiftToTeam(boolean isLeft) {
        if (pkInfo != null) {
            // Requires pkId above 1 and some time left; otherwise it shows the PK-ended toast.
            if (pkInfo.pkId > 1 && pkInfo.remainingSeconds > 0) {
                // With fewer than 5 seconds left the gift is refused with the lock toast.
                if (pkInfo.remainingSeconds < 5 && pkInfo.pkId > 1) {
                    ToastUtil.show(getActivity(), R.string.vshow_pk_lock_10s);
                    return;
                }
                final long targetUid;
                if (isLeft) {
                    //左战队
                    targetUid = pkInfo.leftUid;
                } else {
                    //右战队
                    targetUid = pkInfo.rightUid;
                }

                // A side whose uid is 0 cannot be chosen.
                if (targetUid == 0) {
                    ToastUtil.show(getActivity(), R.string.you_can_not_join_for_this_team);
                    return;
                }
                PkUser teamInfo = AppModel.INSTANCE.getPkService().getMyTeamInfo();
                // A user with a noble grade above 0 goes straight to nobleJoinCombatTeam with flag
                // 1, and the result comes back through onNobleJoinCombatTeam. Other users confirm
                // through handleTeamPick.
                if (teamInfo.nobleGrade > 0) {
                    //vip享受不需要确认
                    AppModel.INSTANCE.getPkService().nobleJoinCombatTeam(targetUid, (int) pkInfo.pkId, 1);
                } else {
                    handleTeamPick(targetUid, isLeft);
                }
            } else {
                ToastUtil.show(getActivity(), R.string.pk_has_end_not_join);
            }
        }
    }

    private void joinTeam(boolean isLeft) {
        if (pkInfo != null) {
            if (pkInfo.pkId > 1 && pkInfo.remainingSeconds > 0) {
                // The same 5-second cutoff as sendGiftToTeam, but with the other lock message.
                if (pkInfo.pkId > 1 && pkInfo.remainingSeconds < 5) {
                    ToastUtil.show(getActivity(), R.string.vshow_pk_lock_20s);
                    return;
                }
                final long targetUid;
                if (isLeft) {
                    //左战队
                    targetUid = pkInfo.leftUid;
                } else {
                    //右战队
                    targetUid = pkInfo.rightUid;
                }
                if (targetUid == 0) {
                    ToastUtil.show(getActivity(), R.string.you_can_not_join_for_this_team);
                    return;
                }
                // With more than 180 seconds left the join is direct, with no dialog; for example,
                // 200 seconds joins at once. At 180 seconds or less a noble user joins with flag
                // 0, and any other user gets a near-end dialog whose gift leads to the join.
                if (pkInfo.remainingSeconds <= NEAR_END_SECONDS) {
                    //vip享受不需要确认
                    if (AppModel.INSTANCE.getPkService().getMyTeamInfo().nobleGrade > 0) {
                        AppModel.INSTANCE.getPkService().nobleJoinCombatTeam(targetUid, (int) pkInfo.pkId, 0);
                    } else {
                        showGiftConfirmDialog(targetUid, targetUid, ResourceUtil.getString3(R.string.pk_join_combat_team_near_end_tips));
                    }
                } else {
                    AppModel.INSTANCE.getPkService().joinCombatTeam(targetUid, pkInfo.pkId, 0);
                    AppModel.INSTANCE.getStatistics().reportEvent("join_pk_combat_team");
                }
            } else {
                ToastUtil.show(getActivity(), R.string.pk_has_end_not_join);
            }
        }
    }

    /**
     * 有副队且点击右侧时，礼物送给左侧主队；否则送给点击的战队。
     *
     * @param targetUid 目标战队Id。
     * @param isLeft    是否是左侧战队。
     */
    private void handleTeamPick(final long targetUid, boolean isLeft) {
        //主队，或者没有副队。
        if (pkInfo.centerUid == 0 || isLeft) {
            // Clicked and target uid are the same, so the confirmation sends the left gift id to
            // the clicked team.
            showGiftConfirmDialog(targetUid, targetUid, ResourceUtil.getString3(R.string.pkSelectLeftTeam));
        } else if (pkInfo.centerUid != 0 && !isLeft) {
            //副战队
            showGiftConfirmDialog(targetUid, pkInfo.leftUid,
                    ResourceUtil.getString3(R.string.pkSelectTheOtherTeam));
        }
    }

    /**
     * @param clickedUid 第一次点击目标战队的ID。准备加入的战队。
     * @param targetUid  真正送礼物加入的战队id。
     */
    private void showGiftConfirmDialog(final long clickedUid, final long targetUid, String message) {
        // The host must be a BaseFragmentActivity. While it is paused no dialog appears and
        // pendingJoin is left untouched.
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        if (!activity.isPaused()) {
            DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
            builder.setMessage(message);
            builder.setPositiveText(R.string.ensure);
            builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // pkInfo is read when the user confirms, not when the dialog was built.
                    if (pkInfo == null) {
                        ToastUtil.show(getActivity(), R.string.pkFailGiftError);
                        return;
                    }
                    // Equal uids give the left gift id and the clicked team's anchor nick;
                    // differing uids give the right gift id and the left anchor's nick. For
                    // example, with a center team and a right-side click, clickedUid is rightUid
                    // and targetUid is leftUid, so the right gift id goes to leftUid.
                    int giftId = TEAM_LEFT_GIFT_ID;
                    String receiveNick = (clickedUid == pkInfo.leftUid ? pkInfo.leftAnchor.nick : pkInfo.rightAnchor.nick);
                    if (clickedUid != targetUid) {
                        giftId = TEAM_RIGHT_GIFT_ID;
                        receiveNick = pkInfo.leftAnchor.nick;
                    }
                    if (targetUid == 0) {
                        ToastUtil.show(getActivity(), R.string.can_not_join_for_this_team);
                    } else {
                        AppModel.INSTANCE.getGiftModel().sendPkGift(targetUid, receiveNick, 1, giftId,
                                com.yy.a.velrilor.util.PkUrlUtil.getUrl(getActivity(), targetUid));
                        AppModel.INSTANCE.getStatistics().reportEvent("pk_send_gift_count_click");
                        // The pending join records the clicked team, while the gift went to
                        // targetUid; onGiftResult joins the clicked team once the gift result
                        // arrives.
                        pendingJoin.targetUid = clickedUid;
                        // For example, a first join with 100 seconds left gives false, so
                        // onGiftResult joins with flag 0; already having a side, or more than 180
                        // seconds left, gives true.
                        pendingJoin.isPaid = (selectedSide != JoinTeam.NUL) || pkInfo.remainingSeconds > NEAR_END_SECONDS;
                        pendingJoin.isCancelled = false;
                    }
                }
            });
            builder.setOnCancelListener(new DefaultConfirmDialog.CancelCallback() {
                @Override
                public void onCancel() {
                    // Marks the join as cancelled, so a later gift result does not trigger a join.
                    pendingJoin.isCancelled = true;
                }
            });

            AppModel.INSTANCE.getDialogManager().showDialog(activity, builder.build(DefaultConfirmDialog.class));
        }
    }
}
