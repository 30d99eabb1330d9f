/*
 * Shows a camera preview before a multi-PK live starts, with beauty, thin-face and colour-filter
 * controls. bindCamera() takes the camera from the view model's publisher, puts its view into a
 * rounded inner container and starts the preview. onPause/onResume stop and restart the preview,
 * removing and re-adding the view, and onDestroyView stops it. The start-live button removes the
 * fragment at once and signals the view model's restart LiveData; back, or a tap on the outer
 * container, switches to voice live and removes the fragment. Any non-null role message from the
 * view model also removes the fragment.
 */
package com.yy.a.velrilor.channel.channelmultipk.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.channel.event.ChannelIdMessage;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelmultipk.bean.MultiPkLiveType;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.channel.channelmultipk.widget.MultiPkBeautyFaceToolBox;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.LoginHelper;
import com.yy.velrilor.utils.AssetUtils;
import com.yy.mediaframework.CameraInterface;
import com.yy.mediaframework.CameraSurfaceView;
import com.yy.mediaframework.CameraUtils;
import com.yy.mediaframework.gpuimage.FilterType;
import com.yy.yylivekit.anchor.CameraView;
import com.yy.yylivekit.anchor.Publisher;
import com.yy.yylivekit.anchor.YLKCamera;
import com.yy.yylivekit.model.PreviewParams;

import java.io.File;

public class MultiPreviewFragment extends ChannelTemplate<MultiPkViewModel> {

    /**
     * Filter style n (1 to 5) maps to FILTER_FILES[n - 1], so style 2 loads
     * "filter_file_summer.filter"; style 0 means no filter and has no entry.
     */
    public static final String[] FILTER_FILES = {
            "filter_file_base.filter",
            "filter_file_summer.filter",
            "filter_file_warm.filter",
            "filter_file_spring.filter",
            "filter_file_sweet.filter",
    };

    Unbinder unbinder;
    Publisher publisher;

    @BindView(R.id.multi_pk_beauty_tool)
    MultiPkBeautyFaceToolBox beautyFaceToolBox;

    @BindView(R.id.rl_preview_container)
    RelativeLayout rlPreviewContainer;
    @BindView(R.id.rl_preview_container_inner)
    RelativeLayout mRlPreviewContainerInner;

    protected View rootView;
    private YLKCamera camera;
    private CameraView cameraView;
    private CameraSurfaceView surfaceView;
    private PreviewParams cameraConfig;
    /**
     * Set in onPause(), so onResume() restarts the preview only after a real pause and not on the
     * first resume.
     */
    private boolean isPaused = false;

    public static MultiPreviewFragment newInstance() {
        return new MultiPreviewFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(MultiPkViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status bar is darkened while the preview is shown, and onDestroyView() sets it back
        // to transparent.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setStatusBarColorRes(R.color.black_60);
        }
        rootView = inflater.inflate(R.layout.fragment_multi_pk_preview, null);
        unbinder = ButterKnife.bind(this, rootView);
        viewModel.getRoleLiveData().observe(getViewLifecycleOwner(), r -> handleStateChange(r));
        bindCamera();
        initBeautyFaceToolBox();
        applyBeautyParams();
        // Filter files are copied from the "filter" assets on a background executor, only outside
        // mobile live and only for a logged-in user; a logged-out user gets the login check and no
        // copy.
        if (!viewModel.isMobileLive()) {
            if (!LoginHelper.isLoggedIn()) {
                LoginGuard.checkLogin(getActivity());
            } else {
                SchedulerProvider.getInstance().getExecutorService().execute(() -> saveFilterConfig());
            }
        }
        return rootView;
    }

    private void handleStateChange(ChannelIdMessage msg) {
        // The message content is ignored; any non-null value removes this fragment.
        if (msg != null) {
            removeSelf();
        }
    }

    private void saveFilterConfig() {
        AssetUtils.copyAssets(getActivity(), "filter", viewModel.getFilterDirectoryPathOf(getActivity()));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindCamera() {
        publisher = viewModel.getPublisher();

        // Without a publisher the camera fields stay null, and the null checks in the other
        // methods skip the camera and surface-view work.
        if (publisher == null) {
            return;
        }
        // 先获取camera，然后获取cameraView
        camera = publisher.getCamera();
        cameraView = camera.getCameraView();
        // The surface view that receives the beauty and filter settings is the camera view's first
        // child.
        surfaceView = (CameraSurfaceView) camera.getCameraView().getChildAt(0);

        cameraView.setZOrderOnTop(true);
        cameraView.setZOrderMediaOverlay(true);
        // An open camera is stopped first, because startPreview() only starts a camera that is not
        // open; this lets the new parameters take effect.
        if (camera.isCameraOpen()) {
            camera.stopPreview();
        }
        // The facing comes from the saved front-camera preference.
        cameraConfig = new PreviewParams(720, 1080, 24, viewModel.loadFrontCameraPref() ? CameraUtils.CameraFacing.FacingFront : CameraUtils.CameraFacing.FacingBack, true, CameraInterface.CameraResolutionMode.CAMERA_RESOLUTION_RANGE_MODE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRlPreviewContainerInner.setOutlineProvider(new RoundRectOutlineProvider(ScreenUtils.dpToPx(getContext(), 10.0f)));
            mRlPreviewContainerInner.setClipToOutline(true);
        }
        // startPreview() adds the camera view only when it has no parent, so the container is
        // emptied first.
        mRlPreviewContainerInner.removeAllViews();
        mRlPreviewContainerInner.setOnTouchListener((view, event) -> dispatchTouch(view, event));
        // 启动预览
        startPreview(cameraConfig);
    }

    private boolean dispatchTouch(View view, MotionEvent event) {
        // Returning false leaves the touch unconsumed by the listener, so the container's normal
        // touch handling still runs.
        cameraView.dispatchTouch(event);
        return false;
    }

    private void initBeautyFaceToolBox() {
        beautyFaceToolBox.setViewModel(viewModel);
        beautyFaceToolBox.setBeautyFaceFilterStyle(viewModel.getLiveMediaSetting());
        beautyFaceToolBox.setBeautyParamProgress(viewModel.getBeautyFaceParam());
        beautyFaceToolBox.setThinParamProgress(viewModel.getThinFaceParam());
        beautyFaceToolBox.setBeautyFaceConfigChangedListener(new MultiPkBeautyFaceToolBox.BeautyConfigListener() {
            @Override
            public void onFilterSelected(int style) {
                setFilter(style);
                // Style 0, meaning no filter, also resets both sliders and both levels to zero.
                if (style == 0) {
                    beautyFaceToolBox.setBeautyParamProgress(0);
                    beautyFaceToolBox.setThinParamProgress(0);
                    setBeautyLevel(0);
                    setThinFaceLevel(0);
                }
            }

            @Override
            public void onBrightnessChanged(int brightness) {
                setBeautyLevel(brightness);
            }

            @Override
            public void onThinChanged(int thinParam) {
                setThinFaceLevel(thinParam);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the preview only if onPause() marked it paused and a config exists.
        if (isPaused) {
            if (cameraConfig != null && mRlPreviewContainerInner != null) {
                startPreview(cameraConfig);
            }
            isPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        if (camera != null && mRlPreviewContainerInner != null) {
            camera.stopPreview();
            // With the camera view removed, onResume's startPreview() finds it without a parent
            // and adds it back.
            mRlPreviewContainerInner.removeAllViews();
        }
    }

    void applyBeautyParams() {
        if (surfaceView != null) {
            surfaceView.setFilterType(FilterType.BeautyFace);
            // Stored values are divided by 100: a stored 60 becomes 0.6.
            surfaceView.setThinFaceParam(viewModel.getThinFaceParam() / 100f);
            surfaceView.setBeautyParam(viewModel.getBeautyFaceParam() / 100f);
            setFilter(viewModel.getFilterIndex());
        }
    }

    public void setFilter(int position) {
        if (position != 0) {
            // position must be between 0 and FILTER_FILES.length or this index is out of range; if
            // the file is missing, the current lookup table stays in place.
            String path = viewModel.getFilterDirectoryPath(getContext()) + File.separator + FILTER_FILES[position - 1];
            File file = new File(path);
            if (file.exists()) {
                if (surfaceView != null) {
                    surfaceView.setLookupTable(path);
                }
            }
        } else {
            if (surfaceView != null) {
                //noFilter
                surfaceView.setLookupTable(null);
            }
        }
    }

    public void setBeautyLevel(int beautyParams) {
        if (surfaceView != null) {
            surfaceView.setBeautyParam(beautyParams / 100f);
        }
    }

    public void setThinFaceLevel(int thinFaceParam) {
        if (surfaceView != null) {
            surfaceView.setThinFaceParam(thinFaceParam / 100f);
        }
    }

    private void startPreview(PreviewParams param) {
        if (camera != null) {
            // The view is added only when it has no parent, so repeated calls do not add it twice;
            // the camera starts only if it is not already open.
            if (cameraView != null && cameraView.getParent() == null) {
                mRlPreviewContainerInner.addView(cameraView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            if (!camera.isCameraOpen()) {
                camera.startPreview(param);
            }
        }
    }

    private void stopPreview() {
        if (camera != null) {
            camera.stopPreview();

            if (cameraView != null && mRlPreviewContainerInner != null) {
                mRlPreviewContainerInner.removeAllViews();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setStatusBarColorRes(R.color.transparent);
        }
        super.onDestroyView();
        stopPreview();
        try {
            // Exceptions from unbind() are printed and not rethrown, so the teardown finishes.
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed here and switches to voice live.
        switchToVoiceLive();
        return true;

    }

    @OnClick({R.id.btn_start_live, R.id.rl_preview_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_start_live:
                beautyFaceToolBox.applyBeautyParams();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(this);
                try {
                    // commitNow() removes the fragment synchronously; the preview is stopped and
                    // null is set on the restart LiveData only if it succeeds. Any failure is
                    // logged and skips both steps.
                    fragmentTransaction.commitNow();
                    stopPreview();
                    viewModel.getRestartLiveData().setValue(null);
                } catch (Exception e) {
                    Logger.error(this, e);

                }
                break;
            case R.id.rl_preview_container:
                switchToVoiceLive();
                break;
        }
    }

    private void switchToVoiceLive() {
        // Voice live is chosen before the preview stops and the fragment leaves.
        viewModel.setPkLiveType(MultiPkLiveType.VOICE_LIVE);
        stopPreview();
        removeSelf();
    }

    private void removeSelf() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        // This commit is asynchronous, unlike the commitNow() used by the start-live button.
        fragmentTransaction.commit();
    }

    @TargetApi(21)
    public class RoundRectOutlineProvider extends ViewOutlineProvider {
        private float radius;

        RoundRectOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The outline covers the whole view with corners of the given radius; bindCamera()
            // passes 10 dp converted to pixels.
            int width = view.getWidth();
            int height = view.getHeight();
            Rect rect = new Rect(0, 0, width, height);
            outline.setRoundRect(rect, radius);
        }
    }
}
