/*
 * Fragment that draws the PK panel from updates pushed by the shared PkChannelViewModel. Its
 * observers feed PkInfo snapshots into updatePkInfo, which compares each snapshot with the
 * previous one to set change flags. It then redraws the anchor row, countdown, progress bar and
 * plane grades, or shows an empty state when there is no PK id. A successful request or
 * resetPkInfo clears the stored snapshot and sets needsRefresh, so the next update redraws the
 * anchors. On every countdown tick the stored snapshot may be republished to the view model.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkAnchorInfoContainer;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkCountDownView;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkPlaneGradeContainer;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkProgressViewContainer;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkProgressViewLandscape;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.PkPrefUtil;
import com.yy.velrilor.utils.TimeUtil;

public class PkInfoFragment extends ChannelTemplate<PkChannelViewModel> implements PkCountDownView.CountDownListener {

    public static PkInfoFragment newInstance() {
        return new PkInfoFragment();
    }

    Unbinder unbinder;

    @BindView(R.id.container_anchor_info)
    PkAnchorInfoContainer containerAnchorInfo;
    @BindView(R.id.container_plane_grade)
    PkPlaneGradeContainer containerPlaneGrade;
    @BindView(R.id.container_progress_ber)
    PkProgressViewContainer containerProgressBer;
    @BindView(R.id.view_count_down)
    PkCountDownView viewCountDown;
    @BindView(R.id.container_pk_progress_portrait)
    View containerPkProgressPortrait;
    @BindView(R.id.container_pk_progress_landscape)
    PkProgressViewLandscape containerPkProgressLandscape;

    private View rootView;

    PkInfo pkInfo;

    /**
     * Change flags recomputed by updateChangeFlags on every update and passed to the progress bar
     * and plane grades. anchorChanged tracks anchor1Value and gradeChanged tracks anchor2Value.
     */
    boolean anchorChanged;
    boolean gradeChanged;

    /**
     * Starts true so the first snapshot after creation or reset always shows anchor info, even
     * when isChange() is false.
     */
    private boolean needsRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = getViewModel(PkChannelViewModel.class);
        rootView = inflater.inflate(R.layout.fragment_pk_info, container, false);
        // Views must be bound before bindViewModel, initCountDown and adjustPortraitHeight run,
        // because all three use the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        bindViewModel();
        initCountDown();
        adjustPortraitHeight();
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A finishing activity, or one whose state is already saved, skips the layout switch; the
        // cast assumes the host is a BaseFragmentActivity.
        if (((BaseFragmentActivity) getActivity()).isFinishing()
                || ((BaseFragmentActivity) getActivity()).isInstanceStateSaved()) return;
        // 切换成横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showLandscapeLayout();
            // 切换成竖屏
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPortraitLayout();
        }
        // The landscape bar is refreshed after either switch, including when the orientation is
        // neither portrait nor landscape.
        containerPkProgressLandscape.refresh();
    }

    private void showPortraitLayout() {
        containerAnchorInfo.setVisibility(View.VISIBLE);
        containerPlaneGrade.setVisibility(View.VISIBLE);
        containerPkProgressPortrait.setVisibility(View.VISIBLE);
        containerPkProgressLandscape.setVisibility(View.GONE);
    }

    private void showLandscapeLayout() {
        containerAnchorInfo.setVisibility(View.GONE);
        containerPlaneGrade.setVisibility(View.GONE);
        containerPkProgressPortrait.setVisibility(View.GONE);
        containerPkProgressLandscape.setVisibility(View.VISIBLE);

    }

    private void bindViewModel() {
        containerAnchorInfo.bindHost(getActivity(), this, viewModel);
        viewModel.getCurrentUserNick();
        Logger.debug(this, "getMyNickname: " + viewModel.getCurrentUserNick());
        viewModel.getCurrentChannelNick();
        Logger.debug(this, "getMyNick: " + viewModel.getCurrentChannelNick());
        viewModel.getPkInfoBroLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleInfo((PkInfoData) data);
            }

            public void handleInfo(@Nullable PkInfoData pkData) {
                if (pkData != null) {
                    updatePkInfo(pkData.getPkInfo());
                }
            }
        });

        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), new Observer() {

            @Override
            public void onChanged(@Nullable Object data) {
                handleRequest((ChannelLongIntRequest) data);
            }

            public void handleRequest(@Nullable ChannelLongIntRequest request) {
                if (request != null) {
                    // Only mode 200 is acted on: it clears the stored PK info through
                    // onRequestSucceeded, and every other mode is ignored.
                    switch (request.mode) {
                        case 200:
                            onRequestSucceeded();
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        viewModel.getPkResultLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleResult((PkResultEvent) data);
            }

            public void handleResult(@Nullable PkResultEvent event) {
                if (event != null) {
                    // Any non-null result event restarts the countdown display and clears the
                    // landscape bar; the event's contents are not read.
                    viewCountDown.resetTimeRemain();
                    containerPkProgressLandscape.reset();
                }
            }
        });

        viewModel.getLoginEventLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleLogin((LoginResultEvent) data);
            }

            public void handleLogin(@Nullable LoginResultEvent data) {
                // The PK sender is reset only when both result and type are 0.
                if (data.result == 0 && data.type == 0) {
                    viewModel.resetPkSender();
                }
            }
        });
    }

    private void initCountDown() {
        // Empty snapshot used as the baseline for the first change-flag comparison and for onTick
        // before any update arrives.
        pkInfo = new PkInfo.Builder().build();
        viewCountDown.setOnCountDownListener(this);
    }

    private void adjustPortraitHeight() {
        // Portrait progress area is three quarters of the screen width plus 60dp; for example a
        // 1080px-wide screen gives 810px plus the pixel value of 60dp.
        int height = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.75f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerPkProgressPortrait.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height + ScreenUtils.dpToPx(60);
        containerPkProgressPortrait.setLayoutParams(params);
    }

    private void updatePkInfo(PkInfo newPkInfo) {
        // Must run before the views update, since it reads the old snapshot to set the flags and
        // then replaces it with newPkInfo.
        updateChangeFlags(newPkInfo);
        containerPkProgressLandscape.updatePk(newPkInfo);
        // Anchor info is redrawn and the PK sender reset only on a flagged change or on the first
        // update after a reset, and needsRefresh is cleared so later unchanged updates skip this
        // step.
        if (newPkInfo.isChange() || needsRefresh) {
            needsRefresh = false;
            containerAnchorInfo.showAnchorInfo(newPkInfo);
            viewModel.resetPkSender();
        }
        // A pkId of 0 means there is no PK running, so the timer, progress and grades are not
        // updated from the snapshot.
        if (newPkInfo.getPkId() != 0L) {
            //刷新时间
            viewCountDown.setRemainTime(newPkInfo.getPkTime());
            //刷新进度条
            containerProgressBer.updateProgress(newPkInfo, anchorChanged, gradeChanged);
            //刷新小飞机上排名信息
            containerPlaneGrade.updatePlaneGrades(newPkInfo, anchorChanged, gradeChanged);
        } else {
            // Shows 0 seconds and an empty bar; the countdown view's own timer is not stopped
            // here.
            showEmptyState();
        }
    }

    private void updateChangeFlags(PkInfo newPkInfo) {
        // Compared by value on longs, so equal counts from a fresh builder and a new snapshot
        // leave the flag false.
        anchorChanged = pkInfo.getAnchor1Value() != newPkInfo.getAnchor1Value();
        gradeChanged = pkInfo.getAnchor2Value() != newPkInfo.getAnchor2Value();
        this.pkInfo = newPkInfo;
    }

    private void showEmptyState() {
        viewCountDown.getTvTimeRemain().setText(TimeUtil.formatSeconds(0));
        // Both change flags are passed as true so the bar redraws at zero even if it was already
        // zero.
        containerProgressBer.updateProgress(new PkInfo.Builder().anchor1Value(0L).anchor2Value(0L).build(), true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void onRequestSucceeded() {
        resetPkInfo();
    }

    public void resetPkInfo() {
        pkInfo = new PkInfo.Builder().build();
        // Only the next updatePkInfo call redraws the anchors; the anchor container is emptied
        // right away.
        needsRefresh = true;
        containerAnchorInfo.clearAnchors();
    }

    @Override
    public void onTick(long remain) {
        // Example: an interval of 10 and a remain of 8 passes the first two checks, while an
        // interval of 0 never fires. Firing republishes the stored snapshot, not a new one.
        long intervals = viewModel.getPkId();
        // The view model's pkId holds the fast-gift config's remain time (see its pkTypeCallback).
        // Fires time-up only when remain falls within that positive interval,
        // the pkId is above 1, and the pkId differs from the stored fast-send id. This is checked
        // on every tick.
        if (intervals > 0
                && remain <= intervals
                && pkInfo.getPkId() > 1
                && PkPrefUtil.getFastSendPkId(getActivity()) != pkInfo.getPkId()) {
            viewModel.getPkInfoLiveData().setValue(pkInfo);
        }
    }
}
