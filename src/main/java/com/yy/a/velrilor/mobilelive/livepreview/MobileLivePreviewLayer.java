/*
 * Runs the camera preview screen shown before a mobile live stream, where the user sets a title,
 * cover, beauty filter and share targets and then starts broadcasting. The start button hands the
 * title to viewModel.setSpeakerState. When the view model posts a LiveStartResult,
 * handleStartLiveResult either runs the selected shares and a countdown, or posts
 * startLiveRunnable directly. Both paths end in startLiveStream, which starts the encoder, and
 * encoded frames then reach the view model through onEncodeFrameData. Shares leave the app, so
 * pendingShareTypes and countdownPending carry progress across onResume calls. The camera is
 * released in onPause and restarted in the next onResume.
 */
package com.yy.a.velrilor.mobilelive.livepreview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import androidx.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.FragmentVisibility;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveInfoBean;
import com.yy.a.velrilor.basesdk.mobilelive.result.LiveStartResult;
import com.yy.a.velrilor.basesdk.mobilelive.result.UploadCoverResult;
import com.yy.a.velrilor.basesdk.share.ShareResultListener;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.device.DeviceUtils;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.mine.photo.SelectPhotoActivity;
import com.yy.a.velrilor.mine.photo.util.ImageUtils;
import com.yy.a.velrilor.mobilelive.countdown.CountdownTimer;
import com.yy.a.velrilor.mobilelive.manager.LiveManager;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.appmodel.AppManager;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.velrilor.widget.richtext.PlainClickableSpan;
import com.yy.mediaframework.CameraInterface;
import com.yy.mediaframework.CameraSurfaceView;
import com.yy.mediaframework.CameraUtils;
import com.yy.mediaframework.IEncoderListener;
import com.yy.mediaframework.YYCamera;
import com.yy.mediaframework.YYVideoSDK;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.mediaframework.gpuimage.FilterType;
import com.yy.mediaframework.gpuimage.custom.PhonePerformanceLevel;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment layer that owns the camera preview surface and acts as its encoder listener, so every
 * encoded frame passes through this class to the view model.
 */
@SuppressLint("ClickableViewAccessibility")
public class MobileLivePreviewLayer extends ChannelTemplate<MobileLiveChannelViewModel>
        implements IEncoderListener {

    /**
     * Inflated layout; the ButterKnife bindings below resolve against this view.
     */
    private View rootView;
    /**
     * Released in onDestroyView; after that the bound view fields must not be used.
     */
    Unbinder unbinder;

    @BindView(R.id.cover)
    RelativeLayout coverContainer;
    @BindView(R.id.preview_container)
    FrameLayout mCameraPreviewContainer;
    @BindView(R.id.rl_preview_container)
    RelativeLayout rlPreviewContainer;
    @BindView(R.id.camera_preview)
    CameraSurfaceView mCameraPreview;
    @BindView(R.id.add_picture_container)
    LinearLayout addPictureContainer;
    @BindView(R.id.image_cover)
    ImageView imageCover;
    @BindView(R.id.et_live_title)
    EditText etLiveTitle;
    @BindView(R.id.btn_start_live)
    Button btnStartLive;
    @BindView(R.id.ctrl_view)
    View mViewCtrl;
    @BindView(R.id.img_start)
    ImageView startTimeView;
    @BindView(R.id.live_getup)
    TextView textLiveProtocol;
    @BindView(R.id.img_share_weibo)
    Button shareWeibo;
    @BindView(R.id.img_share_pyq)
    Button sharePyq;
    @BindView(R.id.img_share_weixin)
    Button shareWeixin;


    /**
     * Set in onPause and consumed in onResume. The first preview is started in onCreateView, so
     * onResume restarts the camera only after a pause has released it.
     */
    private boolean cameraRestartPending = false;
    /**
     * Becomes true once startLiveStream starts the encoder. After that, a camera-switch event of
     * false no longer brings the preview controls back.
     */
    private boolean encoderStarted = false;
    /**
     * Created by startCountdown and cancelled in onFragmentDestroy, so a finished countdown cannot
     * start the stream after destruction.
     */
    CountdownTimer countDownTimer;
    /**
     * True while shares queued by shareToPlatforms are still outstanding. onResume either sends
     * the next share or clears this flag and starts the countdown.
     */
    private boolean countdownPending = false;

    /**
     * Share type codes still waiting to be sent. Each share sends the code at the tail, taken with
     * pollLast.
     */
    private LinkedList<Integer> pendingShareTypes = new LinkedList<>();

    /**
     * Set when the start result's ret is 0 or 2. While true, onBackPressed only consumes the
     * event.
     */
    private boolean liveStarted; // 是否已经开始了直播
    /**
     * If this is still null when the countdown ends, startLiveStream shows a toast and does not
     * start encoding.
     */
    private StartLiveListener liveListener;

    public static MobileLivePreviewLayer newInstance() {
        Bundle args = new Bundle();
        MobileLivePreviewLayer fragment = new MobileLivePreviewLayer();
        fragment.setArguments(args);
        return fragment;
    }

    public void setStartLiveListener(StartLiveListener listener) {
        this.liveListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before onCreateView, because initViews, setupCameraPreview and
        // the preview start all read it.
        viewModel = getViewModel(MobileLiveChannelViewModel.class);
        YYVideoSDK.getInstance().setPhonePerformanceLevel(PhonePerformanceLevel.Level_0);
        // SOFT_INPUT_ADJUST_NOTHING stops the window from resizing when the keyboard opens for the
        // title, so the camera preview keeps its layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile_live_preview_layout, container, false);
        // Binding has to happen before initViews and setupCameraPreview, since both touch bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        setupCameraPreview();
        // Initial preview is 720x1280 at 24 fps, facing the side the view model reports. onResume
        // repeats these exact arguments after a pause.
        YYCamera.getInstance().startPreview(720, 1280, 24,
                viewModel.isFrontCamera() ? CameraUtils.CameraFacing.FacingFront : CameraUtils.CameraFacing.FacingBack, true,
                CameraInterface.CameraResolutionMode.CAMERA_RESOLUTION_RANGE_MODE);
        observeViewModel();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only true after onPause has released the camera. The preview is restarted with the same
        // arguments as onCreateView.
        if (cameraRestartPending) {
            YYCamera.getInstance().startPreview(720, 1280, 24,
                    viewModel.isFrontCamera() ? CameraUtils.CameraFacing.FacingFront : CameraUtils.CameraFacing.FacingBack, true,
                    CameraInterface.CameraResolutionMode.CAMERA_RESOLUTION_RANGE_MODE);
            cameraRestartPending = false;
        }
        mCameraPreview.onResume();
        viewModel.startPlayback();
        // Reached when returning from a share screen. For example, if [5, 7] was queued,
        // shareToPlatforms already sent 7 and 5 is sent here. On the next resume the list is
        // empty, so the flag clears and the countdown starts.
        if (countdownPending) {
            if (!pendingShareTypes.isEmpty()) {
                viewModel.share(getActivity(), pendingShareTypes.pollLast(), shareCallback);
            } else {
                countdownPending = false;
                startCountdown();
            }
        }

        // Runs on every resume; the conditions are checked in registerLiveListener.
        registerLiveListener();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The flag is set before the camera is released, so the next onResume knows to start the
        // preview again.
        cameraRestartPending = true;
        releaseCameraPreview();
        viewModel.stopPlayback();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Stops a running countdown so onCountdownFinished cannot call startLiveStream after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Must run before releaseCameraResources, which nulls mCameraPreview; stopEncoding does
        // nothing once it is null.
        stopEncoding();
        releaseCameraResources();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Location is requested only when coarse or fine location is among the granted
        // permissions.
        if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                || perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            viewModel.requestLocation();
        }
    }


    private void releaseCameraResources() {
        YYCamera.getInstance().releaseCamera();
        viewModel.releasePreview();
        // Clearing the reference turns the null-guarded calls in setupCameraPreview,
        // releaseCameraPreview and stopEncoding into no-ops.
        mCameraPreview = null;
    }

    private void observeViewModel() {

        // Observers are tied to this fragment's lifecycle. A code of 0 means the cover upload
        // succeeded; any other code shows a failure toast.
        viewModel.getUploadCoverResult().observe(this, new Observer<UploadCoverResult>() {
            @Override
            public void onChanged(UploadCoverResult uploadCoverResult) {
                if (uploadCoverResult.code == 0) {
                    ToastUtil.showShortToastRes(getContext(), R.string.mobile_live_upload_img_success);
                } else {
                    ToastUtil.showShortToast(getContext(), "上传封面失败!");
                }
            }
        });
        viewModel.getLiveStartResult().observe(this, new Observer<LiveStartResult>() {
            @Override
            public void onChanged(@Nullable LiveStartResult liveStartResult) {
                handleStartLiveResult(liveStartResult);
            }
        });

        // A false value from the publishing state opens the publish-failure dialog; true is
        // ignored there.
        viewModel.getPublishing().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isStart) {
                showPublishFailDialog(isStart);
            }
        });

    }

    /**
     * Three outcomes from the start result. With ret 0, shares and then the countdown run. With
     * ret 2, the message is shown and streaming starts after 500 ms without shares or countdown.
     * Any other value is logged and shown as a failure.
     */
    private void handleStartLiveResult(LiveStartResult liveStartResult) {
        if (liveStartResult.ret == 0) {
            liveStarted = true;
            shareToPlatforms();
        } else if (liveStartResult.ret == 2) {
            liveStarted = true;
            ToastUtil.showShortToast(getContext(), liveStartResult.retMsg);
            rlPreviewContainer.setVisibility(View.GONE);
            // The runnable is a field so onDestroyView can remove this exact posted callback.
            SchedulerProvider.getInstance().getMainExecutor().postDelayed(startLiveRunnable, 500L);
        } else {
            Logger.error(this, "onStartLive error sid:%d ,ret:%d ,ret_msg:%s",
                    liveStartResult.sid, liveStartResult.ret, liveStartResult.retMsg);
            ToastUtil.showShortToast(getContext(),
                    getResources().getString(R.string.mobile_live_start_live_fail, liveStartResult.retMsg));
        }
    }


    private void initViews() {
        // onBeautyFaceClicked posts true and hides the preview controls. A later false shows them
        // again, but only while encoding has not started.
        viewModel.getCameraSwitchEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value != null && !value) {
                    if (rlPreviewContainer != null && !encoderStarted) {
                        rlPreviewContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        setupProtocolSpan();

        // Pre-fills the title and cover from saved live info. When a cover URL exists, the
        // add-picture prompt is replaced by the cover image.
        LiveInfoBean liveInfoBean = viewModel.getMobileLiveInfo();
        if (liveInfoBean != null) {
            if (!CollectionUtils.isEmpty(liveInfoBean.title)) {
                etLiveTitle.setText(liveInfoBean.title);
            }
            if (!CollectionUtils.isEmpty(liveInfoBean.coverUrl)) {
                addPictureContainer.setVisibility(View.GONE);
                coverContainer.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(getActivity(), liveInfoBean.coverUrl, imageCover);
            }
        }

        // Focusing the title shows mViewCtrl; onViewClicked hides it again and drops the focus.
        etLiveTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mViewCtrl.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @SuppressLint("ClickableViewAccessibility")
    void setupCameraPreview() {
        if (mCameraPreview != null) {
            mCameraPreview.setEncoderListener(this);
            mCameraPreview.setEncoderConfig(viewModel.getEncoderConfig());
            mCameraPreview.setZOrderOnTop(false);
            mCameraPreview.setZOrderMediaOverlay(true);
            mCameraPreview.setHardwareEncoderAvailable(true);
            mCameraPreview.setFilterType(FilterType.BeautyFace);
            mCameraPreview.setThinFaceParam(viewModel.getThinFaceParam() / 100.0f);
            mCameraPreview.setBeautyParam(viewModel.getBeautyFaceParam() / 100.0f);
            applyFilter(viewModel.getFilterIndex());

            mCameraPreview.enableMirror(true);

            mCameraPreview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch event unconsumed after triggering focus
                    // metering at the touch point.
                    YYCamera.getInstance().handleFocusMetering(event);
                    return false;
                }
            });
        }
    }

    /**
     * Index 0 means no filter: the lookup table is cleared and beauty and thin-face drop to 0. Any
     * other index n uses filterFileNames[n - 1] under the filter directory, so 2 selects
     * filter_file_summer.filter. The table is applied only if that file exists, but beauty and
     * thin-face are restored either way.
     */
    public void applyFilter(int filterIndex) {
        if (filterIndex != 0) {
            String filePath = viewModel.getFilterDir(getActivity());
            filePath += (File.separator + filterFileNames[filterIndex - 1]);
            if (new File(filePath).exists()) {
                mCameraPreview.setLookupTable(filePath);
            }
            setBeautyLevel(viewModel.getBeautyFaceParam());
            setThinFaceLevel(viewModel.getThinFaceParam());
        } else {
            mCameraPreview.setLookupTable(null);
            setBeautyLevel(0);
            setThinFaceLevel(0);
        }
    }

    /**
     * Indexed from 0 while filter indices start at 1, because index 0 means no filter.
     */
    private final String[] filterFileNames = new String[]{
            "filter_file_base.filter",
            "filter_file_summer.filter",
            "filter_file_warm.filter",
            "filter_file_spring.filter",
            "filter_file_sweet.filter",
    };

    /**
     * Converts a 0 to 100 level into the preview's float parameter, for example 80 into 0.8f.
     */
    public void setBeautyLevel(int level) {
        mCameraPreview.setBeautyParam(level / 100.f);
    }

    public void setThinFaceLevel(int level) {
        mCameraPreview.setThinFaceParam(level / 100.f);
    }

    private void releaseCameraPreview() {
        if (mCameraPreview != null) {
            YYCamera.getInstance().releaseCamera();
            mCameraPreview.onPause();
        }
    }

    /**
     * Clears the listener after stopping, so no more frames are forwarded to the view model.
     */
    private void stopEncoding() {
        if (mCameraPreview != null) {
            mCameraPreview.stopEncoder();
            mCameraPreview.setEncoderListener(null);
        }
    }

    /**
     * An empty title falls back to the login nick followed by the default title string. The
     * current headset state is passed along with the title.
     */
    @OnClick(R.id.btn_start_live)
    public void onStartLiveClicked() {
        String liveTitle = etLiveTitle.getText().toString();
        if (TextUtils.isEmpty(liveTitle)) {
            liveTitle = viewModel.getLoginNick() + ResourceUtil.getString3(R.string.mobile_live_default_title);
        }
        viewModel.setSpeakerState(liveTitle, DeviceUtils.isHeadsetPlugged(getActivity()));
    }

    @OnClick(R.id.add_picture_container)
    public void onAddPictureClicked() {
        Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
        intent.putExtra("crop", true);
        // Request code 1 is the value onActivityResult checks for the chosen cover.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.image_cover)
    public void onImageCoverClicked() {
        onAddPictureClicked();
    }

    @OnClick(R.id.img_switcher)
    public void onPreviewSwitched() {
        viewModel.switchCamera();
    }


    /**
     * Hides the preview controls and posts true on the camera-switch event; a later false from the
     * view model shows them again.
     */
    @OnClick(R.id.img_beauty_face)
    public void onBeautyFaceClicked() {
        rlPreviewContainer.setVisibility(View.GONE);
        if (viewModel != null) {
            viewModel.getCameraSwitchEvent().setValue(true);
        }
    }

    @OnClick(R.id.iv_preview_close)
    public void onPreviewCloseIconCliked() {
        if (viewModel != null) {
            viewModel.exitLive();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Toggles a share target. Types 200 and 5 are mutually exclusive, so selecting one clears the
     * other, while type 7 is independent. An unsupported type stays unselected and shows the view
     * model's message.
     */
    @OnClick({R.id.img_share_pyq, R.id.img_share_weixin, R.id.img_share_weibo})
    public void onShareClick(View view) {
        switch (view.getId()) {
            case R.id.img_share_pyq:
                if (sharePyq.isSelected()) {
                    sharePyq.setSelected(false);
                } else {
                    if (viewModel.isShareSupported(200)) {
                        sharePyq.setSelected(true);
                        if (shareWeixin.isSelected()) {
                            shareWeixin.setSelected(false);
                        }
                    } else {
                        sharePyq.setSelected(false);
                        ToastUtil.showShortToast(getContext(), viewModel.getShareUnavailableMessage(200));
                    }
                }
                break;
            case R.id.img_share_weixin:
                if (shareWeixin.isSelected()) {
                    shareWeixin.setSelected(false);
                } else {
                    if (viewModel.isShareSupported(5)) {
                        shareWeixin.setSelected(true);
                        if (sharePyq.isSelected()) {
                            sharePyq.setSelected(false);
                        }
                    } else {
                        shareWeixin.setSelected(false);
                        ToastUtil.showShortToast(getContext(), viewModel.getShareUnavailableMessage(5));
                    }

                }
                break;
            case R.id.img_share_weibo:
                if (shareWeibo.isSelected()) {
                    shareWeibo.setSelected(false);
                } else {
                    if (viewModel.isShareSupported(7)) {
                        shareWeibo.setSelected(true);
                    } else {
                        shareWeibo.setSelected(false);
                        ToastUtil.showShortToast(getContext(), viewModel.getShareUnavailableMessage(7));
                    }
                }
                break;
        }
    }

    /**
     * Tap outside the title: hides mViewCtrl, drops focus and closes the keyboard.
     */
    @OnClick(R.id.view)
    public void onViewClicked() {
        mViewCtrl.setVisibility(View.GONE);
        etLiveTitle.clearFocus();
        KeyboardUtils.hideKeyboard((Activity) getContext(), etLiveTitle);
    }

    /**
     * Only a successful result for request code 1 is handled. The chosen path is shown as the
     * cover immediately, before the upload result arrives. A path that is not an image file is
     * logged and never uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String photoFile = data.getStringExtra("selectedImages");
                if (ImageUtils.isImageFile(photoFile)) {
                    addPictureContainer.setVisibility(View.GONE);
                    coverContainer.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(getActivity(), photoFile, imageCover);
                    viewModel.uploadCover(photoFile);
                } else {
                    Logger.error(this, "%s is not a valid portrait file, do not upload", photoFile);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Drops a pending delayed start from the ret 2 path, so startLiveStream cannot run after
        // the views are unbound.
        SchedulerProvider.getInstance().getMainExecutor().removeCallbacks(startLiveRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHide() {
        // Forwards hide and show visibility to child fragments.
        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), false);
    }

    @Override
    public void onShow() {
        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), true);
    }

    /**
     * Finds the guide marker in the protocol label and styles the protocol-length range right
     * after it: coloured and clickable, opening a web page. If the marker is missing, the text is
     * left plain.
     */
    private void setupProtocolSpan() {
        String wholeText = textLiveProtocol.getText().toString();
        SpannableString span = new SpannableString(wholeText);
        String guide = "遵守";
        int index = wholeText.indexOf(guide);
        if (index == -1) {
            return;
        }

        index += guide.length();
        String protocol = "《约战直播管理条例》";
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#fac200")), index, index + protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new PlainClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityNavigator.openWebView(getContext(), "https://portal.example/mpages/1806notice/");
            }
        }, index, index + protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 注意该api，指定起始和终止都不扩展
        // LinkMovementMethod is required for the clickable span to receive taps.
        textLiveProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        textLiveProtocol.setText(span);
    }

    /**
     * Selections are queued in the order WeChat, Moments, Weibo, and pollLast sends the last one
     * first. For example, with WeChat and Weibo selected, the list is [5, 7], 7 is shared, and 5
     * is shared from onResume. The list is cleared at the start of each call.
     */
    private void shareToPlatforms() {
        if (!pendingShareTypes.isEmpty()) {
            pendingShareTypes.clear();
        }

        if (shareWeixin.isSelected()) {
            pendingShareTypes.add(5);
        }

        if (sharePyq.isSelected()) {
            pendingShareTypes.add(200);
        }

        if (shareWeibo.isSelected()) {
            pendingShareTypes.add(7);
        }
        // With no targets selected, the countdown starts at once. Otherwise countdownPending is
        // set before the first share, so onResume carries on the queue.
        if (pendingShareTypes.isEmpty()) {
            startCountdown();
        } else {
            countdownPending = true;
            viewModel.share(getActivity(), pendingShareTypes.pollLast(), shareCallback);
        }
    }

    /**
     * Hides the preview controls and runs a 3100 ms countdown in 1000 ms steps on startTimeView;
     * finishing it calls startLiveStream.
     */
    private void startCountdown() {
        rlPreviewContainer.setVisibility(View.GONE);
        countDownTimer = new CountdownTimer(3100L, 1000L, startTimeView, new CountdownTimer.CountdownListener() {
            @Override
            public void onCountdownFinished() {
                startLiveStream();
            }
        });
        countDownTimer.start();
    }

    /**
     * Order: notify the listener, ask the view model to publish, then start the encoder, whose
     * frames flow back through onEncodeFrameData.
     */
    private void startLiveStream() {
        if (liveListener == null) {
            ToastUtil.showShortToast(getContext(), "start live false!");
        } else {
            liveListener.onStartLive();
            viewModel.startPublish();
            mCameraPreview.startEncoder(); // 开始编码
            encoderStarted = true;
        }
    }

    Runnable startLiveRunnable = new Runnable() {
        @Override
        public void run() {
            startLiveStream();
        }
    };


    /**
     * Only logs. Moving through the share queue is driven by onResume, not by these callbacks.
     */
    private ShareResultListener shareCallback = new ShareResultListener() {
        @Override
        public void onShareSuccess(int type) {
            Logger.debug("MobileLivePreviewLayer", "--onShareSuc type :%d,Queue Size---", type, pendingShareTypes.size());
        }

        @Override
        public void onShareResult(int type, String msg) {
            Logger.debug("MobileLivePreviewLayer", "--onShareError type :%d,Queue Size msg:%s---", type, pendingShareTypes.size(), msg);
        }
    };

    /**
     * Extends Serializable, so an implementation may need to be serializable where it is passed
     * around.
     */
    public interface StartLiveListener extends Serializable {
        void onStartLive();
    }


    /**
     * Of the encoder callbacks, only onEncodeFrameData does work; the others are left empty.
     */
    @Override
    public void onEncodeStat(int encodedFrames, int encodedBytes) {
    }

    @Override
    public void onEncodeResolution(int width, int height) {
    }

    @Override
    public void onEncodeFirstFrame() {
    }

    @Override
    public void onEncodeFrameData(byte[] frame, int offset, long pts, long expectedPts, int syncFlag, VideoEncoderType type) {
        // Passes each encoded frame, with its timestamps and sync flag, unchanged to the view
        // model for publishing.
        viewModel.pushVideoFrame(frame, offset, pts, expectedPts, syncFlag, type);
    }


    @Override
    public void onEncodeEncParam(String s) {
    }

    @Override
    public void onEncoderSwitch() {
    }

    /**
     * Shows a failure dialog when publishing reports false. Confirming stops the live and closes
     * the activity.
     */
    private void showPublishFailDialog(boolean isStart) {
        if (!isStart) {
            DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
            builder.setMessage(R.string.mobile_live_publish_video_fail);
            builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    viewModel.stopLive();
                    getActivity().finish();
                }
            });
            AppManager.INSTANCE.getAudioManager().showDialog(getActivity(), builder.build(DefaultConfirmDialog.class));
        }
    }

    /**
     * Always consumes back. Before the live starts it also releases the preview, exits the live
     * and finishes the activity; afterwards back does nothing.
     */
    @Override
    public boolean onBackPressed() {
        if (!liveStarted) {
            viewModel.releasePreview();
            viewModel.exitLive();
            getActivity().finish();
        }
        return true;
    }

    private void registerLiveListener() {
        // Registers with the live manager only when it is enabled and no headset is plugged in,
        // checked on each resume.
        if (LiveManager.getInstance().isEnabled() && !DeviceUtils.isHeadsetPlugged(getActivity())) {
            LiveManager.getInstance().register(this);
        }
    }
}
