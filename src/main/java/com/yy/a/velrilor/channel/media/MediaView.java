/*
 * Shows one anchor's seat: live video from an audience player when there is one, and otherwise a
 * mic card image, with a loading spinner on top. startPlayLive takes over a player, puts a fresh
 * media view into the container and listens to its stream callbacks. Those callbacks switch
 * between card and video and pass start and end on to an optional play listener, and releasePlayer
 * undoes all of this. The uid field picks which mic-card pushes from the event bus apply. The
 * TypeInfo.VideoStream methods look up the live and player by uid in the app model's audio state,
 * then reuse the same path.
 */
package com.yy.a.velrilor.channel.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.items.ImItemsEvent;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.basesdk.im.group2.UidTags;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ViewUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.appmodel.AppModel;
import com.yy.sdk.TypeInfo;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoScale;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaView extends FrameLayout {

    private static final String TAG = "YZMediaView";

    /**
     * 视频播放器
     */
    @Nullable
    private AudienceLivePlayer videoPlayer;
    /**
     * view绑定的主播id
     */
    private long uid;
    /**
     * 视频容器
     */
    private FrameLayout videoContainer;
    /**
     * 名卡图
     */
    private ImageView micCardView;
    /**
     * 麦框
     */
    private boolean micCardEnabled = true;
    /**
     * 进度条
     */
    private ProgressBar loadingView;
    /**
     * 播放位置
     */
    protected int position = 0;
    /**
     * 当前正在播放的主播频道
     */
    @Nullable
    private LiveInfo liveInfo;
    /**
     * 默认缩放模式
     */
    private VideoScale videoScale = VideoScale.ClipToBounds;
    /**
     * Registered on the player in startPlayLive and removed in releasePlayer; added tells the play
     * listener of a start, updated hides card and spinner, removed brings the card back and
     * reports the end.
     */
    private ILivePlayer.StreamCallback playerListener = new ILivePlayer.StreamCallback() {

        @Override
        public void onStreamAdded(@NonNull ILivePlayer player, LiveInfo liveInfo, StreamInfo streamInfo) {
            Logger.info(TAG, "onStart: liveInfo = %s, position = %d", liveInfo.toString(), position);
            if (playNotify != null) {
                playNotify.OnPlayStart();
            }
        }

        @Override
        public void onStreamUpdated(@NonNull ILivePlayer player, LiveInfo liveInfo, StreamInfo streamInfo) {
            Logger.info(TAG, "onPlaying: liveInfo = %s, position = %d", liveInfo.toString(), position);
            showPlaying();
        }

        @Override
        public void onStreamRemoved(@NonNull ILivePlayer player, LiveInfo liveInfo, StreamInfo streamInfo) {
            Logger.info(TAG, "onStop: liveInfo = %s, position = %d", liveInfo.toString(), position);
            setMicCardVisible(true);
            if (playNotify != null) {
                playNotify.OnPlayEnd();
            }
        }

    };

    /**
     * 默认麦卡资源id
     */
    private int defMicCardResId = R.drawable.bg_mic_card_default;
    private EventBus eventService;
    private Disposable subscription;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation comes first so the lookups below find the views; a subclass swaps the layout
        // by overriding initView, which runs here before that subclass's own fields are set.
        initView(context);
        videoContainer = findViewById(R.id.video_view_layout);
        micCardView = findViewById(R.id.iv_mic_card);
        loadingView = findViewById(R.id.pb_video_loading);

        // Index 0 sets micCardEnabled and index 1 the position, defaulting to true and 0 when the
        // attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MediaView, defStyleAttr, 0);
        micCardEnabled = ta.getBoolean(0, true);
        position = ta.getInteger(1, 0);
        ta.recycle();
        eventService = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // Without the bus no subscription is made and subscription stays null.
        if (eventService != null) {
            subscription = eventService.subscribe(ImItemsEvent.class, new Consumer<ImItemsEvent>() {
                @Override
                public void accept(ImItemsEvent msg) throws Exception {
                    updateMicCard(msg.items);
                }
            }, true);
        }
        // Starts with no anchor, which draws the default card image.
        setUid(0L);
    }

    protected void initView(Context context) {
        inflate(context, R.layout.layout_video_view, this);
    }

    /**
     * Frees the player and drops the bus subscription, so mic-card pushes no longer reach this
     * view.
     */
    public void release() {
        releasePlayer();
        if (eventService != null) {
            eventService.unsubscribe(subscription);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Loads only the first tag of the first item whose uid matches this view's uid and whose tags
     * are not empty; a matching item with empty tags is skipped and the scan goes on, and if
     * nothing matches the current card stays.
     */
    public void updateMicCard(List<UidTags> items) {
        for (UidTags uidTags : items)
            if (uidTags.uid == uid && !CollectionUtils.isEmpty(uidTags.tags)) {
                ImageLoader2.loadPlainImage(getContext(), uidTags.tags.get(0), micCardView);
                break;
            }
    }

    public void setUid(long uid) {
        this.uid = uid;
        // Zero means no anchor and resets the card image; any other uid is passed to the member
        // DAO's deleteMember when that component exists.
        if (uid == 0L) {
            showDefaultMicCard();
        } else {
            MemberDao dao = ComMgrImpl.getInstance().getComponentById(102, MemberDao.class);
            if (dao != null) {
                dao.deleteMember(uid);
            }
        }
    }

    public void setUidOnly(long uid) {
        // Unlike setUid, touches neither the card nor the DAO.
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    protected void showDefaultMicCard() {
        // Changes only the image, not visibility, and does nothing when mic cards are disabled.
        if (!micCardEnabled) {
            return;
        }
        if (micCardView != null) {
            micCardView.setImageResource(defMicCardResId);
        }
    }

    public void setDefMicCardResId(int resId) {
        this.defMicCardResId = resId;
        refreshDefMicCard();
    }

    public void setMicCardResource(int resId) {
        // Shows the card even when micCardEnabled is false.
        micCardView.setImageResource(resId);
        setMicCardVisible(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    protected void showPlaying() {
        // Reached from the stream-updated callback: video is on screen, so card and spinner hide.
        setMicCardVisible(false);
        loadingView.setVisibility(GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    /**
     * API 26-27: re-add the player's existing video view; otherwise recreate the media view.
     */
    public void refreshVideoView() {
        // On API 26 and 27 the existing video view is reattached as is; on other levels the media
        // view is destroyed and rebuilt, which also needs liveInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (videoPlayer != null) {
                videoContainer.removeAllViews();
                View videoView = videoPlayer.getVideoView();
                if (videoView != null) {
                    videoContainer.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
            }
        } else {
            AudienceLivePlayer player = videoPlayer;
            if (player != null && liveInfo != null) {
                player.destroyMediaView();
                videoContainer.removeAllViews();
                View mediaView = player.createMediaView(getContext());
                videoContainer.addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void refreshDefMicCard() {
        showDefaultMicCard();
        if (!micCardEnabled || micCardView == null) {
            return;
        }
        setMicCardVisible(true);
    }

    @Nullable
    public Bitmap getVideoBitmap() {
        AudienceLivePlayer player = videoPlayer;
        if (player != null) {
            return player.getVideoSnapshot();
        }
        return null;
    }

    public void startPlayLive(LiveInfo liveInfo, @NonNull AudienceLivePlayer player, boolean playVideo){
        // liveInfo must be non-null, as it is logged and queried before any check.
        Logger.info(TAG, "startPlayLive: liveInfo = %s, position = %d", liveInfo.toString(), position);
        if (liveInfo.hasVideo()) {
            loadingView.setVisibility(VISIBLE);
        }
        // The previous player is released first; a new player whose video view already exists is
        // then detached, stopped and its view destroyed so createMediaView starts from nothing.
        releasePlayer();
        this.liveInfo = liveInfo;
        this.videoPlayer = player;
        if (videoPlayer.getVideoView() != null) {
            ViewUtils.removeFromParent(videoPlayer.getVideoView());
            videoPlayer.stopPlay();
            videoPlayer.destroyMediaView();
        }
        View videoView = videoPlayer.createMediaView(getContext());

        // The stored scale is reapplied because the view holder belongs to the newly created media
        // view.
        videoPlayer.getViewHolder().setScale(videoScale);
        videoPlayer.getViewHolder().setBackgroundEnabled(false);
        videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Removing before adding keeps the listener registered once if this player already had it.
        videoPlayer.removeListener(playerListener);
        videoPlayer.addListener(playerListener);

        // playVideo false plays audio only; the container hides whenever the live has no video, so
        // hasVideo false gives GONE even with PlayOption.ALL.
        ILivePlayer.PlayOption playOption = playVideo ? ILivePlayer.PlayOption.ALL : ILivePlayer.PlayOption.Audio;
        videoPlayer.startPlay(playOption);
        videoContainer.setVisibility(liveInfo.hasVideo() ? VISIBLE : GONE);
    }

    public boolean isSameLive(LiveInfo newLiveInfo){
        // Compares anchor uids only; newLiveInfo must be non-null.
        return liveInfo != null && liveInfo.uid == newLiveInfo.uid;
    }

    public void stopLivePlay() {
        Logger.info(TAG, "stopLivePlay call: position = %d", position);
        releasePlayer();
        // Resetting the uid to 0 brings back the default card image.
        setUid(0L);
    }

    public boolean hasLive() {
        return liveInfo != null && videoPlayer != null;
    }

    private void releasePlayer() {
        // The player is stopped and detached only when both live and player are set; the container
        // is emptied in every case.
        if (liveInfo != null && videoPlayer != null) {
            videoPlayer.stopPlay();
            videoPlayer.removeListener(playerListener);
            videoPlayer.destroyMediaView();
            liveInfo = null;
            videoPlayer = null;
        }
        videoContainer.removeAllViews();
    }

    public void updateLiveInfo(LiveInfo liveInfo) {
        // A null live or no player leaves the view unchanged; otherwise the card shows exactly
        // when the live has no video.
        if (liveInfo != null && videoPlayer != null) {
            Logger.info(TAG, "updateLiveInfo: liveInfo = %s, position = %d", liveInfo.toString(), position);
            setMicCardVisible(!liveInfo.hasVideo());
            videoContainer.setVisibility(liveInfo.hasVideo() ? VISIBLE : GONE);
        }
    }

    public void updateLiveInfoAndMicCard(LiveInfo liveInfo, boolean show) {
        if (liveInfo != null && videoPlayer != null) {
            Logger.info(TAG, "updateLiveInfo: liveInfo = %s, position = %d", liveInfo.toString(), position);
            // show false forces the card visible even with video: hasVideo true and show false
            // gives card visible and container visible.
            setMicCardVisible(!liveInfo.hasVideo() || !show);
            videoContainer.setVisibility(liveInfo.hasVideo() ? VISIBLE : GONE);
        }
    }

    public void setVideoEnable(boolean enabled) {
        AudienceLivePlayer player = videoPlayer;
        if (player != null) {
            player.setVideoEnabled(enabled);
        }
    }

    public void resumeVideoView() {
        // Pairs with stopVideoView: the video view is added back only when it has no parent, so a
        // second resume does not add it twice.
        if (hasLive()) {
            View videoView = videoPlayer.getVideoView();
            if (videoView != null && videoView.getParent() == null) {
                Logger.info(TAG, "onResume reAdd videoView");
                videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void stopVideoView() {
        if (hasLive()) {
            Logger.info(TAG, "onStop remove videoView");
            videoContainer.removeAllViews();
        }
    }

    public void setVideoScale(VideoScale videoScale) {
        // Kept for the next startPlayLive and applied now if a player with a view holder is
        // attached.
        this.videoScale = videoScale;
        if (videoPlayer != null && videoPlayer.getViewHolder() != null) {
            videoPlayer.getViewHolder().setScale(this.videoScale);
        }
    }

    private void setMicCardVisible(boolean isShow) {
        Logger.info(TAG, "showOrHideMicCardView isShow = %s", isShow);
        // micCardView must exist; unlike showDefaultMicCard there is no null check here.
        micCardView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public long getCurrentPlayLiveUid() {
        // 0 when nothing plays.
        return liveInfo != null ? liveInfo.uid : 0;
    }

    /*
     * The older media screens' streams (TypeInfo.VideoStream, one per anchor with video): each plays
     * the audience player the media service keeps for the stream's uid.
     */

    /** Plays the stream's live with video, and shows its anchor's mic card while it loads. */
    public void playVideo(TypeInfo.VideoStream stream) {
        // Both lookups use the stream uid; if either is missing nothing starts, but the uid is
        // still set below.
        LiveInfo live = AppModel.INSTANCE.getAudioState().getLiveInfo(stream.uid);
        AudienceLivePlayer player = AppModel.INSTANCE.getAudioState().getPlayer(stream.uid);
        if (live != null && player != null) {
            startPlayLive(live, player, true);
        }
        setUid(stream.uid);
    }

    public boolean isSameStream(TypeInfo.VideoStream stream) {
        // False when no live is held, even if the uids would match.
        return hasLive() && getCurrentPlayLiveUid() == stream.uid;
    }

    public void onStreamStarted(TypeInfo.VideoStream stream) {
        if (isSameStream(stream)) {
            showPlaying();
        }
    }

    /** Stops this view's stream when it is among the stopped ones. */
    public void onStreamsUpdated(List<TypeInfo.VideoStream> stopped) {
        for (TypeInfo.VideoStream stream : stopped) {
            if (isSameStream(stream)) {
                // Only the first match matters; stopLivePlay resets the uid and the card image,
                // and refreshDefMicCard then makes the card visible.
                stopLivePlay();
                refreshDefMicCard();
                break;
            }
        }
    }

    /** The stream's live changed (its size among it): the view follows it. */
    public void updateVideoSize(TypeInfo.VideoStream stream) {
        // The lookup may return null, which updateLiveInfo ignores.
        updateLiveInfo(AppModel.INSTANCE.getAudioState().getLiveInfo(stream.uid));
    }

    public void updateMicCard(Map<Long, List<String>> cards) {
        // Each entry becomes a UidTags with a copy of its tag list, null staying null, and the
        // list scan is reused; e.g. {42: ["a", "b"]} with uid 42 loads "a".
        List<UidTags> items = new ArrayList<>();
        for (Map.Entry<Long, List<String>> entry : cards.entrySet()) {
            items.add(new UidTags(entry.getKey(), entry.getValue() == null ? null : new ArrayList<>(entry.getValue())));
        }
        updateMicCard(items);
    }

    /**
     * Null until setPlayerListener; the stream callbacks check it before calling.
     */
    private com.duowan.mobile.mediaproxy.PlayNotify.PlayListner playNotify;

    /** The older screens' play listener: told when this view's stream starts and ends. */
    public void setPlayerListener(com.duowan.mobile.mediaproxy.PlayNotify.PlayListner listener) {
        playNotify = listener;
    }
}
