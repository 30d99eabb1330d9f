/*
 * Shows the anchor's end-of-live summary. setFinishBean stores the stats, and onCreateView
 * inflates the layout, binds the views and calls bindData, which copies the numbers into text
 * views. bindData also turns each named dimension's level into an "increase" icon, a five-value
 * polygon chart and a "beat" percentage. The share button captures a screenshot and opens the
 * share dialog. The exit button and the back key both leave the channel and finish the host
 * activity.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.finish;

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
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveFinishBean;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.mobilelive.utils.ScreenShotUtils;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.sharedialog.MobileLiveShareImgDialog;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.a.velrilor.mobilelive.widget.Polygon;
import com.yy.velrilor.utils.TimeUtil;

import java.util.Random;

/**
 * The view fields are filled by the ButterKnife binding created in onCreateView and cleared in
 * onDestroyView, so they are usable only while the view exists.
 */
public class MobileLiveFinishAnchorFragment extends ChannelTemplate<MobileLiveChannelViewModel> {
    private static final String TAG = MobileLiveFinishAnchorFragment.class.getSimpleName();
    @BindView(R.id.iv_anchor)
    ImageView mIvAnchor;

    @BindView(R.id.tv_time_account)
    TextView mTvTimeAccount;
    @BindView(R.id.tv_viewer_account)
    TextView mTvViewerAccount;
    @BindView(R.id.tv_add_fans)
    TextView mTvAddFans;
    @BindView(R.id.tv_earnings)
    TextView mTvEarnings;
    @BindView(R.id.btn_share)
    Button mBtnShare;
    @BindView(R.id.poly)
    Polygon mPoly;
    @BindView(R.id.iv_increase_live_time)
    ImageView mIvIncreaseLiveTime;
    @BindView(R.id.iv_increase_earning)
    ImageView mIvIncreaseEarning;
    @BindView(R.id.iv_increase_add_fans)
    ImageView mIvIncreaseAddFans;
    @BindView(R.id.tv_like_account)
    TextView mTvLikeAccount;
    @BindView(R.id.iv_increase_like_account)
    ImageView mIvIncreaseLikeAccount;
    @BindView(R.id.iv_increase_watching_account)
    ImageView mIvIncreaseWatchingAccount;
    @BindView(R.id.mobile_exit_button)
    ImageView mMobileExitButton;
    @BindView(R.id.iv_increase_beat)
    ImageView mIvIncreaseBeat;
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

    public static MobileLiveFinishAnchorFragment newInstance() {
        MobileLiveFinishAnchorFragment fragment = new MobileLiveFinishAnchorFragment();
        return fragment;
    }

    /**
     * Read only by bindData, which runs once per onCreateView, so the bean must be set before the
     * view is created; setting it later does not refresh anything on screen.
     */
    MobileLiveFinishBean finishBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because bindData, called from onCreateView, and the click handlers read the
        // view model; onCreate runs before onCreateView.
        viewModel = getViewModel(MobileLiveChannelViewModel.class);
    }

    public void setFinishBean(MobileLiveFinishBean finishBean) {
        this.finishBean = finishBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.layout_mobile_live_finish_anchor, container, false);
        // Binding must happen before bindData, which writes straight into the bound fields; the
        // Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, rootView);
        bindData();
        return rootView;
    }

    private void bindData() {
        // With no bean, every view keeps whatever the layout gave it.
        if (finishBean != null) {
            mTvAnchorNick.setText(finishBean.getNick());
            // The image comes from finishBean if it has one, otherwise the live's cover from the
            // view model. If neither is set, an empty string is passed to the loader.
            String imgUrl = TextUtils.isEmpty(finishBean.getImg()) ? (viewModel.getMobileLiveInfo() != null && !TextUtils.isEmpty(viewModel.getMobileLiveInfo().coverUrl) ? viewModel.getMobileLiveInfo().coverUrl : "") : finishBean.getImg();
            ImageLoader2.loadCircleImage(getContext(), imgUrl, mIvAnchor, 10);
            mTvTimeAccount.setText(TimeUtil.formatSeconds(finishBean.getLive_time()));
            mTvViewerAccount.setText(String.valueOf(finishBean.getWatching()));
            mTvAddFans.setText(String.valueOf(finishBean.getFans_increments()));
            mTvLikeAccount.setText(String.valueOf(finishBean.getLike()));
            mTvEarnings.setText(String.valueOf(finishBean.getIncome()));
            // The beat arrow is shown only when the flag is exactly 1; any other value hides it.
            mIvIncreaseBeat.setVisibility(finishBean.getIsLatitudeUp() == 1 ? View.VISIBLE : View.GONE);
            // Fixed slots: 0 live_time, 1 fans_increments, 2 like, 3 watching, 4 income. A
            // dimension missing from the list keeps level 0.
            int[] latitudeLevelArray = new int[5];
            if (finishBean.getLatitudeArray() != null) {
                for (MobileLiveFinishBean.LatitudeArrayBean latitudeArrayBean :
                        finishBean.getLatitudeArray()) {
                    // Null entries and entries without a name are skipped so the equals calls
                    // below cannot throw.
                    if (latitudeArrayBean == null || latitudeArrayBean.getName() == null) {
                        continue;
                    }
                    // Names outside the five known ones are ignored. A repeated name overwrites
                    // the earlier level and icon state, so the last entry wins. A missing name
                    // leaves its icon with the layout's visibility.
                    if (latitudeArrayBean.getName().equals("live_time")) {
                        latitudeLevelArray[0] = latitudeArrayBean.getLevel();
                        mIvIncreaseLiveTime.setVisibility(latitudeArrayBean.getIs_up() == 1 ? View.VISIBLE : View.GONE);
                    } else if (latitudeArrayBean.getName().equals("fans_increments")) {
                        latitudeLevelArray[1] = latitudeArrayBean.getLevel();
                        mIvIncreaseAddFans.setVisibility(latitudeArrayBean.getIs_up() == 1 ? View.VISIBLE : View.GONE);
                    } else if (latitudeArrayBean.getName().equals("like")) {
                        latitudeLevelArray[2] = latitudeArrayBean.getLevel();
                        mIvIncreaseLikeAccount.setVisibility(latitudeArrayBean.getIs_up() == 1 ? View.VISIBLE : View.GONE);
                    } else if (latitudeArrayBean.getName().equals("watching")) {
                        latitudeLevelArray[3] = latitudeArrayBean.getLevel();
                        mIvIncreaseWatchingAccount.setVisibility(latitudeArrayBean.getIs_up() == 1 ? View.VISIBLE : View.GONE);
                    } else if (latitudeArrayBean.getName().equals("income")) {
                        latitudeLevelArray[4] = latitudeArrayBean.getLevel();
                        mIvIncreaseEarning.setVisibility(latitudeArrayBean.getIs_up() == 1 ? View.VISIBLE : View.GONE);
                    }
                }
            }
            // The five levels are summed with no clamping, so the total is whatever the server
            // levels add up to.
            int totalLevel = 0;
            for (int level :
                    latitudeLevelArray) {
                totalLevel += level;
            }
            // Map the summed level onto the "beat" percentage shown to the user
            long percent = 0;
            // Piecewise mapping, for example total 8 gives 11 + 3*3 = 20, total 15 gives 25 + 5*7
            // = 60, total 23 gives 95 + 3 = 98. Totals below 5 or above 25 leave percent at 0.
            if (totalLevel >= 5 && totalLevel <= 10) {
                percent = 11 + (totalLevel - 5) * 3;
            } else if (totalLevel > 10 && totalLevel <= 20) {
                percent = 25 + (totalLevel - 10) * 7;
            } else if (totalLevel > 20 && totalLevel <= 25) {
                percent = 95 + (totalLevel - 20);
            }
            // percent is passed as a format argument to the string resource.
            mTvBeatPercent.setText(getString(R.string.mobile_live_beat_percent, percent));
            // The chart receives the levels in the slot order fixed above.
            mPoly.setRealData(latitudeLevelArray);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field; the generated binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_share, R.id.mobile_exit_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // The share text is chosen at random from a string array. The array must not be
                // empty, because Random.nextInt(0) throws.
                String[] shareTexts = getResources().getStringArray(R.array.mobile_live_share_text_array);
                Random random = new Random();
                mTvShareText.setText(shareTexts[random.nextInt(shareTexts.length)]);
                // The text is set before the capture so that it is already on screen when
                // takeScreenShot runs. An empty or null path means no image, and then no dialog is
                // shown.
                String screenShotPath = ScreenShotUtils.takeScreenShot(getContext(), mTvAnchorNick, mLlScreenView, mLlShare);
                if (!TextUtils.isEmpty(screenShotPath)) {
                    // The channel name is null when the view model has no channel info.
                    String item = viewModel.getChannelInfo() != null ? viewModel.getChannelInfo().channelName : null;
                    // The cast requires the fragment to be hosted by an AppCompatActivity.
                    MobileLiveShareImgDialog.show((AppCompatActivity) getContext(), viewModel.getChannelSid(), viewModel.getAnchorUid(), screenShotPath, item, viewModel.isAnchor(), viewModel.getAnchorNick());
                }
                break;
            case R.id.mobile_exit_button:
                // The channel is left before the activity finishes, so leaving does not depend on
                // the activity's teardown.
                viewModel.leaveChannel();
                getActivity().finish();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Same exit path as the exit button. Returning true reports the back press as handled by
        // this fragment.
        viewModel.leaveChannel();
        getActivity().finish();
        return true;
    }
}
