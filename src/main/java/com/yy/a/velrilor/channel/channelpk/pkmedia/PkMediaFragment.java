/*
 * Shows two PK anchors' video streams side by side or with one anchor full screen and the other in
 * a small corner view, switching layouts on gestures, guess-game pairings and PK state changes. PK
 * info and snapshot LiveData store the anchor uids in fields, and attachAudienceStream reads those
 * fields to route each incoming stream to the left (major) or right (minor) view. The mode lives
 * in displayMode and only changes through onModeChanged, which resizes both views first and
 * refreshes the video surfaces afterwards. Mic-count changes start a background screenshot capture
 * that is saved and then reported with a login ticket.
 */
package com.yy.a.velrilor.channel.channelpk.pkmedia;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkSnapshot;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkBeanHolder;
import com.yy.a.velrilor.basesdk.pk.guess.holder.GuessWordPairHolder;
import com.yy.a.velrilor.basesdk.pk.guess.holder.GuessWordStateHolder;
import com.yy.a.velrilor.basesdk.pk.guess.state.GuessWordPkPair;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.channel.media.MediaFragment;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import android.util.Base64;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.velrilor.utils.ScreenshotUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.udbauth.AuthSDK;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;

/**
 * PK情况下的频道媒体区，左右两个主播的视频可在分屏和单人大屏之间切换。
 */
public class PkMediaFragment extends MediaFragment {

    /**
     * Latest PK info from the PK status LiveData; when set, attachAudienceStream takes the anchor
     * uids from it in preference to pkSnapshot.
     */
    @Nullable
    private PkInfo pkInfo;
    /**
     * Fallback source of the left/right anchor uids for attachAudienceStream while pkInfo is still
     * null.
     */
    @Nullable
    private PkSnapshot pkSnapshot;

    @Override
    public ChannelViewModel createPresenter() {
        return createPkViewModel();
    }

    public static PkMediaFragment newInstance(int defMode) {
        Bundle bundle = new Bundle();
        bundle.putInt("DEFAULT_MODE", defMode);
        PkMediaFragment fragment = new PkMediaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 根据事件中的主播确定界面显示模式
    private void selectModeFromEvent(GuessWordPkPair pair) {
        PkInfo pkInfo = ((PkChannelViewModel) viewModel).getPkInfo();
        // 生成模式需要主播的uid作为判断因子
        long anchorUid = 0;
        if (pair.game1.status == 1) {
            anchorUid = NumberUtils.parseLongOrZero(pair.anchorUid1);
        } else if (pair.game2.status == 1) {
            anchorUid = NumberUtils.parseLongOrZero(pair.anchorUid2);
        }
        int newMode;
        if (pkInfo == null || anchorUid != pkInfo.getAnchor1Uid()) {
            if (pkInfo != null && anchorUid == pkInfo.getAnchor2Uid()) {
                newMode = 2;
            } else {
                newMode = -1;
            }
        } else {
            newMode = 1;
        }
        if (newMode != -1 && newMode != displayMode) {
            onModeChanged(newMode);
        }
    }

    /**
     * 更新PK双方的信息，主播变化时重置对应的视频
     *
     * @param pkInfo pk双方的数据
     */
    private void applyPkInfo(PkInfo pkInfo) {
        // Stored before the pkId check, so attachAudienceStream sees the new anchors even when the
        // views are left alone.
        this.pkInfo = pkInfo;
        // 只有在处于pk状态时才处理
        if ((pkInfo.getPkId() > 1)) {
            // 左侧主播变化了
            if (majorVideoView.getUid() != pkInfo.getAnchor1Uid()) {
                // The playing stream is stopped only when it belongs to a different anchor, so a
                // matching stream keeps playing. Stopping clears the view's uid, so it goes first.
                if (majorVideoView.hasLive()
                        && majorVideoView.getCurrentPlayLiveUid() != pkInfo.getAnchor1Uid()) {
                    majorVideoView.stopLivePlay();
                }
                majorVideoView.setUid(pkInfo.getAnchor1Uid());
            }

            // 右侧主播变化了
            if (minorVideoView.getUid() != pkInfo.getAnchor2Uid()) {
                if (minorVideoView.hasLive()
                        && minorVideoView.getCurrentPlayLiveUid() != pkInfo.getAnchor2Uid()) {
                    minorVideoView.stopLivePlay();
                }
                minorVideoView.setUid(pkInfo.getAnchor2Uid());
            }
            // Runs only after both views carry the new anchor uids.
            refreshLiveInfos();
        }
    }

    // 根据手势决定界面显示模式
    private void resolveMode(int direction) {
        int newMode;
        if (displayMode == 0) {
            newMode = direction > 0 ? 1 : 2;
        } else if ((displayMode == 1 && direction < 0) || (displayMode == 2 && direction > 0)) {
            newMode = 0;
        } else {
            newMode = displayMode;
        }
        if (newMode != displayMode) {
            onModeChanged(newMode);
        }
    }

    @Override
    public void onModeChanged(int newMode) {
        // Must be set before createLayoutParams, which reads displayMode to choose the sizes;
        // expected values are 0 to 2.
        displayMode = newMode;
        // 更新两个视频的尺寸
        majorVideoView.setLayoutParams(createLayoutParams(0));
        minorVideoView.setLayoutParams(createLayoutParams(1));
        // Posted so the surface refresh runs after the new layout params have been applied.
        majorVideoView.post(() -> refreshVideosForMode());
    }

    /**
     * In a single-anchor mode, refreshes one surface: on API 26 and above the small corner view,
     * below that the full-screen one. It reports the "see one" event each time a single mode is
     * shown; split mode does nothing.
     */
    private void refreshVideosForMode() {
        if (displayMode != 0) {
            if (displayMode == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    minorVideoView.refreshVideoView();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    minorVideoView.refreshVideoView();
                } else {
                    majorVideoView.refreshVideoView();
                }
            } else if (displayMode == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    majorVideoView.refreshVideoView();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    majorVideoView.refreshVideoView();
                } else {
                    minorVideoView.refreshVideoView();
                }
            }
            HiidoReporter.reportEvent("pk_channel_see_one");
        }
    }


    /**
     * 根据不同的布局状态，重新确定大小
     *
     * @param index 0主视频，1副视频
     * @return 尺寸对象
     */
    private RelativeLayout.LayoutParams createLayoutParams(int index) {
        // Example: in split mode on a 1080px-wide screen, each view gets 540px, pinned to the top
        // and to its own side. In modes 1 and 2 the full-screen view fills the parent, and the
        // other view is a square of the mini-width dimension in the top corner on its own side.
        // Needs the fragment attached, because it uses getActivity.
        RelativeLayout.LayoutParams params = null;
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        switch (displayMode) {
            case 0:
                params = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (index == 0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                break;
            case 1:
                if (index == 0) {
                    params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                } else {
                    int size = getActivity().getResources().getDimensionPixelOffset(R.dimen.pk_channel_media_mini_width);
                    params = new RelativeLayout.LayoutParams(size, size);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                break;
            case 2:
                if (index == 0) {
                    int size = getActivity().getResources().getDimensionPixelOffset(R.dimen.pk_channel_media_mini_width);
                    params = new RelativeLayout.LayoutParams(size, size);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                }
                break;
            default:
                break;
        }
        return params;
    }

    @Override
    public void setupViews() {
        // Each side shows its own loading card until a stream arrives.
        majorVideoView.setDefMicCardResId(R.drawable.bg_left_pk_channel_loading);
        minorVideoView.setDefMicCardResId(R.drawable.bg_right_pk_channel_loading);

        ((PkChannelViewModel) viewModel).getPkInfoBroLiveData().observe(getViewLifecycleOwner(), this::onPkStatus);
        ((PkChannelViewModel) viewModel).getPkBeanLiveData().observe(getViewLifecycleOwner(), this::onPkInfoUpdate);
        ((PkChannelViewModel) viewModel).getGuessStateLiveData().observe(getViewLifecycleOwner(), this::onPkEnd);
        ((PkChannelViewModel) viewModel).getIntLiveData().observe(getViewLifecycleOwner(), this::resolveMode);
        ((PkChannelViewModel) viewModel).getMicCountLiveData().observe(getViewLifecycleOwner(), this::onCountChanged);
        ((PkChannelViewModel) viewModel).getGuessPairLiveData().observe(getViewLifecycleOwner(), this::onGuessPairUpdate);
        ((PkChannelViewModel) viewModel).loadPkInfo();
    }

    /**
     * PK状态刷新，更新pk双方的信息
     *
     * @param detailData pk 信息和状态
     */
    private void onPkStatus(PkInfoData detailData) {
        if (detailData != null) {
            applyPkInfo(detailData.getPkInfo());
        }
    }

    /**
     * 对阵信息更新，切换到对应主播的显示模式
     */
    private void onGuessPairUpdate(GuessWordPairHolder holder) {
        if (holder != null) {
            selectModeFromEvent(holder.getPair());
        }
    }

    /**
     * 状态变化时恢复分屏显示
     *
     * @param stateHolder 状态数据
     */
    private void onPkEnd(GuessWordStateHolder stateHolder) {
        if (stateHolder != null) {
            // Any non-null state goes back to split mode. Layouts are reapplied even when the view
            // is already split.
            onModeChanged(0);
        }
    }

    private void onCountChanged(Integer count) {
        // The count value is ignored: every change starts a new capture and upload.
        uploadScreenshotAsync();
    }

    private void onPkInfoUpdate(PkBeanHolder holder) {
        // Refreshes streams only when no video is active, so a snapshot update does not disturb
        // playing videos.
        pkSnapshot = holder.getBean();
        if (!hasActiveVideo()) {
            refreshLiveInfos();
        }
    }

    public PkChannelViewModel createPkViewModel() {
        return (PkChannelViewModel) getViewModel(PkChannelViewModel.class);

    }

    @Override
    public void showSingleVideo() {
        // In a single-anchor mode, hands the layout back to splitVideoLayout.
        if (displayMode != 0) {
            splitVideoLayout();
        }
    }

    @Override
    protected void onNoVideo() {
        if (displayMode != 0) {
            splitVideoLayout();
        }
    }

    /**
     * 在后台线程截屏并上传
     */
    private void uploadScreenshotAsync() {
        // Runs on the shared executor, so capture, saving and reporting happen off the main
        // thread.
        SchedulerProvider.getInstance().getExecutorService().submit(() -> captureAndUploadScreenshot());
    }

    /**
     * 截取视频画面，保存成功后上传
     */
    private void captureAndUploadScreenshot() {
        // If saving returns null, the method stops silently, with no upload and no toast.
        Bitmap screenshotBitmap = captureVideoBitmap(300);
        String url = ScreenshotUtil.saveScreenshotWithBitmap(getActivity(), screenshotBitmap, 75);
        if (url == null) {
            return;
        }
        uploadScreenshot(url);
    }

    private void uploadScreenshot(String url) {
        // Falls back to the AuthSDK token when the login info has none. A toast appears only if
        // both are null.
        byte[] ticket = ((PkChannelViewModel) viewModel).getLoginInfo().cookie;
        if (ticket == null) {
            ticket = AuthSDK.e();
        }
        if (ticket != null) {
            // Flag 2 is Base64.NO_WRAP, so the ticket string has no line breaks when passed to
            // reportPath along with the saved path.
            String ticketStr = Base64.encodeToString(ticket, 2);
            ((PkChannelViewModel) viewModel).reportPath(url, ticketStr);
        } else {
            ToastUtil.showShortToast(getContext(), "上传截屏失败！");
        }
    }

    @Override
    protected void attachAudienceStream(LiveInfo info, AudienceLivePlayer player) {
        // With neither anchor source known, the stream is ignored; the next PK info or snapshot
        // refresh can route it.
        if (pkInfo == null && pkSnapshot == null) {
            return;
        }
        long leftAnchorUid = pkInfo != null ? pkInfo.getAnchor1Uid() : pkSnapshot.leftAnchorUid;
        long rightAnchorUid = pkInfo != null ? pkInfo.getAnchor2Uid() : pkSnapshot.rightAnchorUid;
        // The host uid only feeds the log line; it is 0 when only the snapshot is known.
        long hostUid = pkInfo != null ? pkInfo.getHostUid() : 0;
        Logger.info("livepk.PKMediaFragment", "playLive liveUid = %d, leftAnchorUid = %d, rightAnchorUid = %d, hostUid = %d",
                info.uid, leftAnchorUid, rightAnchorUid, hostUid);
        // Routes by uid. Example: left 100, right 200, an incoming uid of 200 goes to the minor
        // view. The same live only gets its info and mic card updated, without restarting
        // playback. A different live is stopped and restarted, and setUid comes after
        // startPlayLive, since stopping clears the view's uid.
        if (info.uid == leftAnchorUid) {
            if (majorVideoView.isSameLive(info)) {
                majorVideoView.updateLiveInfoAndMicCard(info, videoEnabled);
            } else {
                majorVideoView.stopLivePlay();
                majorVideoView.startPlayLive(info, player, videoEnabled);
                majorVideoView.setUid(leftAnchorUid);
            }
            ((PkChannelViewModel) viewModel).getMediaStateLiveData().setValue(videoEnabled);
        } else if (info.uid == rightAnchorUid) {
            if (minorVideoView.isSameLive(info)) {
                minorVideoView.updateLiveInfoAndMicCard(info, videoEnabled);
            } else {
                minorVideoView.stopLivePlay();
                minorVideoView.startPlayLive(info, player, videoEnabled);
                minorVideoView.setUid(rightAnchorUid);
            }
            ((PkChannelViewModel) viewModel).getMediaStateLiveData().setValue(videoEnabled);
        } else {
            // A stream from neither anchor gets no view; its player is started for audio only, and
            // only if it is not ready yet.
            if (!player.isReady()) {
                player.startPlay(ILivePlayer.PlayOption.Audio);
            }
            Logger.info("livepk.PKMediaFragment", " multi video stream arrive but not support anchorUid: %d", info.uid);
        }
        // Any active video returns the layout to split mode.
        if (hasActiveVideo()) {
            splitVideoLayout();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
