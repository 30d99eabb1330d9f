/*
 * Wires a MobileLivePreviewLayer to its inflated layout. The constructor finds each required view
 * by id in the source view, casts it where the target has a typed field, stores it on the target,
 * and attaches click listeners that forward to the target's handler methods. Every clickable view
 * is also kept in a field here so unbind can later detach its listener. The constructor runs on
 * the UI thread after the layout is inflated. unbind may be called only once; it nulls the
 * target's fields and the listeners so the views no longer reach the target.
 */
package com.yy.a.velrilor.mobilelive.livepreview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.mediaframework.CameraSurfaceView;

public class MobileLivePreviewLayer_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value marks the bindings as
     * already released, which is what makes a second unbind call throw.
     */
    private MobileLivePreviewLayer target;

    /**
     * Each view that received a click listener, kept only so unbind can remove that listener; the
     * last three have no matching field on the target because they are bound to a method alone.
     */
    private View startLiveView;
    private View addPictureView;
    private View imageCoverView;
    private View shareWeiboView;
    private View shareWeixinView;
    private View sharePyqView;
    private View viewCtrlView;
    private View previewSwitchView;
    private View beautyFaceView;
    private View previewCloseView;

    @UiThread
    public MobileLivePreviewLayer_ViewBinding(final MobileLivePreviewLayer target, View source) {
        this.target = target;

        View view;
        // The view is fetched once, untyped, so the same instance can both be cast into the typed
        // field and remembered for the listener.
        view = Utils.findRequiredView(source, R.id.btn_start_live, "field 'btnStartLive' and method 'onStartLiveClicked'");
        target.btnStartLive = Utils.castView(view, R.id.btn_start_live, "field 'btnStartLive'", Button.class);
        startLiveView = view;
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
        // double tap on start does not call onStartLiveClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartLiveClicked();
            }
        });
        target.textLiveProtocol = Utils.findRequiredViewAsType(source, R.id.tv_live_protocol, "field 'textLiveProtocol'", TextView.class);
        target.rlPreviewContainer = Utils.findRequiredViewAsType(source, R.id.rl_preview_container, "field 'rlPreviewContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.add_picture_container, "field 'addPictureContainer' and method 'onAddPictureClicked'");
        target.addPictureContainer = Utils.castView(view, R.id.add_picture_container, "field 'addPictureContainer'", LinearLayout.class);
        addPictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddPictureClicked();
            }
        });
        target.coverContainer = Utils.findRequiredViewAsType(source, R.id.cover_container, "field 'coverContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.image_cover, "field 'imageCover' and method 'onImageCoverClicked'");
        target.imageCover = Utils.castView(view, R.id.image_cover, "field 'imageCover'", ImageView.class);
        imageCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageCoverClicked();
            }
        });
        target.etLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'etLiveTitle'", EditText.class);
        target.startTimeView = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTimeView'", ImageView.class);
        // The three share buttons all go to onShareClick and pass the clicked view, so the handler
        // can tell the destinations apart only by v.
        view = Utils.findRequiredView(source, R.id.img_share_weibo, "field 'shareWeibo' and method 'onShareClick'");
        target.shareWeibo = Utils.castView(view, R.id.img_share_weibo, "field 'shareWeibo'", Button.class);
        shareWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share_weixin, "field 'shareWeixin' and method 'onShareClick'");
        target.shareWeixin = Utils.castView(view, R.id.img_share_weixin, "field 'shareWeixin'", Button.class);
        shareWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share_pyq, "field 'sharePyq' and method 'onShareClick'");
        target.sharePyq = Utils.castView(view, R.id.img_share_pyq, "field 'sharePyq'", Button.class);
        sharePyqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick(v);
            }
        });
        target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mCameraPreview'", CameraSurfaceView.class);
        target.mCameraPreviewContainer = Utils.findRequiredViewAsType(source, R.id.camera_preview_container, "field 'mCameraPreviewContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.view_ctrl, "field 'mViewCtrl' and method 'onViewClicked'");
        // mViewCtrl is stored as a plain View with no cast, so any view class in the layout is
        // accepted for this id.
        target.mViewCtrl = view;
        viewCtrlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        // From here on the views are bound to a method only: the target gets no field for them,
        // and the only reference kept is this object's own for unbind.
        view = Utils.findRequiredView(source, R.id.icon_preview_switch, "method 'onPreviewSwitched'");
        previewSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviewSwitched();
            }
        });

        view = Utils.findRequiredView(source, R.id.beauty_face_container, "method 'onBeautyFaceClicked'");
        beautyFaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBeautyFaceClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.icon_preview_close, "method 'onPreviewCloseIconCliked'");
        previewCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviewCloseIconCliked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so the fields below can still be cleared after
        // this.target is nulled; a repeated call then finds null and throws instead of running
        // twice.
        MobileLivePreviewLayer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields stops the fragment from holding on to the old view hierarchy
        // once it is torn down.
        target.btnStartLive = null;
        target.textLiveProtocol = null;
        target.rlPreviewContainer = null;
        target.addPictureContainer = null;
        target.coverContainer = null;
        target.imageCover = null;
        target.etLiveTitle = null;
        target.startTimeView = null;
        target.shareWeibo = null;
        target.shareWeixin = null;
        target.sharePyq = null;
        target.mCameraPreview = null;
        target.mCameraPreviewContainer = null;
        target.mViewCtrl = null;

        // Each anonymous listener captures target, so removing it cuts the path from the views
        // back to the target; the view reference is then dropped.
        startLiveView.setOnClickListener(null);
        startLiveView = null;
        addPictureView.setOnClickListener(null);
        addPictureView = null;
        imageCoverView.setOnClickListener(null);
        imageCoverView = null;
        shareWeiboView.setOnClickListener(null);
        shareWeiboView = null;
        shareWeixinView.setOnClickListener(null);
        shareWeixinView = null;
        sharePyqView.setOnClickListener(null);
        sharePyqView = null;
        viewCtrlView.setOnClickListener(null);
        viewCtrlView = null;
        previewSwitchView.setOnClickListener(null);
        previewSwitchView = null;
        beautyFaceView.setOnClickListener(null);
        beautyFaceView = null;
        previewCloseView.setOnClickListener(null);
        previewCloseView = null;
    }
}
