/*
 * Hosts the PK channel room screen inside an IME-aware root layout. setupViews builds a portrait
 * layout with the main panel, side panel and floating view, and starts preloading gift images in
 * the background. Orientation changes destroy the current PkLayout and build a portrait or
 * landscape one. The single PkComponents instance, the panels and the floating view are rebound to
 * each new layout. Lifecycle events, IME show and hide, subchannel switches and back presses are
 * passed to whichever layout is current.
 */
package com.yy.a.velrilor.activity.channel;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.app.appmodel.pojo.GiftItem;
import com.yy.appmodel.util.KeyboardUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.activity.channel.pk.LandscapePkLayout;
import com.yy.a.velrilor.activity.channel.pk.PkComponents;
import com.yy.a.velrilor.activity.channel.pk.PkLayout;
import com.yy.a.velrilor.activity.channel.pk.PkMainPanel;
import com.yy.a.velrilor.activity.channel.pk.PkSidePanel;
import com.yy.a.velrilor.activity.channel.pk.PortraitPkLayout;
import com.yy.a.velrilor.activity.channel.pk.floating.PkFloatingView;
import com.yy.a.velrilor.channel.BackPressHandler;
import com.yy.a.velrilor.channel.ChannelTemplate;
import com.yy.a.velrilor.util.image.BitmapCache;
import com.yy.a.widget.ImeAwareRelativeLayout;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

public class PkChannelTemplateUI extends ChannelTemplate implements
        ChannelCallback.SubSessionChanged,
        BackPressHandler,
        ImeAwareRelativeLayout.ImeListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String ARG_SID = "SID";
    public static final String ARG_SUB_SID = "SUB_SID";
    private long sid;
    private long subSid;
    private long pendingSid;
    private ImeAwareRelativeLayout imeLayout;
    private PkLayout pkLayout;
    private PkComponents pkComponents;
    private PkMainPanel pkMainPanel;
    private PkSidePanel pkSidePanel;
    /**
     * Layout params taken from the portrait layout before switching to landscape and handed to the
     * next portrait layout; null until the first landscape switch.
     */
    private ViewGroup.MarginLayoutParams savedLayoutParams;
    private PkFloatingView pkFloatingView;
    private boolean initialized = false;

    public static PkChannelTemplateUI newInstance(long sid, long subSid) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_SID, sid);
        arguments.putLong(ARG_SUB_SID, subSid);
        PkChannelTemplateUI fragment = new PkChannelTemplateUI();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 for a missing key, so a fragment created without newInstance
        // gets ids of 0.
        sid = getArguments().getLong(ARG_SID);
        subSid = getArguments().getLong(ARG_SUB_SID);
        // Created once per fragment and reused by every layout built later.
        pkComponents = new PkComponents(getActivity());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pk_channel_template;
    }

    @Override
    public void setupViews(View root) {
        imeLayout = (ImeAwareRelativeLayout) root;
        imeLayout.setImeListener(this);
        // The root is emptied first so only the current layout's views are attached.
        imeLayout.removeAllViews();
        pkLayout = new PortraitPkLayout(imeLayout, this, (BaseFragmentActivity) getActivity(), sid, subSid);
        imeLayout.addView(pkLayout.getRootView());
        ViewGroup mainStage = (ViewGroup) imeLayout.findViewById(R.id.pk_channel_main_stage);
        RelativeLayout rootContainer = (RelativeLayout) imeLayout.findViewById(R.id.channel_root_container);
        AppModel.INSTANCE.getPkManager().checkoutMyGift(1);
        pkMainPanel = new PkMainPanel(getActivity(), mainStage);
        pkSidePanel = new PkSidePanel(getActivity(), mainStage);
        pkFloatingView = new PkFloatingView(SelfInfoModel.uid(), getActivity(), rootContainer);

        pkLayout.attachComponents(pkComponents);
        // AsyncTask.execute runs the loop off the main thread, on AsyncTask's serial executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                preloadGiftImages();
            }
        });
    }

    private void preloadGiftImages() {
        for (GiftItem item : AppModel.INSTANCE.getPkManager().getGiftItems()) {
            BitmapCache.getInstance().preload(item.getImageUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtil.register(getActivity());
        pkLayout.onResume();
        pkMainPanel.onResume();
        pkSidePanel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pkLayout.onPause();
        pkMainPanel.onPause();
        pkSidePanel.onPause();
    }

    @Override
    public void onDestroyView() {
        // The layout, floating view and side panel are released before super tears down the view.
        pkLayout.destroy();
        pkFloatingView.release();
        pkSidePanel.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.debug(this, "-- onConfigurationChanged --");
        // While the activity is paused or its state is saved, no rebuild happens and the current
        // layout is kept as it is.
        if (((BaseFragmentActivity) getActivity()).isPaused() || ((BaseFragmentActivity) getActivity()).isStateSaved()) {
            return;
        }
        // Orientations other than landscape and portrait leave the layout untouched.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rebuildLandscapeLayout(newConfig);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rebuildPortraitLayout(newConfig);
        }
    }

    private void rebuildPortraitLayout(Configuration newConfig) {
        // Order matters: the resources are reset and the old layout destroyed, then the components
        // are bound to the new binding before the root is swapped in. The new config goes to the
        // layout helper, the components are attached and their state is reset, and onResume is
        // called because the new layout never saw a resume.
        resetConfiguration();
        pkLayout.destroy();
        pkLayout = new PortraitPkLayout(imeLayout, this, (BaseFragmentActivity) getActivity(), sid, subSid);
        // Binds to the binding of the layout that has just replaced the destroyed one.
        // pkComponents is created once in onCreate and outlives every layout.
        pkComponents.bind(pkLayout.getBinding());
        imeLayout.removeAllViews();
        imeLayout.addView(pkLayout.getRootView());
        pkComponents.layoutHelper.onConfigurationChanged(newConfig);
        pkComponents.refresh();
        pkLayout.attachComponents(pkComponents);
        pkComponents.stateHelper.reset();
        pkLayout.onResume();
        // Restores the params saved by the last landscape switch, if there was one.
        if (savedLayoutParams != null) {
            pkLayout.setSavedParams(savedLayoutParams);
        }
        // The main panel and floating view move to the new main stage; false marks portrait here,
        // true in the landscape rebuild.
        pkMainPanel.attachTo((ViewGroup) pkLayout.getRootView().findViewById(R.id.pk_channel_main_stage), false);
        pkFloatingView.update(false, (ViewGroup) pkLayout.getRootView().findViewById(R.id.pk_channel_main_stage));
    }

    private void rebuildLandscapeLayout(Configuration newConfig) {
        resetConfiguration();
        // Read before destroy, because the params come from the portrait layout that is about to
        // be replaced.
        savedLayoutParams = pkLayout.getSavedParams();
        pkLayout.destroy();
        pkLayout = new LandscapePkLayout(imeLayout, this, (BaseFragmentActivity) getActivity(), sid, subSid);
        pkComponents.bind(pkLayout.getBinding());
        imeLayout.removeAllViews();
        imeLayout.addView(pkLayout.getRootView());
        pkComponents.layoutHelper.onConfigurationChanged(newConfig);
        pkComponents.refresh();
        pkLayout.attachComponents(pkComponents);
        pkComponents.stateHelper.reset();
        pkLayout.onResume();
        pkMainPanel.attachTo((ViewGroup) pkLayout.getRootView().findViewById(R.id.pk_channel_main_stage), true);
        pkFloatingView.update(true, (ViewGroup) pkLayout.getRootView().findViewById(R.id.pk_channel_main_stage));
    }

    public void resetConfiguration() {
        // Replaces the activity's resource configuration with a fresh one set by setToDefaults,
        // before the new layout is built.
        Resources resources = getActivity().getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public void onImeShown() {
        // The layout reacts to the keyboard first, then the components' IME handler.
        pkLayout.onImeShown();
        pkComponents.imeHandler.onImeShown();
    }

    @Override
    public void onImeHidden() {
        pkLayout.onImeHidden();
        pkComponents.imeHandler.onImeHidden();
    }

    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result, long sid) {
        // Only successful switches are forwarded, and only once a layout exists.
        if (result == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess && pkLayout != null) {
            pkLayout.onSubChannelSwitched();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns the layout's answer, which tells the caller whether the press was handled.
        return pkLayout.onBackPressed();
    }

}
