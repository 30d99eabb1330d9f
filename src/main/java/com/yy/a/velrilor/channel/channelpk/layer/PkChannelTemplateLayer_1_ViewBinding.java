/*
 * Wires the inflated layout of PkChannelTemplateLayer_1 into its input stub, tap-catching overlay,
 * red-packet view and activity pop window fields by resource id. The overlay gets a debounced
 * click listener that forwards to target.onClick(), which hides the input. unbind() nulls these
 * fields, detaches the listener, and throws if called a second time.
 */
package com.yy.a.velrilor.channel.channelpk.layer;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelpk.activity.redpackage.SpringRedPackageView;
import com.yy.a.velrilor.channel.widget.ActWebPopWindow;

public class PkChannelTemplateLayer_1_ViewBinding implements Unbinder {
    private PkChannelTemplateLayer_1 target;

    /**
     * Kept apart from target.imeControl so the listener can still be detached after that field is
     * cleared.
     */
    private View imeControlView;

    @UiThread
    public PkChannelTemplateLayer_1_ViewBinding(final PkChannelTemplateLayer_1 target, View source) {
        this.target = target;

        View view;
        // The stub field is bound as a ViewStub; the target inflates it itself later, and a
        // missing id fails here.
        target.vsInput = Utils.findRequiredViewAsType(source, R.id.vs_input, "field 'vsInput'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.view_ime_control, "field 'imeControl' and method 'onClick'");
        target.imeControl = view;
        imeControlView = view;
        // Debounced, so repeated quick taps on the overlay reach onClick() once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.redPackageView = Utils.findRequiredViewAsType(source, R.id.act_red_envelope, "field 'redPackageView'", SpringRedPackageView.class);
        target.actWebPopWindow = Utils.findRequiredViewAsType(source, R.id.act_web_popwindow, "field 'actWebPopWindow'", ActWebPopWindow.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkChannelTemplateLayer_1 target = this.target;
        // A null target means unbind() has already run, so the second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vsInput = null;
        target.imeControl = null;
        target.redPackageView = null;
        target.actWebPopWindow = null;

        // Detaching the listener drops the anonymous listener's hold on the target.
        imeControlView.setOnClickListener(null);
        imeControlView = null;
    }
}
