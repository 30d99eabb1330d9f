/*
 * Extends the seat view for a multi-anchor PK screen. Besides remote video it shows the seat
 * position, an empty-seat prompt, the anchor's nick, support count, rank icon and top fan, and a
 * mine-game countdown and result animation; it can also host the local camera preview.
 * startPreview borrows the camera from the view model's publisher, mounts its view and opens the
 * camera 500 ms later. stopPreview, resetPreview and detaching bump openCameraToken so a pending
 * open from an older start is dropped. The preview methods and detaching use the view model
 * without a null check, so setViewModel must come first.
 */
package com.yy.a.velrilor.channel.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo;
import com.yy.a.velrilor.channel.channelmultipk.bean.AnchorLevel;
import com.yy.a.velrilor.channel.channelmultipk.fragment.MultiPreviewFragment;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CountFormatter;
import com.yy.a.velrilor.svga.loader.SvgaLoader;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.BreatheBackGround;
import com.yy.a.velrilor.widget.UserHeadView;
import com.yy.mediaframework.CameraInterface;
import com.yy.mediaframework.CameraSurfaceView;
import com.yy.mediaframework.CameraUtils;
import com.yy.mediaframework.gpuimage.FilterType;
import com.yy.yylivekit.anchor.CameraView;
import com.yy.yylivekit.anchor.Publisher;
import com.yy.yylivekit.anchor.YLKCamera;
import com.yy.yylivekit.model.PreviewParams;

import java.io.File;

public class MultiMediaView extends MediaView{
    SvgaLoader svgaAnimator;

    MultiPkViewModel viewModel;

    MultiPkAnchorInfo anchorInfo;

    private LinearLayout emptyLayout;
    private TextView emptyTips;
    private TextView pkPositionText;
    private TextView leftTopPositionText;
    private RelativeLayout anchorOnMicLayout;
    private UserHeadView anchorPortrait;
    private RelativeLayout anchorInfoLayout;
    private TextView anchorNickText;
    private TextView anchorSupportText;
    private ImageView topOrDangerIcon;
    private UserHeadView topFansHead;
    private LinearLayout mineCountdownLayout;
    private TextView mineCountdownText;
    private SVGAImageView mineStatusAnimation;
    private ImageView mineCenterIcon;
    private BreatheBackGround anchorBreathBg;

    Publisher publisher;
    /**
     * Set while a preview is wanted: startPreview returns early while it is true, and
     * resumePreview restarts the camera only when it is set.
     */
    private boolean previewStarted = false;
    /**
     * Each start captures this value; any later bump makes the delayed openCamera skip.
     */
    private int openCameraToken = 0;

    /**
     * Filled by openCamera and reused by resumePreview; null until the camera has been opened
     * once.
     */
    private PreviewParams cameraConfig;

    private YLKCamera camera;
    private CameraView cameraView;
    private FrameLayout previewContainer;
    private CameraSurfaceView cameraSurface;

    public void setViewModel(MultiPkViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public MultiMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The super constructor calls the overridden initView, so the multi-PK layout is in place
        // when these lookups run.
        super(context, attrs, defStyleAttr);
        emptyLayout = findViewById(R.id.ll_multi_pk_empty);
        emptyTips = findViewById(R.id.tv_pk_empty_tips);
        pkPositionText = findViewById(R.id.tv_multi_pk_position);
        leftTopPositionText = findViewById(R.id.tv_position_left_top);
        anchorOnMicLayout = findViewById(R.id.rl_anchor_on_mic);
        anchorPortrait = findViewById(R.id.iv_anchor_portrait);
        anchorInfoLayout = findViewById(R.id.rl_anchor_info);
        anchorNickText = findViewById(R.id.tv_anchor_nick);
        anchorSupportText = findViewById(R.id.tv_anchor_support);
        topOrDangerIcon = findViewById(R.id.iv_top_or_danger);
        topFansHead = findViewById(R.id.iv_top_fans);
        mineCountdownLayout = findViewById(R.id.rl_game_mine_time_countdown);
        mineCountdownText = findViewById(R.id.tv_mine_time_countdown);
        mineStatusAnimation = findViewById(R.id.multi_pk_game_mine_status_animation);
        mineCenterIcon = findViewById(R.id.iv_mine_center);
        anchorBreathBg = findViewById(R.id.anchor_portrait_breath_bg);
        previewContainer = findViewById(R.id.preview_container);

        initSvgaAnimator();

        // Overrides the position MediaView read with index 0 of this view's own attributes,
        // default 0, and writes it into both position labels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultiMediaView, defStyleAttr, 0);
        position = ta.getInt(0, 0);
        ta.recycle();
        pkPositionText.setText(String.valueOf(position));
        leftTopPositionText.setText(String.valueOf(position));
    }

    private void initSvgaAnimator() {
        svgaAnimator = new SvgaLoader(mineStatusAnimation, getContext(), 5);
    }

    public void setAnchorLevel(AnchorLevel level) {
        // Any level besides TOP and DANGER, including null, hides the icon.
        if (level == AnchorLevel.TOP ) {
            topOrDangerIcon.setImageResource(R.drawable.multi_pk_top);
            topOrDangerIcon.setVisibility(VISIBLE);
        } else if (level == AnchorLevel.DANGER) {
            topOrDangerIcon.setImageResource(R.drawable.multi_pk_danger);
            topOrDangerIcon.setVisibility(VISIBLE);
        } else {
            topOrDangerIcon.setVisibility(GONE);
        }
    }

    public void setAnchorData(MultiPkAnchorInfo info) {
        // A null info clears anchorInfo but leaves the shown texts as they were.
        anchorInfo = info;
        if (info != null) {
            anchorNickText.setText(info.getNick());
            if (info.getPkSupport() != null) {
                anchorSupportText.setText(CountFormatter.formatCount(info.getPkSupport(), 2));
            } else {
                // Without a support value in the info, the count is 1000 plus the view model's
                // value for this uid, or just 1000 with no view model; e.g. a value of 250 shows
                // 1250.
                long support = 1000 + (viewModel != null ? viewModel.getAnchorPkValue(info.getUid()) : 0);
                anchorSupportText.setText(CountFormatter.formatCount(support, 2));
            }

            // 最高贡献用户头像
            if (info.getPkList() != null && info.getPkList().size() > 0) {
                // The first entry of the PK list is taken as the top fan.
                topFansHead.setUid(info.getPkList().get(0).getUid());
            } else {
                topFansHead.showDefaultHead();
            }
        }
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.layout_video_view_multi_pk, this);
    }

    public enum MineGameStatus {
        MINE_GAME_SUCCESS,
        MINE_GAME_FAIL,
        MINE_GAME_PUNISH
    }

    @Override
    public void showPlaying() {
        super.showPlaying();
        // After the base hides card and spinner, the empty-seat and on-mic overlays hide too.
        emptyLayout.setVisibility(GONE);
        anchorOnMicLayout.setVisibility(GONE);
    }

    @Override
    public void stopLivePlay() {
        super.stopLivePlay();
        // super.stopLivePlay has already reset the uid to 0, so getUid() here returns 0; with
        // anchor data the on-mic overlay shows, otherwise the empty prompt.
        if (anchorInfo != null) {
            showAnchorOnMic(getUid());
        } else {
            showEmptyTips();
        }
    }

    public void showAnchorOnMic(long uid) {
        // Spinner and empty prompt hide before the portrait overlay shows.
        hideLoading();
        emptyLayout.setVisibility(GONE);
        anchorPortrait.setUid(uid);
        anchorOnMicLayout.setVisibility(VISIBLE);
    }

    public void hideAnchorOnMic() {
        anchorPortrait.setUid(0L);
        anchorPortrait.showDefaultHead();
        anchorOnMicLayout.setVisibility(GONE);
    }

    public void showEmptyTips() {
        // The spinner is hidden only together with showing the empty prompt.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(VISIBLE);
            hideLoading();
        }
    }

    public void setEmptyTips(boolean canTakeSeat) {
        if (emptyTips != null) {
            emptyTips.setText(canTakeSeat ? ResourceUtil.getString3(R.string.multi_channel_click_take_seat) : ResourceUtil.getString3(R.string.multi_channel_anchor_not_on_seat));
        }
    }

    public void showMineCountdown(long countdown) {
        // The countdown is formatted into the string at 14sp; the bang message below uses 12sp in
        // the same layout.
        mineCountdownText.setText(getContext().getString(R.string.multi_mine_time_count_down, countdown));
        mineCountdownText.setTextSize(14f);
        mineCountdownLayout.setVisibility(VISIBLE);
    }

    public void showMineBangAnchor() {
        mineCountdownText.setText(getContext().getString(R.string.multi_mine_bang_anchor_showing));
        mineCountdownText.setTextSize(12f);
        mineCountdownLayout.setVisibility(VISIBLE);
    }

    public void hideMineCountdown() {
        mineCountdownLayout.setVisibility(GONE);
    }

    public void setMineCenterVisible(boolean visible) {
        if (visible)
            mineCenterIcon.setVisibility(VISIBLE);
        else
            mineCenterIcon.setVisibility(GONE);
    }

    public void playMineGameAnimation(MineGameStatus status) {
        // status must be non-null, since switching on a null enum throws; each value loads its own
        // named animation asset.
        switch (status) {
            case MINE_GAME_FAIL:
                svgaAnimator.loadSimple("multi_pk_bang_game_fail", null, 0);
                break;
            case MINE_GAME_PUNISH:
                svgaAnimator.loadSimple("multi_pk_bang_game_punish", null, 0);
                break;
            case MINE_GAME_SUCCESS:
                svgaAnimator.loadSimple("multi_pk_bang_game_success", null, 0);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After super, the breathing animation is cancelled, the token bump drops a pending camera
        // open, and camera and capture are stopped.
        if (anchorBreathBg != null) {
            anchorBreathBg.cancelAnimations();
        }
        openCameraToken++;
        stopCamera();
        updateStreamState();
    }

    public void resumePreview() {
        // Needs both a started preview and a config from openCamera; the camera view is re-added
        // only if stopCamera detached it, and the remote video is restored either way.
        if (previewStarted && cameraConfig != null) {
            if (cameraView != null && cameraView.getParent() == null) {
                previewContainer.addView(cameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            startCameraPreview(cameraConfig);
        }
        resumeVideoView();
    }

    public void pausePreview() {
        // Leaves previewStarted set so resumePreview can bring the camera back.
        stopCamera();
    }

    public void resetPreview() {
        // Like detaching, but also empties the preview container; previewStarted is left as it is.
        if (anchorBreathBg != null) {
            anchorBreathBg.cancelAnimations();
        }
        openCameraToken++;
        stopCamera();
        previewContainer.removeAllViews();
        updateStreamState();
    }

    void applyBeautyParams() {
        if (cameraSurface != null) {
            cameraSurface.setFilterType(FilterType.BeautyFace);
            // View model values are divided by 100, so 50 becomes 0.5.
            cameraSurface.setThinFaceParam(viewModel.getThinFaceParam() / 100.0f);
            cameraSurface.setBeautyParam(viewModel.getBeautyFaceParam() / 100.0f);
            setPreviewFilter(viewModel.getFilterIndex());
        }
    }

    public void setPreviewFilter(int filterIndex) {
        // Index 0 clears the lookup table; index n uses FILTER_FILES[n - 1] in the view model's
        // filter folder, so 1 picks the first file, and nothing is applied if that file does not
        // exist.
        if (filterIndex != 0) {
            String filterPath = viewModel.getFilterDirectoryPath(getContext()) +
                    File.separator +
                    MultiPreviewFragment.FILTER_FILES[filterIndex - 1];
            if (new File(filterPath).exists()) {
                if (cameraSurface != null) {
                    cameraSurface.setLookupTable(filterPath);
                }
            }
        } else {
            if (cameraSurface != null)
                cameraSurface.setLookupTable(null);
        }
    }

    public void setCameraPreviewBeautyParam(int value) {
        if (cameraSurface != null) {
            cameraSurface.setBeautyParam(value / 100f);
        }
    }

    public void setCameraPreviewThinFaceParam(int value) {
        if (cameraSurface != null) {
            cameraSurface.setThinFaceParam(value / 100f);
        }
    }

    private void startCameraPreview(PreviewParams params) {
        // Starts only when the camera exists and is not already open.
        if (camera != null && !camera.isCameraOpen()) {
            camera.startPreview(params);
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // Also removes the camera view from the preview container, which resumePreview can
            // re-add.
            camera.stopPreview();
            previewContainer.removeAllViews();
        }
    }

    private void updateStreamState() {
        // Group publishing stops capture only; otherwise the view model's stopMedia2 runs.
        if (Publisher.getInstance().isGroupEnabled()) {
            viewModel.stopCapture();
        } else {
            viewModel.stopMedia2();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void startPreview() {
        // The flag is set before the publisher check and cleared again if no publisher is found.
        if (!previewStarted) {
            previewStarted = true;
        } else { // already started
            return;
        }

        publisher = viewModel.getPublisher();
        // Without a publisher the flag is undone so a later call can try again.
        if (publisher == null) {
            previewStarted = false;
            return;
        }

        camera = publisher.getCamera();
        cameraView = camera.getCameraView();
        // The first child of the camera view is cast to CameraSurfaceView; the cast throws if it
        // is anything else.
        cameraSurface = (CameraSurfaceView) camera.getCameraView().getChildAt(0);

        // An already open camera is stopped so the delayed open below starts it with this view's
        // settings.
        if (camera.isCameraOpen()) {
            camera.stopPreview();
        }

        previewContainer.removeAllViews();
        // forward touches to the camera view without consuming them
        previewContainer.setOnTouchListener((v, event) -> {
            cameraView.dispatchTouch(event);
            return false;
        });

        previewContainer.addView(cameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyLayout.setVisibility(GONE);

        // Video on and audio off for the preview.
        publisher.enableVideo(true);
        publisher.enableAudio(false);

        applyBeautyParams();
        // The open runs 500 ms later on the main executor only if no stop, reset or detach bumped
        // the token meanwhile; e.g. stopPreview at 200 ms makes the tokens differ and the camera
        // stays closed.
        final int token = openCameraToken;
        SchedulerProvider.getInstance().getMainExecutor().postDelayed(() -> {
            if (token == openCameraToken) {
                openCamera();
            }
        }, 500L);
    }

    private void openCamera() {
        if (getContext() != null) {
            // Facing comes from the view model's stored front-camera preference; the params stay
            // in cameraConfig for resumePreview.
            cameraConfig = new PreviewParams(
                    720,
                    1080,
                    24,
                    viewModel.loadFrontCameraPref() ? CameraUtils.CameraFacing.FacingFront : CameraUtils.CameraFacing.FacingBack,
                    true,
                    CameraInterface.CameraResolutionMode.CAMERA_RESOLUTION_RANGE_MODE
            );
            startCameraPreview(cameraConfig);
            viewModel.setPortraitOrientation();
        }
    }

    public void stopPreview() {
        // Does nothing if no preview was started; the token bump cancels a pending open.
        if (previewStarted) {
            previewStarted = false;
            openCameraToken++;
            previewContainer.removeAllViews();
            stopCamera();
        }
    }
}
