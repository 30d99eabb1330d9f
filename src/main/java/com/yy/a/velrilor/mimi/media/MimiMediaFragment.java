/*
 * Lays out a two-sided PK room as either one full-width video view or a split major/minor pair,
 * and overlays a centred head image on any side whose stream has no video. setupViews creates the
 * two head views and subscribes to four LiveData streams from GameViewModel, so it must run before
 * any other handler here touches leftHead or rightHead. Room-enter and PK-result events, stream
 * binding and stream removal all end in onPkInfo, which picks the no-PK or PK layout and then
 * starts every audience player that is not yet ready. Mic-count updates trigger a screenshot that
 * is captured on a background executor and reported with a base64 session token.
 */
package com.yy.a.velrilor.mimi.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.collection.LongSparseArray;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkInfoBean;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkTeamInfoBean;
import com.yy.a.velrilor.basesdk.mimi.event.MimiActEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiEffectEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiGiftEvent;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.channel.media.MediaFragment;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.mimi.GameViewModel;
import android.util.Base64;
import com.yy.velrilor.utils.ScreenshotUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.udbauth.AuthSDK;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;

import java.util.Set;

public class MimiMediaFragment extends MediaFragment<GameViewModel> {
    private ImageView leftHead;
    private ImageView rightHead;
    private long leftUid;
    private long rightUid;
    /**
     * Rounded-corner radius in pixels for head portraits; it is set in setupViews and read by
     * loadHeadImage.
     */
    private int cornerRadius;

    public static MimiMediaFragment newInstance() {
        return new MimiMediaFragment();
    }

    @Override
    public GameViewModel createPresenter() {
        return getGameViewModel();
    }

    public GameViewModel getGameViewModel() {
        return getViewModel(GameViewModel.class);
    }

    @Override
    public void setupViews() {
        // 94dp is converted to pixels, so both heads are the same square size whatever the screen
        // density.
        int headSize = ScreenUtils.dpToPx(getContext(), 94);
        leftHead = new ImageView(getContext());
        FrameLayout.LayoutParams leftHeadlp = new FrameLayout.LayoutParams(headSize, headSize);
        leftHeadlp.gravity = Gravity.CENTER;
        // The left head lives inside majorVideoView and the right head inside minorVideoView;
        // index 0 means major/left and index 1 means minor/right in every method below.
        majorVideoView.addView(leftHead, leftHeadlp);
        // Heads start hidden and become visible only through loadHead or the layout methods.
        leftHead.setVisibility(View.GONE);

        rightHead = new ImageView(getContext());
        FrameLayout.LayoutParams rightHeadlp = new FrameLayout.LayoutParams(headSize, headSize);
        rightHeadlp.gravity = Gravity.CENTER;
        minorVideoView.addView(rightHead, rightHeadlp);
        rightHead.setVisibility(View.GONE);

        majorVideoView.setDefMicCardResId(R.drawable.bg_mimi_channel_left_mic_card);
        minorVideoView.setDefMicCardResId(R.drawable.bg_mimi_channel_right_mic_card);
        // The observers use this fragment as LifecycleOwner, so LiveData stops delivering to them
        // once the fragment's lifecycle ends.
        viewModel.getRoomEnterEvents().observe(MimiMediaFragment.this, this::onPkInfoEvent);
        viewModel.getPkResultEvents().observe(MimiMediaFragment.this, this::onPkStateEvent);
        viewModel.getPkStateEvents().observe(MimiMediaFragment.this, this::onPkStatusEvent);
        viewModel.getMicCountLiveData().observe(MimiMediaFragment.this, this::onRefreshEvent);
        // This must be set before any head image loads, because loadHeadImage passes it to the
        // image loader.
        cornerRadius = ScreenUtils.dpToPx(getContext(), 5);
    }

    private void onPkInfoEvent(MimiGiftEvent event) {
        onPkInfo(event.gift);
    }

    private void onPkStateEvent(MimiEffectEvent event) {
        // The layout is refreshed only when the event carries a config, and then it uses the view
        // model's stored PK info rather than the event's data.
        if (event.getConfig() != null) {
            onPkInfo(viewModel.getPkInfo());
        }

    }

    private void onPkStatusEvent(MimiActEvent event) {
        onPkStatusChange(event.act.pkStatus);
    }

    /**
     * Posted when a user is reported from the user card; each signal uploads a screenshot, and
     * the value is ignored.
     */
    private void onRefreshEvent(Integer integer) {
        captureScreenshot();
    }

    /**
     * Mode changes have no effect on this layout.
     */
    @Override
    public void onModeChanged(int mode) {

    }

    @Override
    protected void bindAudienceStreams(Set<LiveInfo> liveInfos, LongSparseArray<AudienceLivePlayer> audiencePlayers) {
        // An empty live-info set or a null PK info leaves the layout untouched; otherwise the full
        // PK or no-PK layout is rebuilt.
        if (!CollectionUtils.isEmpty(liveInfos)) {
            MimiPkInfoBean pkInfo = viewModel.getPkInfo();
            if (pkInfo != null) {
                onPkInfo(pkInfo);
            }
        }
    }

    @Override
    protected void removeLiveInfos(Set<LiveInfo> liveInfos) {
        super.removeLiveInfos(liveInfos);
        // The layout is recomputed after the base removal; if the view model's PK info is null,
        // onPkInfo falls back to the no-PK layout.
        onPkInfo(viewModel.getPkInfo());
    }

    @Override
    protected void logVideoViewAssigned(int index, LiveInfo info) {
        super.logVideoViewAssigned(index, info);
        // Only slots 0 and 1 have heads; any other index is logged by the base class and ignored
        // here.
        if (index == 0) {
            if (info.hasVideo()) {
                leftHead.setVisibility(View.GONE);
            } else {
                loadHead(info.uid, 0);
            }
        } else if (index == 1) {
            if (info.hasVideo()) {
                rightHead.setVisibility(View.GONE);
            } else {
                loadHead(info.uid, 1);
            }
        }
    }


    @Override
    public void showSingleVideo() {
    }

    /**
     * 视频左右布局
     */
    @Override
    public void splitVideoLayout() {
        // Both heads are hidden after the split. showPkView calls this first and then loadHead, so
        // the heads reappear afterwards only for sides without video.
        super.splitVideoLayout();
        Logger.debug("MimiMediaFragment","multiVideo");
        leftHead.setVisibility(View.GONE);
        rightHead.setVisibility(View.GONE);
    }

    private void onPkStatusChange(int status) {
        Logger.debug("MimiMediaFragment", "onMimiPkStatusChange status = %d", status);
        // Only status 2 changes anything here; any other status leaves the layout as it is until
        // the next PK info arrives.
        if (status == 2) {
            showNoPkView();
        }
    }

    /**
     * Null info, an empty pkId or a pkStatus of 2 all mean no PK. baseInfo must be non-null whenever
     * pkInfoBean is. Afterwards, every audience player whose a() returns false gets
     * a(PlayOption.ALL), whichever layout was chosen.
     */
    private void onPkInfo(MimiPkInfoBean pkInfoBean) {
        Logger.debug("MimiMediaFragment", "onMimiPkInfo = %s", pkInfoBean);
        // The null check comes first, so baseInfo is dereferenced only for a non-null bean. For
        // example, a bean with an empty pkId gives the no-PK layout even when its pkStatus is not
        // 2.
        if (pkInfoBean == null || CollectionUtils.isEmpty(pkInfoBean.baseInfo.pkId) || pkInfoBean.baseInfo.pkStatus == 2) {
            showNoPkView();
        } else {
            showPkView(pkInfoBean);
        }
        // This runs after either layout branch. Players that are already ready are skipped, and
        // null entries in the list are ignored.
        LongSparseArray<AudienceLivePlayer> audiencePlayers = viewModel.getAudienceList();
        if (audiencePlayers != null) {
            for (int i = 0; i < audiencePlayers.size(); i++) {
                AudienceLivePlayer player = audiencePlayers.valueAt(i);
                if (player != null && !player.isReady()) {
                    player.startPlay(ILivePlayer.PlayOption.ALL);
                }
            }
        }

    }

    private void showNoPkView() {
        Logger.debug("MimiMediaFragment", "onShowNoPkView");
        // The single layout also hides both heads and the minor view before the shown user is
        // resolved.
        showSingleVideoLayout();
        // The value is used as the uid of the user to show. Zero or a negative value means nobody,
        // so only the single-mic card background is set.
        long shownUid = viewModel.getCurrentChannelTime();
        if (shownUid <= 0) {
            majorVideoView.setMicCardResource(R.drawable.bg_mimi_channel_single_mic_card);
            return;
        }
        LiveInfo shownLiveInfo = null;
        Set<LiveInfo> infos = viewModel.getLiveInfos();
        if (!CollectionUtils.isEmpty(infos)) {
            // A linear scan in which the first live info whose uid matches wins.
            for (LiveInfo info : infos) {
                if (info.uid == shownUid) {
                    shownLiveInfo = info;
                    break;
                }
            }
        }
        if (shownLiveInfo != null) {
            if (shownLiveInfo.hasVideo()) {
                leftHead.setVisibility(View.GONE);
            } else {
                leftHead.setVisibility(View.VISIBLE);
                loadHead(shownUid, 0);
            }
            // The minor view's playback is stopped because the single layout shows only the major
            // view.
            minorVideoView.stopLivePlay();

            // When the view does not already show this live, the player stored under this uid is
            // attached directly. With no player, the view is left as it is.
            if (!majorVideoView.isSameLive(shownLiveInfo)) {
                LongSparseArray<AudienceLivePlayer> audiencePlayers = viewModel.getAudienceList();
                AudienceLivePlayer player = null;
                if (audiencePlayers != null) {
                    player = audiencePlayers.get(shownUid);
                }
                if (player != null) {
                    majorVideoView.startPlayLive(shownLiveInfo, player, true);
                }
            }
        } else {
            // With no live info for this uid, a head is still shown: a portrait if baby info
            // exists, otherwise the left default drawable.
            loadHead(shownUid, 0);
        }
    }

    private void showPkView(MimiPkInfoBean pkInfoBean) {
        Logger.debug("MimiMediaFragment", "onShowNoPkView");
        // info1 is placed on the left. info2 is whichever of challenger or accepter was not
        // chosen, compared by reference.
        MimiPkTeamInfoBean info1 = selectPkInfo(pkInfoBean);
        MimiPkTeamInfoBean info2 =
                info1 == pkInfoBean.challenger ? pkInfoBean.accepter : pkInfoBean.challenger;
        // If both teams share a sid, both sides are in this channel and get the split layout.
        // Otherwise the single layout hides minorVideoView, so the right head set below stays
        // unseen inside it.
        if (info1.sid == info2.sid) {
            //mimiVideo
            splitVideoLayout();
        } else {
            //mimiSingleVideo
            showSingleVideoLayout();
        }
        leftUid = info1.babyUid;
        rightUid = info2.babyUid;
        Logger.debug("MimiMediaFragment", "onShowNoPkView leftUid = %d, rightUid = %d", leftUid,
                rightUid);
        LiveInfo leftInfo = findLiveInfo(leftUid);
        LiveInfo rightInfo = findLiveInfo(rightUid);

        if (leftInfo != null) {
            // A player is attached only when the major view is not already on this live, so an
            // unchanged stream is not restarted. If the view model has no player for this uid, the
            // view keeps what it has.
            if (!majorVideoView.isSameLive(leftInfo)) {
                LongSparseArray<AudienceLivePlayer> audiencePlayers = viewModel.getAudienceList();
                AudienceLivePlayer player = null;
                if (audiencePlayers != null) {
                    player = audiencePlayers.get(leftUid);
                }
                if (player != null) {
                    majorVideoView.startPlayLive(leftInfo, player, true);
                }
            }
            // A head covers the side only when its stream carries no video.
            if (leftInfo.hasVideo()) {
                leftHead.setVisibility(View.GONE);
            } else {
                leftHead.setVisibility(View.VISIBLE);
                loadHead(leftUid, 0);
            }
        } else {
            // With no live info for the left uid, only the head is updated and the major view's
            // playback is left unchanged.
            loadHead(leftUid, 0);
        }

        if (rightInfo != null) {
            // This mirrors the left side, using minorVideoView and head index 1.
            if (!minorVideoView.isSameLive(rightInfo)) {
                LongSparseArray<AudienceLivePlayer> audiencePlayers = viewModel.getAudienceList();
                AudienceLivePlayer player = null;
                if (audiencePlayers != null) {
                    player = audiencePlayers.get(rightUid);
                }
                if (player != null) {
                    minorVideoView.startPlayLive(rightInfo, player, true);
                }
            }
            if (rightInfo.hasVideo()) {
                rightHead.setVisibility(View.GONE);
            } else {
                rightHead.setVisibility(View.VISIBLE);
                loadHead(rightUid, 1);
            }
        } else {
            loadHead(rightUid, 1);
        }
    }

    private void loadHead(long shownUid, int index) {
        // The head portrait comes from the baby info for this uid. If none is found, the side's
        // default drawable is set directly.
        MimiBabyInfo babyInfo = viewModel.getMimiRoomInfo(shownUid);
        ImageView head = index == 0 ? leftHead : rightHead;
        head.setVisibility(View.VISIBLE);

        int defaultHeadResId = index == 0 ? R.drawable.icon_mimi_channel_left_default_head :
                R.drawable.icon_mimi_channel_right_default_head;
        if (babyInfo != null) {
            // The first thumbnail is used when there are any, otherwise getYyLogo. For example, on
            // index 0 with two thumbnails, thumbnails[0] loads with the purple border; on index 1
            // with no thumbnails, the logo loads with the blue border.
            String picUrl = CollectionUtils.isEmpty(babyInfo.thumbnails) ? babyInfo.getYyLogo() :
                    babyInfo.thumbnails[0];
            loadHeadImage(head, picUrl, index == 0 ? Color.parseColor("#9609CD") :
                    Color.parseColor("#3D77E0"), defaultHeadResId);
        } else {
            setHeadImage(head, defaultHeadResId);
        }
    }

    private void loadHeadImage(ImageView head, String picUrl, int boderColor, int defResId) {
        head.setVisibility(View.VISIBLE);
        // The side's default drawable is passed to the loader together with the border color and
        // cornerRadius.
        ImageLoader2.loadRoundedPortrait(getContext(), picUrl, head, boderColor, cornerRadius,
                defResId);
    }

    private void setHeadImage(ImageView head, int resId) {
        head.setVisibility(View.VISIBLE);
        head.setImageResource(resId);
    }

    private MimiPkTeamInfoBean selectPkInfo(MimiPkInfoBean pkInfoBean) {
        // The current channel's sid and ssid decide which team is shown on the left.
        long sid = viewModel.getChannelId();
        long ssid = viewModel.getChannelSid();
        // If both teams share sid and ssid, the challenger goes left. Otherwise the challenger
        // goes left only if it matches the current channel. For example, with challenger (10,1),
        // accepter (20,1) and current channel (20,1), the accepter is returned.
        if (pkInfoBean.challenger.sid == pkInfoBean.accepter.sid && pkInfoBean.challenger
                .ssid == pkInfoBean.accepter.ssid) {
            return pkInfoBean.challenger;
        } else if (pkInfoBean.challenger.sid == sid && pkInfoBean.challenger.ssid == ssid) {
            return pkInfoBean.challenger;
        } else {
            return pkInfoBean.accepter;
        }
    }

    private void showSingleVideoLayout() {
        Logger.debug("MimiMediaFragment", "mimiSingleVideo");
        // majorVideoView must sit in a RelativeLayout; otherwise this cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams majorParams =
                (RelativeLayout.LayoutParams) majorVideoView.getLayoutParams();
        majorParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        majorVideoView.setVisibility(View.VISIBLE);
        leftHead.setVisibility(View.GONE);
        minorVideoView.setVisibility(View.GONE);
        rightHead.setVisibility(View.GONE);
    }

    /**
     * Returns the first live info whose uid matches, or null when the set is empty or has no
     * match.
     */
    private LiveInfo findLiveInfo(long uid) {
        Set<LiveInfo> infos = viewModel.getLiveInfos();
        if (!CollectionUtils.isEmpty(infos)) {
            for (LiveInfo info : infos) {
                if (info.uid == uid) {
                    return info;
                }
            }
        }
        return null;
    }

    private void captureScreenshot() {
        // Capture and upload run on the shared executor service instead of the thread that
        // delivered the mic-count update.
        SchedulerProvider.getInstance().getExecutorService().submit(() -> captureAndUpload());
    }

    private void captureAndUpload() {
        Bitmap bitmap = captureVideoBitmap(300);
        String path = ScreenshotUtil.saveScreenshotWithBitmap(getActivity(), bitmap, 0);
        // A null path means nothing was saved, so there is nothing to upload.
        if (path == null) {
            return;
        }
        uploadScreenshot(path);
    }

    private void uploadScreenshot(String path) {
        // The login cookie is the token source; when it is null, AuthSDK is asked for one instead.
        byte[] token = viewModel.getLoginInfo().cookie;
        if (token == null) {
            token = AuthSDK.e();
        }

        // If both sources give null, a failure toast is shown and nothing is reported.
        if (token != null) {
            // The base64 text of the token is sent as the session, together with the saved file
            // path.
            String session = Base64.encodeToString(token, 2);
            viewModel.reportPath(path, session);
        } else {
            ToastUtil.showShortToast(getContext(), "上传截屏失败！");
        }

    }

}
