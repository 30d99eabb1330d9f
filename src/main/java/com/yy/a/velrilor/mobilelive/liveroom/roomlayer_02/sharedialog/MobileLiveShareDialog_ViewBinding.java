/*
 * Routes clicks on the seven share buttons of a MobileLiveShareDialog to its onViewClicked. The
 * constructor finds each button by id and throws when one is missing. It keeps each button in a
 * field and attaches a debounced listener to it. unbind detaches all seven listeners and may be
 * called only once.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.sharedialog;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class MobileLiveShareDialog_ViewBinding implements Unbinder {
    /**
     * The dialog that receives the clicks. It is null after unbind, which makes a second unbind
     * throw.
     */
    private MobileLiveShareDialog target;

    /**
     * No fields of the dialog are set here. These references exist only so unbind can reach the
     * buttons again.
     */
    private View weiboButtonView;
    private View weixinButtonView;
    private View pyqButtonView;
    private View qqButtonView;
    private View qqZoneButtonView;
    private View copyLinkButtonView;
    private View fjpButtonView;

    @UiThread
    public MobileLiveShareDialog_ViewBinding(final MobileLiveShareDialog target, View view) {
        this.target = target;

        View boundView;
        // The description names the method, so a missing id reports which handler needed it.
        boundView = Utils.findRequiredView(view, R.id.live_share_weibo, "method 'onViewClicked'");
        weiboButtonView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every button goes to the same handler, which picks the action from v.getId().
                target.onViewClicked(v);
            }
        });
        boundView = Utils.findRequiredView(view, R.id.live_share_weixin, "method 'onViewClicked'");
        weixinButtonView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        boundView = Utils.findRequiredView(view, R.id.live_share_pyq, "method 'onViewClicked'");
        pyqButtonView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        boundView = Utils.findRequiredView(view, R.id.live_share_qq, "method 'onViewClicked'");
        qqButtonView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        boundView = Utils.findRequiredView(view, R.id.live_share_qqzone, "method 'onViewClicked'");
        qqZoneButtonView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        boundView = Utils.findRequiredView(view, R.id.live_share_fzlj, "method 'onViewClicked'");
        copyLinkButtonView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // fjp is bound like the other buttons and reaches onViewClicked with its own id.
        boundView = Utils.findRequiredView(view, R.id.live_share_fjp, "method 'onViewClicked'");
        fjpButtonView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Checks the field directly. With no fields of the dialog to clear, no local copy of
        // target is needed.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Removing each listener drops that listener's reference to the dialog. The buttons stay
        // in the layout.
        weiboButtonView.setOnClickListener(null);
        weiboButtonView = null;
        weixinButtonView.setOnClickListener(null);
        weixinButtonView = null;
        pyqButtonView.setOnClickListener(null);
        pyqButtonView = null;
        qqButtonView.setOnClickListener(null);
        qqButtonView = null;
        qqZoneButtonView.setOnClickListener(null);
        qqZoneButtonView = null;
        copyLinkButtonView.setOnClickListener(null);
        copyLinkButtonView = null;
        fjpButtonView.setOnClickListener(null);
        fjpButtonView = null;
    }
}
