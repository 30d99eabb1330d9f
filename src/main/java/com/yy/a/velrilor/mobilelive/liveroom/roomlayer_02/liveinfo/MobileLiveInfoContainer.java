/*
 * Shows the top info bar of a mobile live room: anchor portrait and name, online count, and a
 * horizontal row of audience avatars. It also shows a follow button and, depending on the role,
 * either a running live timer or the room id. The view model decides the role through isAnchor().
 * It must be set before updateInfo or a portrait or audience-list tap, since those paths call it
 * without a null check. Room data comes in through updateInfo, and follow state through the two
 * updateFollowButton overloads. release() stops the timer and any pending refresh.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.liveinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveUserInfo;
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveInfo;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateChange;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateUpdate;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.main.live.decoration.SpaceItemDecoration;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.a.velrilor.mobilelive.widget.MobileLiveUserCard;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.TimeUtil;
import com.yy.a.velrilor.utils.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.StrokeTextView;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MobileLiveInfoContainer extends RelativeLayout {
    private MobileLiveChannelViewModel viewModel;

    /**
     * Seconds shown by the next timer tick. It starts at 1, and for the anchor updateInfo replaces
     * it with info.live_time.
     */
    private int liveTimeSeconds = 1;

    MobileLiveInfoListener listener;

    public interface MobileLiveInfoListener {
        void onExitClicked();
        void onAudienceListClicked();
    }

    public MobileLiveInfoContainer(Context context) {
        this(context, null, 0);
    }

    public MobileLiveInfoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileLiveInfoContainer(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_mobile_live_info, this);
        ButterKnife.bind(this, this);
    }

    public void setViewModel(MobileLiveChannelViewModel viewModel) {
        this.viewModel = viewModel;
        refreshViewState();
    }

    public void setListener(MobileLiveInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only for a watching user, and only when the event's uid is the anchor shown here. State
     * 1 selects the button, state 0 picks the follow text, and any other state gets the followed
     * text.
     */
    public void updateFollowButton(FollowStateChange stateChange) {
        if (viewModel != null && !viewModel.isAnchor()) {
            if (viewModel.getAnchorUid() == stateChange.getUid()) {
                mobileLiveFollowButton.setSelected(stateChange.getState() == 1);
                mobileLiveFollowButton.setText(stateChange.getState() == 0 ? R.string.follow: R.string.followed);
                invalidate();
            }
        }
    }

    /**
     * Same check with the opposite coding: state 0 selects the button and state 1 picks the follow
     * text.
     */
    public void updateFollowButton(FollowStateUpdate stateUpdate) {
        if (viewModel != null && !viewModel.isAnchor()) {
            if (viewModel.getAnchorUid() == stateUpdate.getUid()) {
                mobileLiveFollowButton.setSelected(stateUpdate.getState() == 0);
                mobileLiveFollowButton.setText(stateUpdate.getState() == 1 ? R.string.follow: R.string.followed);
                invalidate();
            }
        }
    }

    private CountDownTimer countdownTimer;

    public void startTimer() {
        if (countdownTimer == null) {
            // Integer.MAX_VALUE ms is about 24.8 days of ticking. Each 1000ms tick shows
            // liveTimeSeconds and then increments it.
            countdownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @TargetApi(12)
                @Override
                public void onTick(long l) {
                    String timeString = TimeUtil.formatSeconds(liveTimeSeconds++);
                    tvTimeRemain.setText(timeString);
                }

                @Override
                public void onFinish() {
                }
            }.start();
        } else {
            // Calling start() again on the existing timer restarts its countdown. liveTimeSeconds
            // is not reset, so the shown time keeps counting up.
            countdownTimer.start();
        }
    }

    private void refreshViewState() {
        if (viewModel != null) {
            boolean isAnchorSelf = viewModel.isAnchor();
            mobileLiveFollowButton.setSelected(false);//关注按钮设置为初始状态
            // For the anchor, the timer shows and the follow button and id are hidden. For the
            // audience, the follow button and id show and the timer is hidden.
            mobileLiveFollowButton.setVisibility(isAnchorSelf ? GONE : VISIBLE);
            timeContainer.setVisibility(isAnchorSelf ? VISIBLE : GONE);
            if (!isAnchorSelf) {
                timeContainer.setVisibility(GONE);
                mMobileLiveIdContainer.setVisibility(VISIBLE);
            } else {
                timeContainer.setVisibility(VISIBLE);
                mMobileLiveIdContainer.setVisibility(GONE);
            }
        }
    }

    private LiveInfoUserAdapter userAdapter;

    private void initUserList() {
        // Built by updateUserList the first time a changed user list arrives.
        userAdapter = new LiveInfoUserAdapter(R.layout.item_mobile_live_user);
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cast and lookup failures are logged, so a bad item tap only writes a log entry.
                try {
                    LiveUserInfo userInfo = (LiveUserInfo) adapter.getItem(position);
                    if (userInfo != null) {
                        showUserCard(userInfo);
                    }
                } catch (Exception e) {
                    Logger.error("MobileLiveInfoContainer", e);
                }
            }
        });

        mobileLiveUserList.setAdapter(userAdapter);
        mobileLiveUserList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mobileLiveUserList.addItemDecoration(new SpaceItemDecoration(0, 0, 0, DisplayUtils.dpToPx(getContext(), 5.0F)));
    }

    private void showUserCard(LiveUserInfo userInfo) {
        BaseDialog.Builder builder = new BaseDialog.Builder();
        int width = DisplayUtils.dpToPx(getContext(), 300.0F);
        int height = DisplayUtils.dpToPx(getContext(), 280.0F);
        // A 300x280dp card that closes on an outside touch or back. The cancel listener does
        // nothing.
        builder.setWidth(width).setHeight(height).setCanceledOnTouchOutside(true).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        MobileLiveUserCard userCard = builder.build(MobileLiveUserCard.class);
        Bundle args = new Bundle();
        // The user goes into the arguments under USER_INFO. The card is bound to the view model
        // and this bar's root view before DialogControl shows it.
        args.putParcelable("USER_INFO", userInfo);
        userCard.setArguments(args);
        userCard.bind(viewModel, mMobileLiveInfoRootView);
        DialogControl.INSTANCE.show(userCard);
    }


    @OnClick({R.id.live_anchor_portrait, R.id.mobile_exit_button, R.id.button_audience_list, R.id.mobile_live_follow_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.live_anchor_portrait:
                // The anchor's card uses the info the view model holds for the anchor uid. When it
                // has none, the tap does nothing.
                LiveUserInfo anchorInfo = viewModel.getAudienceInfo(viewModel.getAnchorUid());
                if (anchorInfo != null) {
                    showUserCard(anchorInfo);
                }
                break;
            case R.id.mobile_exit_button:
                if (listener != null) {
                    listener.onExitClicked();
                }
                break;
            case R.id.button_audience_list:
                // When isLiveLoggedIn() is false the tap opens login instead of the audience
                // list.
                if (!viewModel.isLiveLoggedIn()) {
                    ActivityNavigator.openLogin(getContext());
                } else {
                    if (listener != null) {
                        listener.onAudienceListClicked();
                    }
                }
                break;
            case R.id.mobile_live_follow_button:
                toggleFollow();
                break;
            default:
        }
    }

    public void release() {
        viewModel = null;
        // Removes any refreshRunnable still pending on handler, since it calls refreshLive on
        // viewModel, which is now null.
        handler.removeCallbacks(refreshRunnable);
        if (countdownTimer != null) {
            // The timer object is kept, so a later startTimer restarts it.
            countdownTimer.cancel();
        }
    }

    /**
     * Unfollowing (button already selected) goes through a confirm dialog; the other path acts at
     * once. Both do nothing but open login when isLiveLoggedIn() is false.
     */
    private void toggleFollow() {
        if (viewModel != null) {
            if (!viewModel.isLiveLoggedIn()) {
                ActivityNavigator.openLogin(getContext());
            } else {
                if (mobileLiveFollowButton.isSelected()) {
                    new ConfirmDialog(getContext()).show(getResources().getString(R.string.mobile_live_cancel_follow_title), getResources().getString(R.string.mobile_live_cancel_follow_title),
                            getResources().getString(R.string.not_cancel_now), getResources().getString(R.string.yes), true, true, new ConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    // Reads the button state at confirm time. The button is
                                    // selected on this path, so followAnchor gets 1 unless an
                                    // update changed the button while the dialog was open.
                                    viewModel.followAnchor(mobileLiveFollowButton.isSelected() ? 1 : 0);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    // The button is not selected on this path, so this passes 0.
                    boolean selected = mobileLiveFollowButton.isSelected();
                    viewModel.followAnchor(selected ? 1 : 0);
                }
            }
        }
    }

    View contentView;
    @BindView(R.id.live_anchor_portrait)
    ImageView liveAnchorPortrait;
    @BindView(R.id.mobile_live_anchor_name)
    TextView mobileLiveAnchorName;
    @BindView(R.id.mobile_live_follow_button)
    TextView mobileLiveFollowButton;
    @BindView(R.id.mobile_live_online_count)
    TextView mobileLiveOnlineCount;
    @BindView(R.id.tv_time_remain)
    TextView tvTimeRemain;
    @BindView(R.id.mobile_live_user_list)
    RecyclerView mobileLiveUserList;
    @BindView(R.id.mobile_exit_button)
    ImageView mobileExitButton;
    @BindView(R.id.ll_mobile_live_info_top)
    LinearLayout llMobileLiveInfoTop;
    @BindView(R.id.mobile_live_id_container)
    LinearLayout mMobileLiveIdContainer;
    @BindView(R.id.tv_id)
    StrokeTextView mTvId;
    @BindView(R.id.mobile_live_info_root_view)
    RelativeLayout mMobileLiveInfoRootView;
    @BindView(R.id.mobile_live_remain_time_container)
    View timeContainer;

    private boolean liveRequested;

    /**
     * viewModel must be set before this runs. For the audience, refreshLive is sent only on the
     * first non-null info, because liveRequested is never reset.
     */
    public void updateInfo(MobileLiveInfo info) {
        if (info != null) {
            // The audience sees the room sid. The anchor instead feeds the server's live time into
            // the timer.
            if (!viewModel.isAnchor()) {
                mTvId.setText(String.valueOf(info.sid));
                if (!liveRequested) {
                    viewModel.refreshLive();
                    liveRequested = true;
                }
            } else {
                liveTimeSeconds = info.live_time;
            }
            mobileLiveAnchorName.setText(info.anchor_nick);
            // Locale.ENGLISH keeps the number in ASCII digits whatever the device locale.
            mobileLiveOnlineCount.setText(String.format(Locale.ENGLISH, "%d在线", info.online_user));
            ImageLoader2.loadPortraitImage(getContext(), liveAnchorPortrait, info.anchor_img);
            showUsers(info.userArray);
        }
    }

    /**
     * The last raw list passed to showUsers, kept only for the uid-order comparison.
     */
    List<MobileLiveInfo.User> userInfos = new ArrayList<>();

    private void showUsers(List<MobileLiveInfo.User> users) {
        // A null list keeps the current row. An empty list differs from a non-empty previous one
        // by size and clears the row.
        if (users != null && isUserListChanged(users)) {
            userInfos = users;

            List<LiveUserInfo> userList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(users)) {
                LiveUserInfo userInfo;
                for (MobileLiveInfo.User u : users) {
                    // The anchor is left out of the row. Each other user takes the view model's
                    // cached info if there is any, or else a minimal LiveUserInfo built from the
                    // raw uid, nick and img.
                    if (u.uid != viewModel.getAnchorUid()) {
                        userInfo = viewModel.getAudienceInfo(u.uid);
                        if (userInfo == null) {
                            userInfo = new LiveUserInfo();
                            userInfo.uid = u.uid;
                            userInfo.nick = u.nick;
                            userInfo.portrait = u.img;
                        }
                        userList.add(userInfo);
                    }
                }
            }
            updateUserList(userList);
        }
    }

    /**
     * Compares uids position by position, so previous [A,B] and new [A,C] differ at index 1. The
     * same uids in the same order count as unchanged even if nicks or images differ. A pair with a
     * null on either side counts as equal.
     */
    private boolean isUserListChanged(List<MobileLiveInfo.User> users) {
        if (users.size() != userInfos.size()) {
            return true;
        }

        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) != null && userInfos.get(i) != null) {
                if (users.get(i).uid != userInfos.get(i).uid) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<LiveUserInfo> displayUsers = new ArrayList<>();

    private void updateUserList(List<LiveUserInfo> users) {
        if (userAdapter == null) {
            initUserList();
        }
        displayUsers.clear();
        displayUsers.addAll(users);
        // The same displayUsers list is cleared, refilled and handed to the adapter on every
        // update.
        userAdapter.setNewData(displayUsers);
    }

    /**
     * Calls refreshLive on viewModel. release() removes it from handler before clearing viewModel.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            viewModel.refreshLive();
        }
    };

    /**
     * Created with the looper of the thread that constructs this view.
     */
    Handler handler = new Handler();
}
