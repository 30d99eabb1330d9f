package com.yy.a.velrilor.activity.channel.pk;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yy.a.appmodel.AppServices;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.velrilor.activity.channel.pk.PkChannelController;
import com.yy.velrilor.activity.channel.pk.PkChannelMediaFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One orientation of the older PK room: its layout with the PK video (PkChannelMediaFragment), the
 * PK info bar (PkFragment) shown over the split video while a PK runs, and one panel at a time, the
 * PK gift page or the combat-team page, opened from the actions over the video. The room hands
 * itself to the video screen as its PkChannelController.
 */
public abstract class PkController implements PkChannelController, PkCallback.PkInfo {

    protected final AppCompatActivity activity;
    private final View rootView;
    private final View infoView;
    private final View panelView;
    private final PkChannelMediaFragment mediaFragment = new PkChannelMediaFragment();
    private final PkFragment infoFragment = new PkFragment();
    private final PkGiftFragmentV2 giftFragment = new PkGiftFragmentV2();
    private final PkCombatTeamFragmentV2 teamFragment = new PkCombatTeamFragmentV2();
    private final List<ActionView.ActionItem> actions = new ArrayList<>();
    private int panel = PkViewState.PANEL_NONE;
    private boolean barsShown = true;

    /** sid/subSid name the room's channel; the room shows the channel the user is in (the activity joins it). */
    protected PkController(AppCompatActivity activity, long sid, long subSid, int layoutId) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(layoutId, null);
        infoView = rootView.findViewById(R.id.pk_info_container);
        panelView = rootView.findViewById(R.id.pk_panel_container);
        actions.add(new PanelAction(R.drawable.pk_default_gift, PkViewState.PANEL_GIFT));
        actions.add(new PanelAction(R.drawable.pk_join_left_team, PkViewState.PANEL_TEAM));
    }

    /** The media screen's layout for this orientation (compact or full). */
    protected abstract void applyMediaLayout(PkChannelMediaFragment media);

    /** The expand button over the full video was pressed (no panel open). */
    protected abstract void onExpandClick();

    public View getRootView() {
        return rootView;
    }

    /** Puts the room's pages into this layout (shown as the activity's content) and takes over state. */
    public void bindState(PkViewState state) {
        panel = state.panel;
        barsShown = state.barsShown;
        fragments().beginTransaction()
                .replace(R.id.pk_media_container, mediaFragment)
                .replace(R.id.pk_info_container, infoFragment)
                .replace(R.id.pk_panel_container, giftFragment)
                .add(R.id.pk_panel_container, teamFragment)
                .commitNowAllowingStateLoss();
        showPanel(panel);
    }

    /** The state to hand to the next orientation's controller. */
    public PkViewState snapshot() {
        PkViewState state = new PkViewState();
        state.panel = panel;
        ActionBar bar = activity.getSupportActionBar();
        state.barsShown = bar == null ? barsShown : bar.isShowing();
        return state;
    }

    /** The pages' views exist now: the video screen gets the room and this orientation's layout. */
    public void onResume() {
        NotificationCenter.INSTANCE.addObserver(this);
        View media = rootView.findViewById(R.id.pk_media_container);
        mediaFragment.setContainerView(media);
        mediaFragment.bindChannelInfo(this);
        applyMediaLayout(mediaFragment);
        showBars(barsShown);
    }

    public void onPause() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    /** Takes the room's pages out of the activity (not after it is destroyed: they go with it). */
    public void release() {
        NotificationCenter.INSTANCE.removeObserver(this);
        FragmentManager fragments = fragments();
        if (!fragments.isDestroyed()) {
            fragments.beginTransaction().remove(mediaFragment).remove(infoFragment).remove(giftFragment)
                    .remove(teamFragment).commitNowAllowingStateLoss();
        }
    }

    /** Back closes an open panel first. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && panel != PkViewState.PANEL_NONE) {
            showPanel(PkViewState.PANEL_NONE);
            return true;
        }
        return false;
    }

    /** The room shows again: the bars over the video and its streams come back. */
    public void onShow() {
        showBars(true);
        mediaFragment.restartVideos();
    }

    /** The room is hidden: the bars go and the channel's video pauses. */
    public void onHide() {
        showBars(false);
        mediaFragment.stopVideoIfIdle();
    }

    private void showBars(boolean shown) {
        barsShown = shown;
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null) {
            if (shown) {
                bar.show();
            } else {
                bar.hide();
            }
        }
        if (shown) {
            mediaFragment.resumeActions();
        } else {
            mediaFragment.hideActions();
        }
    }

    @Override
    public void onPkInfo(PkRoomState state) {
        if (mediaFragment.getView() != null) {
            applyMediaLayout(mediaFragment);
        }
    }

    @Override
    public boolean isReady() {
        return AppServices.INSTANCE.channelModel().isInChannel() && mediaFragment.isResumed();
    }

    @Override
    public boolean isPkActive() {
        return AppServices.INSTANCE.pkModel().isPkRunning();
    }

    @Override
    public List<ActionView.ActionItem> getActions() {
        return actions;
    }

    @Override
    public View getActionView() {
        return infoView;
    }

    /** The expand button over the video: an open panel closes first. */
    @Override
    public void handleClick() {
        if (panel != PkViewState.PANEL_NONE) {
            showPanel(PkViewState.PANEL_NONE);
        } else {
            onExpandClick();
        }
    }

    private void showPanel(int which) {
        panel = which;
        panelView.setVisibility(which == PkViewState.PANEL_NONE ? View.GONE : View.VISIBLE);
        fragments().beginTransaction()
                .show(which == PkViewState.PANEL_GIFT ? giftFragment : teamFragment)
                .hide(which == PkViewState.PANEL_GIFT ? teamFragment : giftFragment)
                .commitNowAllowingStateLoss();
    }

    private FragmentManager fragments() {
        return activity.getSupportFragmentManager();
    }

    /** An action over the video that opens its panel, or closes it when it is the one open. */
    private class PanelAction implements ActionView.ActionItem {
        private final int icon;
        private final int which;

        PanelAction(int icon, int which) {
            this.icon = icon;
            this.which = which;
        }

        @Override
        public int getIconRes() {
            return icon;
        }

        @Override
        public int getTextRes() {
            return -1;
        }

        @Override
        public int getTextColor() {
            return -1796744;
        }

        @Override
        public void onClick(View view) {
            showPanel(panel == which ? PkViewState.PANEL_NONE : which);
        }
    }
}
