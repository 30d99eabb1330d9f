/*
 * Shows a channel PK's two combat teams, purple for anchor 1 (left) and blue for anchor 2 (right),
 * with member counts, power-ranked member lists and join or change buttons. LiveData observers on
 * the view model drive it. Each PkInfo broadcast is kept in pkInfo, and its id screens later
 * events. Score updates rebuild both lists through a uid-to-noble cache, and join results and team
 * events switch which button and list show. A click either calls the view model directly or opens
 * a gift confirmation whose OK fills joinState; the following gift-send event then finishes the
 * join via joinPk, and resetTeamViews restores the no-team state.
 */
package com.yy.a.velrilor.channel.channelpk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftSendRequest;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.pk.event.FollowReport;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent;
import com.yy.a.velrilor.basesdk.pk.bean.score.PkScoreInfo;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkBeanHolder;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkExtra;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkInfoHolder;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkTimeWindow;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkUserStat;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.adapter.TeamMemberAdapter;
import com.yy.a.velrilor.channel.channelpk.bean.JoinTeam;
import com.yy.a.velrilor.channel.channelpk.bean.TeamMember;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.app.velrilor.basesdk.pk.bean.NobleLevel;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The joined side is kept in the view model through setJoinTeam and getJoinTeam; this fragment
 * reads it back whenever it builds a list or picks a click path.
 */
public class PkCombatTeamFragment extends ChannelTemplate<PkChannelViewModel> {

    public View rootView;
    @BindView(R.id.tv_team_count_purple)
    public TextView tvTeamCountPurple;
    @BindView(R.id.tv_team_count_blue)
    public TextView tvTeamCountBlue;
    @BindView(R.id.button_join_team_purple)
    public ImageView buttonJoinTeamPurple;
    @BindView(R.id.button_join_team_blue)
    public ImageView buttonJoinTeamBlue;
    @BindView(R.id.rv_team_list_purple)
    public RecyclerView teamListPurple;
    @BindView(R.id.rv_team_list_blue)
    public RecyclerView teamListBlue;
    private TeamMemberAdapter adapterPurple;
    private TeamMemberAdapter adapterBlue;
    /**
     * Cache of uid to noble id, parsed from the score's noble info. Entries are overwritten on
     * each update but never removed, so a uid keeps its last known level after it leaves the info.
     */
    private Map<Long, Integer> nobleLevels = new HashMap<>();

    /**
     * Remembers what the last confirmed gift dialog asked for, so the later gift-send event in
     * handleJoinCallback can finish the join.
     */
    private TeamJoinState joinState = new TeamJoinState();


    /**
     * Latest PkInfo from the broadcast stream, stored even when its id is not valid; it is null
     * until the first broadcast, and most handlers return early while it is null.
     */
    @Nullable
    public PkInfo pkInfo;

    /**
     * Id of the PK whose gift bag was last loaded; resetTeamViews sets it to -1, so any later
     * PkInfo with an id above 1 counts as new.
     */
    private long pkId = -1L;

    private class TeamJoinState {
        /**
         * Anchor whose team the dialog was about (currentTeamId); handleJoinCallback passes it to
         * joinPk.
         */
        long anchorId;
        /**
         * Set when the user already had a side or pkTime was above 180; it makes
         * handleJoinCallback pass 1 as joinPk's last argument instead of 0.
         */
        boolean alreadyInTeam;
        /**
         * Starts true, so no gift event is acted on before a dialog's OK; OK sets it false and
         * cancel sets it true again.
         */
        boolean dialogDismissed = true;
    }

    public static PkCombatTeamFragment newInstance() {
        PkCombatTeamFragment fragment = new PkCombatTeamFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewModel=getViewModel(PkChannelViewModel.class);
        rootView = inflater.inflate(R.layout.fragment_pk_combat_team, container, false);
        // Views must be bound and adapters created before the observers are registered, since
        // every handler writes to these views or adapters.
        ButterKnife.bind(this, rootView);
        setupTeamLists();
        observeViewModel();
        return rootView;
    }

    private void observeViewModel() {
        viewModel.getPkInfoBroLiveData().observe(getViewLifecycleOwner(), new Observer<PkInfoData>() {
            @Override
            public void onChanged(@Nullable PkInfoData pkInfoData) {
                if (pkInfoData != null) {
                    applyPkInfo(pkInfoData.getPkInfo());
                }
            }
        });

        viewModel.getGiftSendLiveData().observe(getViewLifecycleOwner(), new Observer<GiftSendRequest>() {
            @Override
            public void onChanged(@Nullable GiftSendRequest giftSendRequest) {
                if (giftSendRequest != null) {
                    // The gift id and count arrive here as handleJoinCallback's event id and code.
                    handleJoinCallback(giftSendRequest.getGiftId(), giftSendRequest.getGiftCount());
                }
            }
        });

        viewModel.getPkBeanLiveData().observe(getViewLifecycleOwner(), new Observer<PkBeanHolder>() {
            @Override
            public void onChanged(@Nullable PkBeanHolder pkBeanHolder) {
                if (pkBeanHolder != null) {
                    // A PK bean names the anchor the user belongs to; it is applied as a join with
                    // no follow report.
                    joinTeamAnchor(pkBeanHolder.getBean().pkId, pkBeanHolder.getBean().uid);
                }
            }
        });

        viewModel.getPkExtraLiveData().observe(getViewLifecycleOwner(), new Observer<PkExtra>() {
            @Override
            public void onChanged(@Nullable PkExtra pkComingExtra) {
                if (pkComingExtra != null) {
                    // Any non-null PkExtra, whatever its content, only triggers a list refresh.
                    refreshTeamList();
                }
            }
        });

        viewModel.getPkInfoHolderLiveData().observe(getViewLifecycleOwner(), new Observer<PkInfoHolder>() {
            @Override
            public void onChanged(@Nullable PkInfoHolder holders) {
                if (holders != null) {
                    updateTeamCounts(holders.info);
                }
            }
        });

        viewModel.getTimeWindowLiveData().observe(getViewLifecycleOwner(), new Observer<PkTimeWindow>() {
            @Override
            public void onChanged(@Nullable PkTimeWindow pkTimeWindow) {
                if (pkTimeWindow != null) {
                    // lastTime fills onTeamMemberChanged's teamSide slot, so the side is applied
                    // only when lastTime is 0. startTime must match the current pkId, and this is
                    // the one path that also posts a follow report (type 1).
                    onTeamMemberChanged(pkTimeWindow.lastTime, pkTimeWindow.startTime, pkTimeWindow.uid, true);
                }
            }
        });

        viewModel.getUserStatLiveData().observe(getViewLifecycleOwner(), new Observer<PkUserStat>() {
            @Override
            public void onChanged(@Nullable PkUserStat pkUserStat) {
                if (pkUserStat != null) {
                    // status is the join result, level the noble grade and type12 the source
                    // (0 join, otherwise change).
                    showJoinResult(pkUserStat.status, pkUserStat.pkId, pkUserStat.level, pkUserStat.anchorUid, pkUserStat.type12);
                }
            }
        });

        viewModel.getPkResultLiveData().observe(getViewLifecycleOwner(), new Observer<PkResultEvent>() {
            @Override
            public void onChanged(@Nullable PkResultEvent pkResult) {
                if (pkResult != null) {
                    resetTeamViews();
                }
            }
        });

        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelLongIntRequest>() {
            @Override
            public void onChanged(@Nullable ChannelLongIntRequest channelLongIntRequest) {
                if (channelLongIntRequest != null) {
                    // Only mode 200 is handled, and it resets the team panel.
                    if (channelLongIntRequest.mode == 200) {
                        onPkEnded();
                    }
                }
            }
        });
        viewModel.getLoginEventLiveData().observe(getViewLifecycleOwner(), new Observer<LoginResultEvent>() {
            @Override
            public void onChanged(LoginResultEvent result) {
                // The service is refreshed only for a login whose result and error code are both
                // zero.
                if (result.result == 0 && result.errorCode == 0) {
                    viewModel.refreshPkService();
                }
            }
        });
    }

    private void applyPkInfo(PkInfo pkInfo) {
        this.pkInfo = pkInfo;
        // Ids of 1 or less count as no running PK: pkInfo is still replaced, but nothing else
        // happens.
        if (pkInfo.getPkId() <= 1) return;
        // A new id loads that PK's gift bag and refreshes the service once. Example: 57 after 56,
        // or any id after a reset has set pkId to -1. The same id again skips this.
        if (pkId != pkInfo.getPkId()) {
            viewModel.loadGiftBag(pkInfo.getPkId(), pkInfo.getPkType());
            viewModel.refreshPkService();
        }
        pkId = pkInfo.getPkId();
        // A pkTime of exactly 0 clears the team views, which also puts pkId back to -1.
        if (pkInfo.getPkTime() == 0) {
            resetTeamViews();
        }
    }

    /**
     * Applies the user's side after joining anchor uid. It acts only when pkId matches the stored
     * PK, teamSide is 0 and uid is positive; callers pass a join result, 0 or lastTime as
     * teamSide. A uid that matches neither anchor still calls setEndTime (and the report when
     * asked) but changes no views.
     */
    private void onTeamMemberChanged(long teamSide, long pkId, long uid, boolean updateStatus) {
        if (pkInfo == null || pkId != pkInfo.getPkId()) return;
        if (teamSide == 0 && uid > 0) {
            viewModel.setEndTime(uid);
            if (updateStatus) {
                PkUser user = viewModel.getPkInfoBean();
                if (pkInfo != null) {
                    // Any uid that is not anchor 1 is reported with anchor 2's nick.
                    final String nickname = uid == pkInfo.getAnchor1Uid() ? pkInfo.getAnchor1Info().nick : pkInfo.getAnchor2Info().nick;
                    viewModel.getFollowReportLiveData().setValue(new FollowReport(viewModel.getCurrentUid(), uid, viewModel.getCurrentUserNick(), nickname, 1L, user != null ? user.nobleId : 0L));
                }
                viewModel.refreshPkService();
            }

            // Joining purple hides the purple button, turns the blue button into a change-team
            // button and shows only the purple list; joining anchor 2 mirrors this.
            if (uid == pkInfo.getAnchor1Uid()) {
                viewModel.setJoinTeam(JoinTeam.LEFT);
                buttonJoinTeamPurple.setVisibility(View.GONE);
                buttonJoinTeamBlue.setVisibility(View.VISIBLE);
                buttonJoinTeamBlue.setImageResource(R.drawable.button_change_team_blue);
                buttonJoinTeamPurple.setImageResource(R.drawable.button_join_team_purple);
                teamListPurple.setVisibility(View.VISIBLE);
                teamListBlue.setVisibility(View.GONE);
            } else if (uid == pkInfo.getAnchor2Uid()) {
                viewModel.setJoinTeam(JoinTeam.RIGHT);
                buttonJoinTeamBlue.setVisibility(View.GONE);
                buttonJoinTeamPurple.setVisibility(View.VISIBLE);
                buttonJoinTeamPurple.setImageResource(R.drawable.button_change_team_purple);
                buttonJoinTeamBlue.setImageResource(R.drawable.button_join_team_blue);
                teamListBlue.setVisibility(View.VISIBLE);
                teamListPurple.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles a join or change outcome for the current PK. Result 0 applies the side and notifies
     * the user, result 1 opens the gift confirmation, and any other result is ignored.
     */
    private void showJoinResult(int result, long pkId, int grade, long anchorId, int sourceType) {
        if (pkInfo == null) return;
        if (pkId != pkInfo.getPkId()) return;
        if (result == 0) {
            // Passing result (0) as teamSide makes onTeamMemberChanged apply the side without
            // posting its own follow report.
            onTeamMemberChanged(result, pkId, anchorId, false);
            PkUser user = viewModel.getPkInfoBean();
            final String contents;
            // sourceType 0 picks the join wording and any other value the change wording. Both are
            // filled with the user's noble title and grade and with the grade from the event.
            if (sourceType == 0) {
                contents = ResourceUtil.getFormattedString(R.string.noble_join_team_tips,
                        user != null ? user.getNobleTitle() : "贵族",
                        user != null ? user.nobleGrade : 0L,
                        grade);
            } else {
                contents = ResourceUtil.getFormattedString(R.string.noble_change_team_tips,
                        user != null ? user.getNobleTitle() : "贵族",
                        user != null ? user.nobleGrade : 0L,
                        grade);
            }
            String toast = contents;
            // For noble ids 106 and 107, the formatted text is replaced by a fixed string.
            if (user != null && user.nobleId == 106L)
                toast = getString(R.string.noble_king_free_join);
            else if (user != null && user.nobleId == 107L)
                toast = getString(R.string.noble_tianjun_free_join);
            ToastUtil.showLongToast(getContext(), toast);

            if (pkInfo != null) {
                final String nickname = anchorId == pkInfo.getAnchor1Uid() ? pkInfo.getAnchor1Info().nick : pkInfo.getAnchor2Info().nick;
                long fromUid = viewModel.getCurrentUid();
                // The follow report uses type 3 for a join and type 4 for a change.
                if (sourceType == 0) {
                    viewModel.getFollowReportLiveData().setValue(new FollowReport(fromUid, anchorId, viewModel.getCurrentUserNick(), nickname, 3L, user != null ? user.nobleId : 0L));
                } else {
                    viewModel.getFollowReportLiveData().setValue(new FollowReport(fromUid, anchorId, viewModel.getCurrentUserNick(), nickname, 4L, user != null ? user.nobleId : 0L));
                }
            }
        } else if (result == 1) {
            String suffix = sourceType == 0 ? ResourceUtil.getString3(R.string.str_noble_join_combat_team) : ResourceUtil.getString3(R.string.str_noble_change_combat_team);
            // The dialog is about anchorId's team while the gift goes to resolveAnchorTeam's
            // result; when the two differ, onOk2 uses the change event id.
            showGiftConfirm(anchorId, resolveAnchorTeam(anchorId), suffix);
        }
    }

    /**
     * For a nonzero pkType with the user on the left side, the gift target is anchor 1 whatever
     * anchorId is; otherwise it is anchorId. Example: pkType 1, side LEFT and anchorId equal to
     * anchor 2's uid give anchor 1's uid, so the confirmation sends the change event.
     */
    private long resolveAnchorTeam(long anchorId) {
        long teamAnchorId;
        if (pkInfo != null && pkInfo.getPkType() != 0 && viewModel.getJoinTeam() == JoinTeam.LEFT) {
            teamAnchorId = pkInfo.getAnchor1Uid();
        } else {
            teamAnchorId = anchorId;
        }
        return teamAnchorId;
    }

    private void setupTeamLists() {
        // Purple uses a reversed horizontal layout and blue a normal one, so the two lists mirror
        // each other.
        teamListPurple.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true));
        teamListBlue.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        adapterPurple = new TeamMemberAdapter(getActivity(), 0);
        adapterBlue = new TeamMemberAdapter(getActivity(), 1);
        teamListPurple.setAdapter(adapterPurple);
        teamListBlue.setAdapter(adapterBlue);
    }

    /**
     * Back to the no-team state: zero counts, both lists hidden, both buttons visible with their
     * join images, side NUL and pkId -1, so the next valid PkInfo reloads the gift bag.
     */
    private void resetTeamViews() {
        tvTeamCountPurple.setText("0");
        tvTeamCountBlue.setText("0");
        teamListPurple.setVisibility(View.GONE);
        teamListBlue.setVisibility(View.GONE);
        buttonJoinTeamPurple.setVisibility(View.VISIBLE);
        buttonJoinTeamPurple.setImageResource(R.drawable.button_join_team_purple);
        buttonJoinTeamBlue.setVisibility(View.VISIBLE);
        buttonJoinTeamBlue.setImageResource(R.drawable.button_join_team_blue);
        viewModel.setJoinTeam(JoinTeam.NUL);
        pkId = -1L;
    }

    private void refreshTeamList() {
        // A team list refresh is requested only once a PkInfo has arrived.
        if (pkInfo != null) {
            viewModel.refreshTeamList();
        }
    }

    /**
     * Counts are the sizes of the contribution maps, so they exclude a login user that
     * buildTeamList adds with zero power. The noble cache is updated first so that both lists see
     * this update's levels.
     */
    private void updateTeamCounts(PkScoreInfo pkScoreInfo) {
        tvTeamCountPurple.setText(String.valueOf(pkScoreInfo.getLeftContribution().size()));
        tvTeamCountBlue.setText(String.valueOf(pkScoreInfo.getRightContribution().size()));
        final Map<Long, String> rawNobleLevels = pkScoreInfo.getNobleInfo();
        cacheNobleLevels(rawNobleLevels);
        adapterPurple.setMembers(buildTeamList(pkScoreInfo.getLeftContribution(), JoinTeam.LEFT));
        adapterBlue.setMembers(buildTeamList(pkScoreInfo.getRightContribution(), JoinTeam.RIGHT));
    }

    private void cacheNobleLevels(Map<Long, String> rawNobleLevels) {
        // An empty noble map returns at once, so the login user's own level is not refreshed
        // either.
        if (CollectionUtils.isEmpty(rawNobleLevels)) {
            return;
        }
        long loginUid = viewModel.getCurrentUid();
        for (Map.Entry<Long, String> entry : rawNobleLevels.entrySet()) {
            // Each value is a JSON text whose vip_noble_id becomes the cached level.
            int nobleId = parseNobleId(entry.getValue());
            nobleLevels.put(entry.getKey(), nobleId);
        }
        PkUser user = viewModel.getPkInfoBean();
        // The user's own level from the view model overrides the map's entry, but only when the
        // noble grade is positive.
        if (user != null && user.nobleGrade > 0) {
            nobleLevels.put(loginUid, user.nobleLevel.getValue());
        }
    }

    private int parseNobleId(String rawNobleLevel) {
        int nobleId = 0;
        try {
            JSONObject jsonObject = new JSONObject(rawNobleLevel);
            // optInt gives 0 for a missing or non-numeric key, and a parse failure is logged and
            // also yields 0.
            nobleId = jsonObject.optInt("vip_noble_id");
        } catch (JSONException e) {
            Logger.error(this, e);
        }
        return nobleId;
    }

    /**
     * Turns a uid-to-power map into at most 20 members sorted by power, highest first, keeping the
     * login user visible.
     */
    private List<TeamMember> buildTeamList(Map<Long, Long> team, final JoinTeam jointeam) {
        long loginUid = viewModel.getCurrentUid();
        List<TeamMember> memberList = new ArrayList<TeamMember>();
        TeamMember loginMember = null;
        for (Map.Entry<Long, Long> entry : team.entrySet()) {
            // Uids with no cached level get NobleLevel.NONE.
            NobleLevel nobleLevel = nobleLevels.get(entry.getKey()) != null ? NobleLevel.valueOf(nobleLevels.get(entry.getKey())) : NobleLevel.NONE;
            TeamMember member = new TeamMember(entry.getKey(), entry.getValue(), nobleLevel);
            if (entry.getKey() == loginUid) {
                loginMember = member;
            }
            memberList.add(member);
        }
        // A user who has joined this side but is not yet in the map is added with power 0, so they
        // still appear in their own team.
        if (viewModel.getJoinTeam() == jointeam && loginMember == null) {
            NobleLevel nobleLevel = nobleLevels.get(loginUid) != null ? NobleLevel.valueOf(nobleLevels.get(loginUid)) : NobleLevel.NONE;
            loginMember = new TeamMember(loginUid, 0L, nobleLevel);
            memberList.add(loginMember);
        }

        Collections.sort(memberList, new Comparator<TeamMember>() {
            @Override
            public int compare(TeamMember m1, TeamMember m2) {
                // Descending order: the higher power sorts first.
                return (int) (m2.power - m1.power);
            }
        });

        // keep the login user among the first three
        if (memberList.indexOf(loginMember) > 2) {
            // Example: a user at index 7 is removed and reinserted at index 2, pushing the entries
            // at 2 to 6 down by one. At index 0 to 2 nothing moves, and a null loginMember has
            // index -1 and is skipped.
            memberList.remove(loginMember);
            memberList.add(2, loginMember);
        }

        // The move happens before this cut, so the user stays within the first 20; the result is a
        // subList view of memberList.
        if (memberList.size() > 20) {
            return memberList.subList(0, 20);
        }
        return memberList;
    }

    private void joinTeamAnchor(long pkId, long uid) {
        // Applied as a join (teamSide 0) with no follow report.
        onTeamMemberChanged(0L, pkId, uid, false);
    }


    private void onPkEnded() {
        resetTeamViews();
    }

    /**
     * Completes a gift-based join. It acts only when the event id is 1, a confirmed dialog is
     * pending (dialogDismissed false) and the code is one of the two event ids onOk2 passes to
     * sendGiftBro. alreadyInTeam selects joinPk's last argument 1; otherwise it is 0 and a join
     * event is reported.
     */
    private void handleJoinCallback(int eventId, int code) {
        if (eventId == 1 && !joinState.dialogDismissed) {
            if (code == 140008 || code == 140011) {
                if (joinState.alreadyInTeam) {
                    viewModel.joinPk(joinState.anchorId, pkInfo.getPkId(), 1);
                } else {
                    viewModel.joinPk(joinState.anchorId, pkInfo.getPkId(), 0);
                    HiidoReporter.reportEvent("join_pk_combat_team");
                }
            }
        }
    }

    @OnClick({R.id.button_join_team_purple, R.id.button_join_team_blue})
    public void onClick(View v) {
        // Each click is reported first, and when LoginGuard.checkLogin returns true nothing more
        // happens. With no side yet the click is a join request; otherwise it is a team change.
        switch (v.getId()) {
            case R.id.button_join_team_blue:
                HiidoReporter.reportEvent("room_clickjoinblue");
                if (LoginGuard.checkLogin(getContext())) {
                    return;
                }
                if ((viewModel.getJoinTeam() == JoinTeam.NUL)) {
                    onJoinTeamRequested(false);
                } else {
                    onJoinButtonClicked(false);
                }
                break;
            case R.id.button_join_team_purple:
                HiidoReporter.reportEvent("room_clickjoinpurple");
                if (LoginGuard.checkLogin(getContext())) {
                    return;
                }
                if ((viewModel.getJoinTeam() == JoinTeam.NUL)) {
                    onJoinTeamRequested(true);
                } else {
                    onJoinButtonClicked(true);
                }
                break;
        }
    }

    /**
     * Checks run in order: no PkInfo, a PK not started (id 1 or less, or pkTime 0 or less), pkTime
     * under 5 (locked), and a side with no anchor. Each failure shows a toast and stops; for
     * example, pkTime 3 gives the locked toast.
     */
    public void onJoinButtonClicked(boolean isPurpleTeam) {
        if (pkInfo == null) return;
        if (pkInfo.getPkId() <= 1 || pkInfo.getPkTime() <= 0) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_not_start);
            return;
        }

        if (pkInfo.getPkTime() < 5 && pkInfo.getPkId() > 1) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_locked_can_not_change_team);
            return;
        }

        long anchorId = isPurpleTeam ? pkInfo.getAnchor1Uid() : pkInfo.getAnchor2Uid();
        if (anchorId == 0) {
            ToastUtil.showLongToastRes(getActivity(), R.string.join_combat_team_no_anchor);
            return;
        }

        PkUser user = viewModel.getPkInfoBean();
        // Users with a positive noble grade change through quitPk with flag 1 and no dialog;
        // others confirm a gift first.
        if (user != null && user.nobleGrade > 0) {
            viewModel.quitPk(anchorId, pkInfo.getPkId(), 1);
        } else {
            switchTeam(anchorId, isPurpleTeam);
        }
    }

    public void onJoinTeamRequested(boolean isPurpleTeam) {
        if (pkInfo == null) return;
        // Same checks as onJoinButtonClicked, but with the join-locked message.
        if (pkInfo.getPkId() <= 1 || pkInfo.getPkTime() <= 0) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_not_start);
            return;
        }

        if (pkInfo.getPkId() > 1 && pkInfo.getPkTime() < 5) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_locked_can_not_join_team);
            return;
        }

        long anchorId = isPurpleTeam ? pkInfo.getAnchor1Uid() : pkInfo.getAnchor2Uid();
        if (anchorId == 0) {
            ToastUtil.showLongToastRes(getActivity(), R.string.join_combat_team_no_anchor);
            return;
        }
        // Up to pkTime 180, joining needs a gift unless the user is noble (quitPk with flag 0);
        // above it, joinPk is called at once. Example: pkTime 200 joins directly, while 120 opens
        // the dialog with both ids equal, so the join event id is used.
        if (pkInfo.getPkTime() <= 180) {
            PkUser user = viewModel.getPkInfoBean();
            if (user != null && user.nobleGrade > 0) {
                viewModel.quitPk(anchorId, pkInfo.getPkId(), 0);
            } else {
                showGiftConfirm(anchorId, anchorId, ResourceUtil.getString3(R.string.str_join_combat_team));
            }
        } else {
            viewModel.joinPk(anchorId, pkInfo.getPkId(), 0);
            HiidoReporter.reportEvent("join_pk_combat_team");
        }
    }

    private void switchTeam(long leftAnchorId, boolean isLeftTeam) {
        // For a nonzero pkType, moving to blue targets anchor 1, so the two ids differ and the
        // change event id is used; every other case passes equal ids.
        if (pkInfo != null && pkInfo.getPkType() != 0 && !isLeftTeam) {
            showGiftConfirm(leftAnchorId, pkInfo.getAnchor1Uid(), ResourceUtil.getString3(R.string.str_change_combat_team_singlePk));
        } else {
            showGiftConfirm(leftAnchorId, leftAnchorId, ResourceUtil.getString3(R.string.str_change_combat_team));
        }
    }

    /**
     * currentTeamId is the anchor of the team being entered and is stored for handleJoinCallback,
     * while targetAnchorId receives the gift. Nothing is shown once the host activity is finishing
     * or destroyed.
     */
    private void showGiftConfirm(final long currentTeamId, final long targetAnchorId, String suffix) {
        BaseFragmentActivity host = (BaseFragmentActivity) getActivity();
        if (host.isFinishing() || host.isDestroyed()) {
            return;
        }
        new CommonDialog(host).showOkCancelDialog(suffix, true,
                new CommonDialog.OnOkCancelListener() {
                    @Override
                    public void onCancel() {
                        joinState.dialogDismissed = true;
                    }

                    @Override
                    public void onOk2() {
                        if (pkInfo == null) {
                            ToastUtil.showLongToastRes(getActivity(), R.string.str_change_combat_team_false);
                            return;
                        }
                        String giftSendSuffix;
                        final int eventId;
                        // The gift suffix is the nick of currentTeamId's anchor, or anchor 1's
                        // nick when the two ids differ.
                        if (currentTeamId == pkInfo.getAnchor1Uid()) {
                            giftSendSuffix = pkInfo.getAnchor1Info().nick;
                        } else {
                            giftSendSuffix = pkInfo.getAnchor2Info().nick;
                        }
                        // gift event id: changing team vs. joining team
                        if (currentTeamId != targetAnchorId) {
                            giftSendSuffix = pkInfo.getAnchor1Info().nick;
                            eventId = 140011;
                        } else {
                            eventId = 140008;
                        }
                        // A zero target sends no gift and leaves joinState unchanged.
                        if (targetAnchorId == 0) {
                            ToastUtil.showLongToastRes(getActivity(), R.string.str_change_combat_team_false_no_anchor);
                            return;
                        }
                        viewModel.sendGiftBro(targetAnchorId, giftSendSuffix, 1, eventId, true, "");
                        HiidoReporter.reportEvent("pk_send_gift_count_click");
                        // joinState is filled only after the gift request, and setting
                        // dialogDismissed to false arms handleJoinCallback.
                        joinState.anchorId = currentTeamId;
                        // True when a side is already set or pkTime is over 180, which makes
                        // handleJoinCallback use joinPk flag 1.
                        joinState.alreadyInTeam = viewModel.getJoinTeam() != JoinTeam.NUL
                                || pkInfo.getPkTime() > 180;
                        joinState.dialogDismissed = false;
                    }
                });
    }

    /** The side joined, as the older team-area click listeners count it: -1 none, 0 left (purple), 1 right (blue). */
    public int myTeamSide() {
        JoinTeam side = viewModel.getJoinTeam();
        return side == JoinTeam.LEFT ? 0 : side == JoinTeam.RIGHT ? 1 : -1;
    }
}
