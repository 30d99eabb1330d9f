/*
 * Shows a viewer's end-of-live summary with a follow button. onCreateView binds the views, fills
 * the time, likes, polygon chart and "beat" percentage from the bean given to setFinishBean,
 * subscribes to two follow-state streams on the view model and then asks the view model for the
 * current follow state. Both streams drive the button's selected state and label, and that
 * selected state later decides what a follow click does. Share and exit work as on the anchor
 * screen: a random caption plus screenshot feeds the share dialog, and exit leaves the channel and
 * finishes the activity.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.finish;

import androidx.lifecycle.Observer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateChange;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateUpdate;
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveFinishBean;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.mobilelive.utils.ScreenShotUtils;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.sharedialog.MobileLiveShareImgDialog;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.a.velrilor.mobilelive.widget.Polygon;
import com.yy.velrilor.utils.TimeUtil;
import com.yy.a.velrilor.utils.dialog.ConfirmDialog;

import java.util.Random;

public class MobileLiveFinishAudienceFragment extends ChannelTemplate<MobileLiveChannelViewModel> {

    @BindView(R.id.iv_anchor)
    ImageView mIvAnchor;
    @BindView(R.id.btn_follow)
    Button mBtnFollow;
    @BindView(R.id.btn_share)
    Button mBtnShare;
    @BindView(R.id.tv_time_account)
    TextView mTvTimeAccount;
    @BindView(R.id.tv_like_account)
    TextView mTvLikeAccount;
    @BindView(R.id.iv_increase_like_account)
    ImageView mIvIncreaseLikeAccount;
    @BindView(R.id.mobile_exit_button)
    ImageView mMobileExitButton;
    @BindView(R.id.iv_increase_beat)
    ImageView mIvIncreaseBeat;
    @BindView(R.id.iv_increase_live_time)
    ImageView mIvIncreaseLiveTime;
    @BindView(R.id.poly)
    Polygon mPoly;
    @BindView(R.id.tv_beat_percent)
    TextView mTvBeatPercent;
    @BindView(R.id.ll_screen_view)
    LinearLayout mLlScreenView;
    @BindView(R.id.tv_anchor_nick)
    TextView mTvAnchorNick;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.tv_share_text)
    TextView mTvShareText;


    View rootView;
    Unbinder unbinder;
    @BindView(R.id.tv_live_times)
    TextView mTvLiveTimes;

    public static MobileLiveFinishAudienceFragment newInstance() {
        MobileLiveFinishAudienceFragment fragment = new MobileLiveFinishAudienceFragment();
        return fragment;
    }

    /**
     * Must be set before onCreateView. bindData reads it only there, and a null bean leaves the
     * summary views as the layout defines them.
     */
    MobileLiveFinishBean finishBean;

    public void setFinishBean(MobileLiveFinishBean finishBean) {
        this.finishBean = finishBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before onCreateView so that bindData, the observers, loadData and
        // onFollowClicked all find it set.
        viewModel = getViewModel(MobileLiveChannelViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_mobile_live_finish_audience, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Order matters: fields are bound first, then the summary is filled, then observers
        // subscribe, and only then is the follow query sent, so its result has a subscriber
        // waiting.
        bindData();
        observeViewModel();
        loadData();
        return rootView;
    }

    private void observeViewModel() {
        // Observing with the view's lifecycle owner removes these observers when the view is
        // destroyed, so a recreated view does not stack duplicate observers.
        viewModel.getFollowStateChange().observe(getViewLifecycleOwner(), new Observer<FollowStateChange>() {
            @Override
            public void onChanged(@Nullable FollowStateChange o) {
                // Null values are ignored, which leaves the button in its last state.
                if (o != null) {
                    updateFollowState(o);
                }
            }
        });
        viewModel.getFollowStateUpdate().observe(getViewLifecycleOwner(), new Observer<FollowStateUpdate>() {
            @Override
            public void onChanged(@Nullable FollowStateUpdate o) {
                if (o != null) {
                    updateFollowState(o);
                }
            }
        });
    }

    /**
     * In this event 0 means following. State 0 selects the button and shows the unfollow label,
     * and state 1 deselects it and shows the follow label.
     */
    private void updateFollowState(FollowStateUpdate followStateUpdate) {
        mBtnFollow.setSelected(followStateUpdate.getState() == 0);
        mBtnFollow.setText(followStateUpdate.getState() == 1 ? getString(R.string.follow) : getString(R.string.unfollow));
    }

    /**
     * In this event the encoding is reversed: 1 means following. State 1 selects the button with
     * the unfollow label, and state 0 deselects it with the follow label. The button's selected
     * state is what onFollowClicked reads.
     */
    private void updateFollowState(FollowStateChange o) {
        mBtnFollow.setSelected(o.getState() == 1);
        mBtnFollow.setText(o.getState() == 0 ? getString(R.string.follow) : getString(R.string.unfollow));
    }


    private void bindData() {
        if (finishBean != null) {
            mTvAnchorNick.setText(finishBean.getNick());
            // The image falls back to the live's cover URL from the view model, then to an empty
            // string, when the bean has no image.
            String imgUrl = TextUtils.isEmpty(finishBean.getImg()) ? (viewModel.getMobileLiveInfo() != null && !TextUtils.isEmpty(viewModel.getMobileLiveInfo().coverUrl) ? viewModel.getMobileLiveInfo().coverUrl : "") : finishBean.getImg();
            ImageLoader2.loadCircleImage(getContext(), imgUrl, mIvAnchor, 10);
            mTvTimeAccount.setText(TimeUtil.formatSeconds(finishBean.getLive_time()));
            mTvLikeAccount.setText(String.valueOf(finishBean.getLike()));
            // Same slots as the anchor screen: 0 live_time, 1 fans_increments, 2 like, 3 watching,
            // 4 income. Unknown names are ignored, the last duplicate wins, and missing names stay
            // 0. Unlike the anchor screen, no increase icons are toggled here.
            int[] latitudeLevelArray = new int[5];
            if (finishBean.getLatitudeArray() != null) {
                for (MobileLiveFinishBean.LatitudeArrayBean latitudeArrayBean :
                        finishBean.getLatitudeArray()) {
                    if (latitudeArrayBean == null || latitudeArrayBean.getName() == null) {
                        continue;
                    }
                    if (latitudeArrayBean.getName().equals("live_time")) {
                        latitudeLevelArray[0] = latitudeArrayBean.getLevel();
                    } else if (latitudeArrayBean.getName().equals("fans_increments")) {
                        latitudeLevelArray[1] = latitudeArrayBean.getLevel();
                    } else if (latitudeArrayBean.getName().equals("like")) {
                        latitudeLevelArray[2] = latitudeArrayBean.getLevel();
                    } else if (latitudeArrayBean.getName().equals("watching")) {
                        latitudeLevelArray[3] = latitudeArrayBean.getLevel();
                    } else if (latitudeArrayBean.getName().equals("income")) {
                        latitudeLevelArray[4] = latitudeArrayBean.getLevel();
                    }
                }
            }
            int totalLevel = 0;
            for (int level :
                    latitudeLevelArray) {
                totalLevel += level;
            }
            // Map the summed level onto the "beat" percentage shown to the user
            long percent = 0;
            // Total 8 gives 11 + 3*3 = 20, total 15 gives 25 + 5*7 = 60, total 23 gives 98. Totals
            // under 5 or over 25 give 0.
            if (totalLevel >= 5 && totalLevel <= 10) {
                percent = 11 + (totalLevel - 5) * 3;
            } else if (totalLevel > 10 && totalLevel <= 20) {
                percent = 25 + (totalLevel - 10) * 7;
            } else if (totalLevel > 20 && totalLevel <= 25) {
                percent = 95 + (totalLevel - 20);
            }
            mTvBeatPercent.setText(getString(R.string.mobile_live_beat_percent, percent));
            mPoly.setRealData(latitudeLevelArray);
        }
    }

    private void loadData() {
        // The answer arrives through one of the two LiveData streams observed above, not as a
        // return value.
        viewModel.queryAnchorFollow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. The LiveData observers are already tied to the view lifecycle,
        // so they stop with it.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_follow, R.id.btn_share, R.id.mobile_exit_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
                onFollowClicked();
                break;
            case R.id.btn_share:
                String[] shareTexts = getResources().getStringArray(R.array.mobile_live_share_text_array);
                Random random = new Random();
                // The share-text array must be non-empty, because Random.nextInt(0) throws. The
                // caption is set before the screenshot so that it is on screen when the capture
                // runs.
                mTvShareText.setText(shareTexts[random.nextInt(shareTexts.length)]);
                // A null or empty path skips the dialog. The cast below requires an
                // AppCompatActivity host.
                String screenShotPath = ScreenShotUtils.takeScreenShot(getContext(), mTvAnchorNick, mLlScreenView, mLlShare);
                if (!TextUtils.isEmpty(screenShotPath)) {
                    String item = viewModel.getChannelInfo() != null ? viewModel.getChannelInfo().channelName : null;
                    MobileLiveShareImgDialog.show((AppCompatActivity) getContext(), viewModel.getChannelSid(), viewModel.getAnchorUid(), screenShotPath, item, viewModel.isAnchor(), viewModel.getAnchorNick());
                }
                break;
            case R.id.mobile_exit_button:
                viewModel.leaveChannel();
                // The channel is left first, then the host activity is closed.
                getActivity().finish();
                break;
        }
    }

    private void onFollowClicked() {
        // Guard for a click arriving before onCreate has set the view model.
        if (viewModel == null) {
            return;
        }
        // A selected button means the viewer currently follows the anchor, as set by either
        // updateFollowState overload.
        if (mBtnFollow.isSelected()) {
            // Already following: ask for confirmation before unfollowing
            new ConfirmDialog(getContext()).show(getResources().getString(R.string.mobile_live_cancel_follow_title), getResources().getString(R.string.mobile_live_cancel_follow_title), getResources().getString(R.string.not_cancel_now), getResources().getString(R.string.yes), true, true, new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // The selection is read again when the user confirms, so a follow-state event
                    // that arrived while the dialog was open changes the argument; if the button
                    // is still selected, 1 is sent.
                    viewModel.followAnchor(mBtnFollow.isSelected() ? 1 : 0);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // This branch runs only when the button is unselected, so it always sends 0, and no
            // confirmation is asked for following.
            viewModel.followAnchor(mBtnFollow.isSelected() ? 1 : 0);
        }
    }


}
