/*
 * Binds the share dialog's three buttons so that each debounced click calls onViewClicked on the
 * dialog, and unbind removes those listeners again.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.sharedialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class MobileLiveShareImgDialog_ViewBinding implements Unbinder {
    private MobileLiveShareImgDialog target;

    private View weiboView;
    private View weixinView;
    private View pyqView;

    @UiThread
    public MobileLiveShareImgDialog_ViewBinding(final MobileLiveShareImgDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.live_share_weibo, "method 'onViewClicked'");
        weiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_share_weixin, "method 'onViewClicked'");
        weixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_share_pyq, "method 'onViewClicked'");
        pyqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind a second time throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing each listener stops the buttons from holding a reference back to the dialog.
        weiboView.setOnClickListener(null);
        weiboView = null;
        weixinView.setOnClickListener(null);
        weixinView = null;
        pyqView.setOnClickListener(null);
        pyqView = null;
    }
}
