/*
 * Connects a PkChannelTemplateUI to its views: the constructor finds each required view by id in
 * source, casts it and stores it in the target's fields, then routes clicks on the minimize and
 * landscape-gift buttons to target.onClick through debouncing listeners. unbind undoes all of this
 * and may run only once; target doubles as the marker that it already has.
 */
package com.yy.a.velrilor.channel.channelpk;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class PkChannelTemplateUI_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private PkChannelTemplateUI target;

    /**
     * The two click views are kept so unbind can remove their listeners.
     */
    private View miniMizeView;
    private View giftLandscapeView;

    @UiThread
    public PkChannelTemplateUI_ViewBinding(final PkChannelTemplateUI target, View source) {
        this.target = target;

        target.textArea = Utils.findRequiredViewAsType(source, R.id.fl_channel_text_area, "field 'textArea'", FrameLayout.class);
        target.mediaArea = Utils.findRequiredViewAsType(source, R.id.fl_media_area, "field 'mediaArea'", FrameLayout.class);
        target.actionArea = Utils.findRequiredViewAsType(source, R.id.fl_action_area, "field 'actionArea'", FrameLayout.class);
        // findRequiredView throws if the id is missing from source, so the layout must contain
        // every bound view.
        View view = Utils.findRequiredView(source, R.id.iv_minimize, "field 'miniMize' and method 'onClick'");
        target.miniMize = Utils.castView(view, R.id.iv_minimize, "field 'miniMize'", ImageView.class);
        miniMizeView = view;
        // The debouncing listener drops rapid repeat clicks before they reach target.onClick.
        miniMizeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pkResultLeft = Utils.findRequiredViewAsType(source, R.id.pk_result_left, "field 'pkResultLeft'", ImageView.class);
        target.pkResultRight = Utils.findRequiredViewAsType(source, R.id.pk_result_right, "field 'pkResultRight'", ImageView.class);
        target.viewStubHook = Utils.findRequiredViewAsType(source, R.id.hook_view, "field 'viewStubHook'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.btn_gift_landscape, "field 'btnGiftLandscape' and method 'onClick'");
        target.btnGiftLandscape = Utils.castView(view, R.id.btn_gift_landscape, "field 'btnGiftLandscape'", ImageView.class);
        giftLandscapeView = view;
        giftLandscapeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PkChannelTemplateUI target = this.target;
        // Guards against a second unbind after the fields have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textArea = null;
        target.mediaArea = null;
        target.actionArea = null;
        target.miniMize = null;
        target.pkResultLeft = null;
        target.pkResultRight = null;
        target.viewStubHook = null;
        target.btnGiftLandscape = null;

        // Removing the listeners drops their references to the fragment.
        miniMizeView.setOnClickListener(null);
        miniMizeView = null;
        giftLandscapeView.setOnClickListener(null);
        giftLandscapeView = null;
    }
}
