/*
 * Shows the two sides of a PK as badges and, once the user belongs to a side, inflates that side's
 * team view with a selected avatar and four member avatar slots. Server events arrive through the
 * PkCallback and ImCallback methods: onPkInfo stores the current PK, join and my-support-team
 * responses pick the side and request portraits, onPkCombatTeamList refreshes each side's top
 * uids, and portrait acks go to PortraitUpdater, which fills the slots. The left and right uid
 * lists are shared by these callbacks and the updater, and resetTeams returns to the badge state.
 * Most callbacks read pkInfo, so an onPkInfo with a positive pkId needs to arrive first.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.common.log.util.LogUtil;
import com.yy.a.appmodel.AppServices;
import com.yy.a.appmodel.data.pk.PkInfoData;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.appmodel.sdk.util.EmptyUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.util.ImageUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.sdk.ImModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ImCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PkCombatTeamFragment extends BaseFragment implements PkCallback.PKJoinCombatTeam, PkCallback.PkInfo,
        ImCallback.UserPortrait {

    public final static int COMBAT_TEAM_CODE = 140008;
    private ImageView leftTeamBadge;
    private ImageView rightTeamBadge;
    private ImageView leftCrown;
    private ImageView rightCrown;
    private ViewStub leftTeamStub;
    private ViewStub rightTeamStub;
    private View leftTeamView;
    private View rightTeamView;
    /**
     * Tagged with the uid of the shown side; onPkCombatTeamList compares this tag with the team
     * ids to choose which list to query.
     */
    ImageView selectedAvatar;
    private ImageView memberAvatarOne;
    private ImageView memberAvatarTwo;
    private ImageView memberAvatarThree;
    private ImageView memberAvatarFour;
    private List<ImageView> memberAvatars;

    PkInfoData pkInfo;

    enum TeamSide {
        NUL, LEFT, RIGHT;
    }

    /**
     * NUL until showMemberSide picks a side; resetTeams sets it back.
     */
    TeamSide teamSide = TeamSide.NUL;

    /**
     * Set by confirming the support dialog and consumed by onTeamResult.
     */
    boolean pendingJoin = false;

    private Activity hostActivity;

    private PortraitUpdater portraitUpdater;
    private View rootView;
    /**
     * Each holds up to three top uids from updateTeamUids plus the user's own uid; a uid's
     * position is its avatar slot index.
     */
    private List<Long> leftTeamUids;
    private List<Long> rightTeamUids;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated once and reused; a later call only detaches it from its old parent.
        if (rootView != null) {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.layout_pk_top_combat_team, container, false);
            leftTeamBadge = (ImageView) rootView.findViewById(R.id.iv_vote_btn_left);
            rightTeamBadge = (ImageView) rootView.findViewById(R.id.iv_vote_btn_right);
            leftCrown = (ImageView) rootView.findViewById(R.id.iv_crown_left);
            rightCrown = (ImageView) rootView.findViewById(R.id.iv_crown_right);
            leftTeamStub = (ViewStub) rootView.findViewById(R.id.fl_vs_pk_team_left);
            rightTeamStub = (ViewStub) rootView.findViewById(R.id.fl_vs_pk_team_right);
            // Both badges make the same call, so the listener is not told which side was clicked.
            leftTeamBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTeamClicked();


                }
            });
            rightTeamBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTeamClicked();
                }
            });
            // The activity, uid lists and updater are created only on the first inflate, so they
            // live as long as rootView.
            hostActivity = getActivity();
            leftTeamUids = new ArrayList<>();
            rightTeamUids = new ArrayList<>();
            portraitUpdater = new PortraitUpdater();
            return rootView;
        }
    }


    private void joinCombatTeam(final long pkSiteUid) {
        // The last argument is 0 here and 1 in joinSupportTeam; only the combat-team join is
        // reported to stats.
        AppServices.INSTANCE.pkModel().joinTeam(pkSiteUid, pkInfo.pkId, 0);
        AppServices.INSTANCE.statModel().report("join_pk_combat_team");
    }

    private void joinSupportTeam(final long pkSiteUid) {
        AppServices.INSTANCE.pkModel().joinTeam(pkSiteUid, pkInfo.pkId, 1);
    }


    @Override
    public void onJoinCombatTeam(long actResult, long pkId, long pkSiteUid) {
        // Responses for another PK are ignored, and a non-zero result or a site uid of 0 or less
        // changes nothing.
        if (pkId != pkInfo.pkId)
            return;
        if (actResult == 0 && pkSiteUid > 0) {
            showMemberSide(pkSiteUid);
            queryTeamPortraits(pkSiteUid);
        }
    }

    /**
     * Needs selectedAvatar, which only setupTeamView sets, so showMemberSide runs first; here the
     * uid is matched against team ids, while showMemberSide matches anchor uids.
     */
    private void queryTeamPortraits(long pkSiteUid) {
        if (selectedAvatar != null) {
            if (pkInfo.leftTeamId == pkSiteUid) {
                selectedAvatar.setTag(pkSiteUid);
                // The user's own uid is added if absent so its portrait is queried too; addUid
                // never adds a duplicate.
                addUid(leftTeamUids, SelfInfoModel.uid());
                ImModel.queryUserProtrait1x1(leftTeamUids);
            } else if (pkInfo.rightTeamId == pkSiteUid) {
                selectedAvatar.setTag(pkSiteUid);
                addUid(rightTeamUids, SelfInfoModel.uid());
                ImModel.queryUserProtrait1x1(rightTeamUids);
            }
        }
    }

    /**
     * A ViewStub inflates only once, so the first call inflates and later calls show it through
     * the stub. A uid matching neither anchor leaves everything as it was.
     */
    private void showMemberSide(long pkSiteUid) {
        if (pkSiteUid == pkInfo.leftAnchor.uid) {
            teamSide = TeamSide.LEFT;
            if (leftTeamView == null) {
                leftTeamView = leftTeamStub.inflate();
            } else {
                leftTeamStub.setVisibility(View.VISIBLE);
            }
            setupTeamView(leftTeamView, pkSiteUid);
            rightTeamStub.setVisibility(View.GONE);
        } else if (pkSiteUid == pkInfo.rightAnchor.uid) {
            teamSide = TeamSide.RIGHT;
            if (rightTeamView == null) {
                rightTeamView = rightTeamStub.inflate();
            } else {
                rightTeamStub.setVisibility(View.VISIBLE);
            }
            setupTeamView(rightTeamView, pkSiteUid);
            leftTeamStub.setVisibility(View.GONE);
        }


    }

    /**
     * Rebuilds the slot list and hides all four slots, then hands them to the updater, which
     * redraws from any portraits it already holds. Badges and crowns are hidden while a team view
     * shows.
     */
    private void setupTeamView(View view, long pkSideUid) {
        selectedAvatar = (ImageView) view.findViewById(R.id.iv_pusher);
        // The empty listener only makes the avatar clickable, with no action.
        selectedAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        selectedAvatar.setTag(pkSideUid);
        memberAvatars = new ArrayList<ImageView>();
        memberAvatarOne = (ImageView) view.findViewById(R.id.iv_team_one);
        memberAvatarTwo = (ImageView) view.findViewById(R.id.iv_team_two);
        memberAvatarThree = (ImageView) view.findViewById(R.id.iv_team_three);
        memberAvatarFour = (ImageView) view.findViewById(R.id.iv_team_four);
        memberAvatars.add(memberAvatarOne);
        memberAvatars.add(memberAvatarTwo);
        memberAvatars.add(memberAvatarThree);
        memberAvatars.add(memberAvatarFour);
        for (ImageView v : memberAvatars) {
            v.setVisibility(View.INVISIBLE);
        }
        portraitUpdater.setMemberViews(memberAvatars);
        leftTeamBadge.setVisibility(View.GONE);
        rightTeamBadge.setVisibility(View.GONE);
        leftCrown.setVisibility(View.INVISIBLE);
        rightCrown.setVisibility(View.INVISIBLE);
    }


    /**
     * Confirming only sets pendingJoin; the actual join waits for onTeamResult. Cancel does
     * nothing, and nothing is shown once the activity is destroyed.
     */
    final void showSupportConfirm(final long pkSiteUid) {
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        if (activity.isActivityDestroyed()) {
            return;
        }
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.text_pk_end_false_tips);
        builder.setConfirmText(R.string.text_ok);
        builder.setOnConfirmListener(new DefaultConfirmDialog.Builder.OnConfirmListener() {
            @Override
            public void onClick(DefaultConfirmDialog dialog, View view) {
                pendingJoin = true;
            }
        });
        builder.setOnCancelListener(new DefaultConfirmDialog.Builder.OnCancelListener() {
            @Override
            public void onClick(DefaultConfirmDialog dialog, View view) {
            }
        });
        DefaultConfirmDialog dlg = builder.build(DefaultConfirmDialog.class);
        AppServices.INSTANCE.dialogManager().showDialog(activity, dlg);
    }


    @Override
    public void onPkCombatTeamList(long leftTeamId, Map<Long, Long> leftTeamTicket, long rightTeamId,
            Map<Long, Long> rightTeamTicket) {
        // Ignored until onPkInfo has stored a PK. With no side yet, the team list is requested
        // again.
        if (pkInfo != null) {
            updateTeamUids(leftTeamUids, leftTeamTicket);
            updateTeamUids(rightTeamUids, rightTeamTicket);
            if (teamSide == TeamSide.NUL) {
                requestTeamList();
            }
            if (selectedAvatar != null) {
                Object teamUid = selectedAvatar.getTag();
                // The tag is a long set by setupTeamView or queryTeamPortraits, and is compared
                // with the ids just received.
                if (teamUid != null && (long) teamUid == leftTeamId) {
                    addUid(leftTeamUids, SelfInfoModel.uid());
                    LogUtil.debug("onUserPortrait1x1Ack start left=%d", System.currentTimeMillis());
                    ImModel.queryUserProtrait1x1(leftTeamUids);
                } else if (teamUid != null && (long) teamUid == rightTeamId) {
                    addUid(rightTeamUids, SelfInfoModel.uid());
                    LogUtil.debug("onUserPortrait1x1Ack start right=%d", System.currentTimeMillis());
                    ImModel.queryUserProtrait1x1(rightTeamUids);
                }
            }
        }
    }

    /**
     * Sorts entries by ticket count, highest first, and keeps the first three uids; e.g. {7:10,
     * 8:30, 9:20, 6:5} gives [8, 9, 7].
     */
    private void updateTeamUids(List<Long> teamUids, Map<Long, Long> teamTicket) {
        List<Map.Entry<Long, Long>> sortedList = new ArrayList<Map.Entry<Long, Long>>(teamTicket.entrySet());

        Collections.sort(sortedList, new Comparator<Map.Entry<Long, Long>>() {
            @Override
            public int compare(Map.Entry<Long, Long> oo1, Map.Entry<Long, Long> oo2) {
                return oo2.getValue().compareTo(oo1.getValue());
            }
        });

        // An empty map leaves the list untouched, so previous members stay; fewer than three
        // entries stop the loop at the map's size.
        if (!teamTicket.isEmpty()) {
            if (!EmptyUtils.isEmpty((Collection<?>) teamUids)) {
                teamUids.clear();
            }
            for (int i = 0; i < 3; i++) {
                if (i == sortedList.size()) {
                    return;
                }
                // After the clear, index i equals the list size, so this appends.
                teamUids.add(i, sortedList.get(i).getKey());
            }
        }
    }

    /**
     * Team views are hidden and their lists cleared only if already inflated; with teamSide back
     * at NUL, the next team list update requests the list again.
     */
    private void resetTeams() {
        leftTeamBadge.setVisibility(View.VISIBLE);
        rightTeamBadge.setVisibility(View.VISIBLE);
        if (leftTeamView != null) {
            leftTeamView.setVisibility(View.GONE);
            leftTeamUids.clear();
        }
        if (rightTeamView != null) {
            rightTeamView.setVisibility(View.GONE);
            rightTeamUids.clear();
        }
        // The updater's memberUids is one of the team lists, passed by setData, so this clears
        // that list too.
        portraitUpdater.clear();
        teamSide = TeamSide.NUL;
    }

    public void reset() {
        resetTeams();
    }

    @Override
    public void onPkInfo(PkInfoData pkInfo) {
        // PK info with a pkId of 0 or less is ignored, keeping the previous pkInfo; status 0 with
        // a side shown returns to the badges.
        if (pkInfo.pkId > 0L) {
            this.pkInfo = pkInfo;
            if (pkInfo.status == 0 && teamSide != TeamSide.NUL) {
                resetTeams();
            }
        }
    }

    @Override
    public void onUserPortrait1x1Ack(List<TypeInfo.UserPortrait> sessionPortraits) {
        LogUtil.debug("onUserPortrait1x1Ack time=%d, myUid=%s", System.currentTimeMillis(), SelfInfoModel.uid());
        for (Iterator<TypeInfo.UserPortrait> iterator = sessionPortraits.iterator(); iterator.hasNext();) {
            TypeInfo.UserPortrait p = iterator.next();
            LogUtil.debug("onUserPortrait1x1Ack id=%d", p.uid);
        }
        // LEFT uses the left list; RIGHT and NUL both use the right list.
        List<Long> memberUids = teamSide == TeamSide.LEFT ? leftTeamUids : rightTeamUids;
        // A reply holding only the owner's portrait is skipped, so it does not replace the member
        // portraits.
        if (pkInfo != null && sessionPortraits.size() == 1 && sessionPortraits.get(0).uid == pkInfo.ownerUid)
            return;
        portraitUpdater.setData(memberUids, sessionPortraits);
    }

    @Override
    public void onUserPortrait1x1Change(TypeInfo.UserPortrait portrait) {

    }

    @Override
    public void onGetMySupportTeamRes(long pkId, long pkSiteUid) {
        if (pkInfo != null && pkId == pkInfo.pkId) {
            if (pkSiteUid > 0) {
                showMemberSide(pkSiteUid);
                queryTeamPortraits(pkSiteUid);
            }
        }
    }

    public void onTeamResult(int result) {
        if (result == 1 && pendingJoin) {
            // Joins the support team of the other side: RIGHT gives leftTeamId, while LEFT or NUL
            // gives rightTeamId.
            long uid = teamSide != TeamSide.NUL && teamSide == TeamSide.RIGHT ? pkInfo.leftTeamId : pkInfo.rightTeamId;
            joinSupportTeam(uid);
            pendingJoin = false;
        }
    }

    public void requestTeamList() {
        AppServices.INSTANCE.pkModel().queryCombatTeamList();
    }

    private TeamClickListener teamClickListener = null;

    public interface TeamClickListener {
        void onTeamClick();
    }

    public void setTeamClickListener(TeamClickListener teamClickListener) {
        this.teamClickListener = teamClickListener;
    }

    private void addUid(List<Long> uids, Long uid) {
        if (!uids.contains(uid)) {
            uids.add(uid);
        }
    }

    final void onTeamClicked() {
        if (teamClickListener != null) {
            teamClickListener.onTeamClick();
        }
    }

    /**
     * Keeps the latest slots, portraits and uid order; refresh runs when slots or data change and
     * does nothing until all three lists are non-empty.
     */
    class PortraitUpdater {
        List<ImageView> memberViews;
        List<TypeInfo.UserPortrait> portraits;
        List<Long> memberUids;

        public void setMemberViews(List<ImageView> memberViews) {
            this.memberViews = memberViews;
            refresh();
        }

        public void refresh() {
            if (EmptyUtils.isEmpty((Collection<?>) memberViews) || EmptyUtils.isEmpty((Collection<?>) portraits)
                    || EmptyUtils.isEmpty((Collection<?>) memberUids))
                return;
            for (int i = 0; i < portraits.size(); i++) {
                TypeInfo.UserPortrait p = portraits.get(i);
                // A slot index is the uid's position in memberUids, at most 3 since a list holds
                // three top uids plus the user's own; portraits of uids not in the list are
                // skipped.
                int index = memberUids.indexOf(p.uid);
                if (index == -1)
                    continue;
                memberAvatars.get(index).setVisibility(View.VISIBLE);
                // An empty portraitUrl falls back to the first portraitInfo entry; with no entries
                // the empty url is still loaded.
                if (EmptyUtils.isEmpty(p.portraitUrl)) {
                    Iterator<Map.Entry<Long, String>> iterator = p.portraitInfo.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<Long, String> e = iterator.next();
                        ImageUtil.load(memberAvatars.get(index), e.getValue());
                        continue;
                    }
                }
                ImageUtil.load(memberAvatars.get(index), p.portraitUrl);

            }
            // Hides slots from memberUids.size() up to the fourth; for example, 2 member uids hide
            // slots 2 and 3.
            for (int i = memberUids.size(); i < 4; i++) {
                memberAvatars.get(i).setVisibility(View.INVISIBLE);
            }
        }

        public void setData(List<Long> uids, List<TypeInfo.UserPortrait> portraits) {
            this.portraits = portraits;
            memberUids = uids;
            refresh();
        }

        public void clear() {
            if (portraits != null) {
                portraits.clear();
            }
            if (memberUids != null) {
                memberUids.clear();
            }
        }
    }
}
