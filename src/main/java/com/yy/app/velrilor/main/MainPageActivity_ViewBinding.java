/*
 * Wires MainPageActivity's views to its fields and clicks. The constructor finds each view by id
 * in the source view, checks its type and assigns it, and gives the four tabs and the black
 * background debounced click listeners. The clicked views are also kept here so unbind can detach
 * their listeners. unbind nulls every field it set and may run only once; a second call throws.
 */
package com.yy.app.velrilor.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.yy.velrilor.R;
import com.yy.a.velrilor.findanchor.FindAnchorButton;
import com.yy.a.widget.MessageCountTextView;
import com.yy.a.velrilor.main.wiget.BottomFunTab;

public class MainPageActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a null target marks the bindings as already released.
     */
    private MainPageActivity target;

    /**
     * Views holding click listeners, kept so unbind can remove the listeners and drop the
     * references.
     */
    private View liveTabView;
    private View callTabView;
    private View messageTabView;
    private View mineTabView;
    private View liveFollowBlackBgView;

    @UiThread
    public MainPageActivity_ViewBinding(MainPageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, using the quoted field text in its
        // message; the AsType variant also checks the class.
        target.rootView = butterknife.internal.Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.rlContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.txt_live, "field 'tabLive' and method 'onViewClicked'");
        // castView throws if the found view is not a BottomFunTab.
        target.tabLive = butterknife.internal.Utils.castView(view, R.id.txt_live, "field 'tabLive'", BottomFunTab.class);
        liveTabView = view;
        // The debouncing listener suppresses rapid repeated taps and passes the tapped view on to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.txt_call, "field 'tabCall' and method 'onViewClicked'");
        target.tabCall = butterknife.internal.Utils.castView(view, R.id.txt_call, "field 'tabCall'", BottomFunTab.class);
        callTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.txt_message, "field 'tabMessage' and method 'onViewClicked'");
        target.tabMessage = butterknife.internal.Utils.castView(view, R.id.txt_message, "field 'tabMessage'", BottomFunTab.class);
        messageTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.txt_mine, "field 'tabMine' and method 'onViewClicked'");
        target.tabMine = butterknife.internal.Utils.castView(view, R.id.txt_mine, "field 'tabMine'", BottomFunTab.class);
        mineTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern for the black background container, cast to LinearLayout.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_live_follow_black_bg, "field 'llLiveFollowBlackBg' and method 'onViewClicked'");
        target.llLiveFollowBlackBg = butterknife.internal.Utils.castView(view, R.id.ll_live_follow_black_bg, "field 'llLiveFollowBlackBg'", LinearLayout.class);
        liveFollowBlackBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The background calls the no-argument onViewClicked overload, unlike the four
                // tabs.
                target.onViewClicked();
            }
        });
        // The remaining views are bound without click handling.
        target.findAnchorButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.find_anchor_view, "field 'findAnchorButton'", FindAnchorButton.class);
        target.currentLiveFloatingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.current_live_floating_view, "field 'currentLiveFloatingView'", CurrentLiveFloatingView.class);
        target.ivFindAnchorTip = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_find_anchor_tip, "field 'ivFindAnchorTip'", ImageView.class);
        target.msgCountView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.msg_count, "field 'msgCountView'", MessageCountTextView.class);
        target.llFunTabParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_fun_tab_parent, "field 'llFunTabParent'", LinearLayout.class);
    }

    @Override
    @androidx.annotation.CallSuper
    public void unbind() {
        MainPageActivity target = this.target;
        // Guards against a second unbind, since target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields leaves the activity holding no view references after unbind.
        target.rootView = null;
        target.rlContainer = null;
        target.tabLive = null;
        target.tabCall = null;
        target.tabMessage = null;
        target.tabMine = null;
        target.llLiveFollowBlackBg = null;
        target.findAnchorButton = null;
        target.currentLiveFloatingView = null;
        target.ivFindAnchorTip = null;
        target.msgCountView = null;
        target.llFunTabParent = null;

        // Each stored view loses its listener before the reference is dropped, since each listener
        // captures target.
        liveTabView.setOnClickListener(null);
        liveTabView = null;
        callTabView.setOnClickListener(null);
        callTabView = null;
        messageTabView.setOnClickListener(null);
        messageTabView = null;
        mineTabView.setOnClickListener(null);
        mineTabView = null;
        liveFollowBlackBgView.setOnClickListener(null);
        liveFollowBlackBgView = null;
    }
}
