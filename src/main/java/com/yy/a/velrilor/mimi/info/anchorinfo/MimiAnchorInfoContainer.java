/*
 * Shows the two anchors of a PK pairing side by side, each with a name, a channel label and a
 * follow toggle, and lets the viewer follow, unfollow or move to the right anchor's channel.
 * Outside events (onRoomEvent, onAnchorUpdate and the follow-state events) decide which anchor
 * sits on which side. The panels are filled from the GameViewModel's room info cache. leftAnchorId
 * and rightAnchorId are the shared state that the click, update and follow-state handlers match
 * against. setViewModel must run before events arrive, because several paths use viewModel without
 * checking it.
 */
package com.yy.a.velrilor.mimi.info.anchorinfo;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.mimi.event.ChannelHeartEvent;
import com.yy.a.velrilor.basesdk.mimi.event.LiveEvent;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkBaseInfoBean;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkInfoBean;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkTeamInfoBean;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.mimi.GameViewModel;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.List;

public class MimiAnchorInfoContainer extends RelativeLayout {
    private MimiPkBaseInfoBean anchorInfo;
    /**
     * Anchor shown on the right, read when the viewer asks to move to its channel; null when no
     * pairing is shown.
     */
    private MimiPkTeamInfoBean rightAnchor;
    @BindView(R.id.tv_mimi_anchor_name_left)
    TextView tvMimiAnchorNameLeft;
    @BindView(R.id.tv_mimi_anchor_channel_left)
    TextView tvMimiAnchorChannelLeft;
    @BindView(R.id.button_follow_left_anchor)
    CheckedTextView buttonFollowLeftAnchor;
    @BindView(R.id.rl_mimi_anchor_info_left)
    RelativeLayout rlMimiAnchorInfoLeft;
    @BindView(R.id.tv_mimi_anchor_name_right)
    TextView tvMimiAnchorNameRight;
    @BindView(R.id.tv_mimi_anchor_channel_right)
    TextView tvMimiAnchorChannelRight;
    @BindView(R.id.button_follow_right_anchor)
    CheckedTextView buttonFollowRightAnchor;
    @BindView(R.id.rl_mimi_anchor_info_right)
    RelativeLayout rlMimiAnchorInfoRight;

    /**
     * Supplied by setViewModel after construction and null until then.
     */
    private GameViewModel viewModel;

    /**
     * Uids that incoming anchor updates and follow events are matched against to pick a side;
     * rightAnchorId is 0 when only the left panel is in use.
     */
    private long leftAnchorId;
    private long rightAnchorId;
    private MimiPkTeamInfoBean leftAnchor;

    public MimiAnchorInfoContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MimiAnchorInfoContainer(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_mimi_anchor_info, this, true);
        // Binding must follow inflation, because ButterKnife looks up the annotated children in
        // the inflated layout and attaches the click handler to them.
        ButterKnife.bind(this, this);
    }

    /**
     * A follow button acts on its checked state: checked means already following, so a tap asks to
     * unfollow, and unchecked follows directly. Taps on the right name or channel try to move to
     * the right anchor's channel; taps on the left name and channel reach no case.
     */
    @OnClick({R.id.tv_mimi_anchor_name_left, R.id.tv_mimi_anchor_channel_left, R.id.button_follow_left_anchor, R.id.tv_mimi_anchor_name_right, R.id.tv_mimi_anchor_channel_right, R.id.button_follow_right_anchor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_follow_left_anchor:
                if (((CheckedTextView) view).isChecked()) {
                    confirmUnfollow(leftAnchorId);
                } else {
                    followAnchor(leftAnchorId);
                }
                break;
            case R.id.button_follow_right_anchor:
                if (((CheckedTextView) view).isChecked()) {
                    confirmUnfollow(rightAnchorId);
                } else {
                    followAnchor(rightAnchorId);
                }
                break;
            case R.id.tv_mimi_anchor_channel_right:
            case R.id.tv_mimi_anchor_name_right:
                jumpToChannel();
                break;
        }
    }

    /**
     * Requests status 0 for the anchor only after the viewer confirms the dialog; cancel does
     * nothing, and with no view model the confirmation is dropped.
     */
    private void confirmUnfollow(final long anchorId) {
        new CommonDialog(getContext()).showOkCancelDialog("是否不再关注主播？", true, new CommonDialog.OnOkCancelListener() {
            @Override
            public void onOk2() {
                if (viewModel != null) {
                    viewModel.requestPkStatus(anchorId, 0);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Proceeds only when LoginGuard.checkLogin returns false. It then records the click event and
     * requests status 1 for the anchor, the counterpart of the 0 sent by confirmUnfollow.
     */
    private void followAnchor(long anchorId) {
        if (!LoginGuard.checkLogin(getContext())) {
            HiidoReporter.reportEvent("babybroadcastroom_clickfollow");
            if (viewModel != null) {
                viewModel.requestPkStatus(anchorId, 1);
            }
        }
    }

    /**
     * Offers the move only after a confirming dialog, and does nothing when no right anchor is set
     * or the viewer is already in that anchor's ssid.
     */
    private void jumpToChannel() {
        if (rightAnchor == null) {
            return;
        }

        // A local copy, so the ssid check and the dialog text refer to the same anchor object.
        final MimiPkTeamInfoBean anchor = rightAnchor;

        if (anchor.ssid == viewModel.getChannelSid()) {
            return;
        }

        String tips = ResourceUtil.getFormattedString(R.string.mimi_jump_anchor_channel_tips, anchor.babyNick);
        CommonDialog commonDialog = new CommonDialog(getContext());
        commonDialog.showOkCancelDialog(tips, true, new CommonDialog.OnOkCancelListener() {
            @Override
            public void onOk2() {
                joinChannel();
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * If the anchor is in another top channel, navigates to its sid and ssid; inside the same top
     * channel it only calls setPassword for the target ssid.
     */
    private void joinChannel() {
        // Rechecked here because onOk2 reads the rightAnchor field again, and the field may have
        // changed while the dialog was open.
        if (rightAnchor == null) {
            return;
        }
        final MimiPkTeamInfoBean anchor = rightAnchor;
        if (anchor.ssid == viewModel.getChannelSid()) {
            return;
        }
        if (anchor.sid != viewModel.getChannelId()) {
            ChannelNavigator.navigate(getContext(), anchor.sid, anchor.ssid);
        } else {
            viewModel.setPassword(anchor.ssid, "".getBytes());
        }
    }

    /**
     * Refreshes one side from a room info record whose uid matches that side's id: type 0 shows
     * the panel, any other type hides it. Null data or a uid matching neither side is ignored, and
     * the left side wins if both ids are equal.
     */
    public void onAnchorUpdate(MimiBabyInfo data) {
        if (data == null) {
            return;
        }
        if (data.uid == leftAnchorId) {
            bindLeftAnchor(data);
            rlMimiAnchorInfoLeft.setVisibility(data.type == 0 ? VISIBLE : GONE);
        } else if (data.uid == rightAnchorId) {
            bindRightAnchor(data);
            rlMimiAnchorInfoRight.setVisibility(data.type == 0 ? VISIBLE : GONE);
        }
    }

    /**
     * Drops the pairing and falls back to a single left panel keyed by
     * viewModel.getCurrentChannelTime(). For example, if that returns 0, both panels are hidden
     * and nothing is requested. If it returns 5, the left panel stays visible only when room info
     * for 5 exists with type 0, and PK info for 5 is requested either way.
     */
    private void clearAnchors() {
        anchorInfo = null;
        leftAnchor = null;
        rightAnchor = null;
        leftAnchorId = viewModel.getCurrentChannelTime();
        rightAnchorId = 0L;
        rlMimiAnchorInfoLeft.setVisibility(leftAnchorId == 0 ? View.GONE : View.VISIBLE);
        rlMimiAnchorInfoRight.setVisibility(View.GONE);
        if (leftAnchorId != 0) {
            MimiBabyInfo leftAnchor = viewModel.getMimiRoomInfo(leftAnchorId);
            if (leftAnchor != null && leftAnchor.type == 0) {
                bindLeftAnchor(viewModel.getMimiRoomInfo(leftAnchorId));
            } else {
                rlMimiAnchorInfoLeft.setVisibility(GONE);
            }
            viewModel.requestPkInfo(leftAnchorId);
        }
    }

    /**
     * Chooses one of four outcomes. An empty pkId with a nonzero current channel time, or a
     * non-empty pkId with pkStatus 2, falls back to clearAnchors. Any other non-empty pkId shows
     * both sides. Everything else, including null input, hides both panels.
     */
    public void onRoomEvent(MimiPkInfoBean pkInfoBean) {
        if (pkInfoBean != null && CollectionUtils.isEmpty(pkInfoBean.baseInfo.pkId) && viewModel.getCurrentChannelTime() != 0L) {
            clearAnchors();
        } else if (pkInfoBean != null && !CollectionUtils.isEmpty(pkInfoBean.baseInfo.pkId) && pkInfoBean.baseInfo.pkStatus == 2) {
            // PK status 2: show only the current anchor
            clearAnchors();
        } else if (pkInfoBean != null && !CollectionUtils.isEmpty(pkInfoBean.baseInfo.pkId)) {
            anchorInfo = pkInfoBean.baseInfo;
            rlMimiAnchorInfoLeft.setVisibility(VISIBLE);
            rlMimiAnchorInfoRight.setVisibility(VISIBLE);
            // When the anchors are in different sub channels, the one whose sid and ssid both
            // match the viewer's channel goes left; if the challenger does not match, the accepter
            // goes left. For example, with challenger ssid 10, accepter ssid 20 and the viewer in
            // ssid 20 of the same sid, the accepter is left and the challenger right.
            if (pkInfoBean.challenger.ssid != pkInfoBean.accepter.ssid) {
                if (pkInfoBean.challenger.sid == viewModel.getChannelId() && pkInfoBean.challenger.ssid == viewModel.getChannelSid()) {
                    leftAnchorId = pkInfoBean.challenger.babyUid;
                    rightAnchorId = pkInfoBean.accepter.babyUid;
                    leftAnchor = pkInfoBean.challenger;
                    rightAnchor = pkInfoBean.accepter;
                } else {
                    leftAnchorId = pkInfoBean.accepter.babyUid;
                    rightAnchorId = pkInfoBean.challenger.babyUid;
                    leftAnchor = pkInfoBean.accepter;
                    rightAnchor = pkInfoBean.challenger;
                }
            } else {
                // With the same sub channel, the challenger is always left.
                leftAnchorId = pkInfoBean.challenger.babyUid;
                rightAnchorId = pkInfoBean.accepter.babyUid;
                leftAnchor = pkInfoBean.challenger;
                rightAnchor = pkInfoBean.accepter;
            }
            // Binds from the cached room info first, then asks for fresh PK info for both uids.
            // Null or non-zero-type records leave the panel text unchanged until onAnchorUpdate
            // supplies a type 0 record.
            bindLeftAnchor(viewModel.getMimiRoomInfo(leftAnchorId));
            bindRightAnchor(viewModel.getMimiRoomInfo(rightAnchorId));
            viewModel.requestPkInfo(leftAnchorId);
            viewModel.requestPkInfo(rightAnchorId);
        } else {
            rlMimiAnchorInfoLeft.setVisibility(GONE);
            rlMimiAnchorInfoRight.setVisibility(GONE);
        }
    }

    /**
     * Writes the views only for type 0 records: nickName is parsed as HTML markup and the channel
     * label is formatted from the record's sid. A null record or any other type leaves the views
     * unchanged.
     */
    private void bindLeftAnchor(MimiBabyInfo leftAnchor) {
        if (leftAnchor != null && leftAnchor.type == 0) {
            tvMimiAnchorNameLeft.setText(Html.fromHtml(leftAnchor.nickName));
            tvMimiAnchorChannelLeft.setText(ResourceUtil.getFormattedString(R.string.mimi_anchor_channel, leftAnchor.sid));
        }
    }

    /**
     * Same as bindLeftAnchor, for the right-side views.
     */
    private void bindRightAnchor(MimiBabyInfo rightAnchor) {
        if (rightAnchor != null && rightAnchor.type == 0) {
            tvMimiAnchorNameRight.setText(Html.fromHtml(rightAnchor.nickName));
            tvMimiAnchorChannelRight.setText(ResourceUtil.getFormattedString(R.string.mimi_anchor_channel, rightAnchor.sid));
        }
    }

    public void setViewModel(GameViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Follow-state changes from channel heart events and from live events both go through
     * updateFollowState.
     */
    public void onChannelHeartEvent(ChannelHeartEvent anchorFollowEvent) {
        updateFollowState(anchorFollowEvent.anchorId,anchorFollowEvent.followState);
    }

    public void onStateEvent(LiveEvent liveEvent) {
        updateFollowState(liveEvent.anchorId, liveEvent.followState);
    }

    public void onAnchorEvent(MimiPkBaseInfoBean baseInfo) {
        // The baseInfo argument is not used. The update is the current anchor's room info (in a
        // Mimi room the anchor's uid is the sub channel id).
        onAnchorUpdate(viewModel.getMimiRoomInfo(viewModel.getCurrentChannelTime()));
    }

    /**
     * The user list is ignored; any change in channel users triggers the same room info refresh as
     * onAnchorEvent.
     */
    public void onChannelUsers(List<TypeInfo.ChannelUserInfo> userInfos) {
        onAnchorUpdate(viewModel.getMimiRoomInfo(viewModel.getCurrentChannelTime()));
    }

    /**
     * A state of 1 marks the matching side's button checked with the followed text; any other
     * value unchecks it with the follow text. onViewClicked later reads that checked state to
     * choose between follow and unfollow. Ids matching neither side are ignored.
     */
    private void updateFollowState(long anchorId, int newState) {
        if (anchorId == leftAnchorId) {
            buttonFollowLeftAnchor.setChecked(newState == 1 ? true : false);
            buttonFollowLeftAnchor.setText(newState == 1 ? ResourceUtil.getString3(R.string.followed) : ResourceUtil.getString3(R.string.follow));
        } else if (anchorId == rightAnchorId) {
            buttonFollowRightAnchor.setChecked(newState == 1 ? true : false);
            buttonFollowRightAnchor.setText(newState == 1 ? ResourceUtil.getString3(R.string.followed) : ResourceUtil.getString3(R.string.follow));
        }
    }
}
