/*
 * Fragment that lays playback controls over a channel. The controls are a bottom ActionView with
 * four actions and the support action bar, which shows the channel name and number. Controls start
 * visible and auto-hide after five seconds. Root taps toggle both in portrait, or only the action
 * bar otherwise. In landscape the options menu adds a full-screen item and a more item, which
 * opens a lazily built popup that reuses the action classes through MenuItemWrapper. Each action
 * reads ChannelDefaultViewModel whenever it is drawn and calls into it when clicked, while
 * LiveData observers refresh the title and the action row.
 */
package com.yy.a.velrilor.channel.media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTypeNameMessage;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.velrilor.widget.ActionView.ActionItem;
import com.yy.a.velrilor.widget.menu.MenuBuilder;
import com.yy.a.velrilor.widget.menu.MenuItemImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DefaultActionFragment extends ChannelTemplate<ChannelDefaultViewModel> {

    /**
     * Bottom row of action buttons, set by the binder during ButterKnife.bind in onCreateView and
     * cleared again on unbind.
     */
    @BindView(R.id.view_bottom_menu)
    ActionView actionView;
    private View rootView;

    /**
     * Host activity's support action bar, cached in onCreateView; null when the activity provides
     * none, and updateTitle returns early in that case.
     */
    private ActionBar actionBar;

    /**
     * Main-looper handler used only to schedule hideRunnable, so the auto-hide runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            hideControls();
        }
    };
    /**
     * Popup for the landscape more item, built on first use in onOptionsItemSelected and reused
     * afterwards.
     */
    private MenuBuilder moreMenu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(ChannelDefaultViewModel.class);
        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_default_action_view, null);
        ButterKnife.bind(this, rootView);
        // Each action reads the view model whenever the ActionView asks for its icon, text or
        // color, so a refresh is enough to redraw state.
        List<ActionItem> actions = new ArrayList<>();
        actions.add(new FullScreenAction());
        actions.add(new AudioAction());
        actions.add(new HangUpAction());
        actions.add(new QuitAction());
        actionView.setActions(actions);

        // Assumes the host is an AppCompatActivity; the cast fails for any other activity.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setLogo(R.drawable.actionbar_white_logo_with_back);

            // Clears any custom view so the logo, title and subtitle are what the bar shows.
            actionBar.setCustomView((View) null);
            actionBar.setDisplayShowCustomEnabled(false);

            // Hidden here, then shown again by showControls below together with the ActionView.
            actionBar.hide();
        }
        // Must run after actionBar is assigned, since updateTitle returns early while it is null.
        updateTitle();

        showControls();
        // Any non-null message refreshes the title, which is read again from the view model's
        // channel info rather than taken from the message.
        viewModel.getConnectLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelTypeNameMessage>() {
            @Override
            public void onChanged(@Nullable ChannelTypeNameMessage message) {
                onChannelNameChanged(message);
            }

            void onChannelNameChanged(@Nullable ChannelTypeNameMessage message) {
                if (message != null) {
                    updateTitle();
                }
            }
        });
        // Only non-null values matter; refresh makes every action re-query its icon and text, so
        // the audio button follows the new mic state.
        viewModel.getMicOpenLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isOpen) {
                onMicOpenChanged(isOpen);
            }

            void onMicOpenChanged(@Nullable Boolean isOpen) {
                if (isOpen != null) {
                    if (actionView != null) {
                        actionView.refresh();
                    }
                }
            }
        });
        // Auto-hide after 5000 ms. onDestroyView() removes this callback, so it cannot fire after
        // that.
        handler.postDelayed(hideRunnable, 5000);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Title is the channel name and subtitle the channelInfo.version number, formatted with
     * Locale.ENGLISH so the digits stay ASCII; nothing changes when the action bar or channel info
     * is missing.
     */
    private void updateTitle() {
        TypeInfo.ChannelInfo channelInfo = viewModel.getChannelInfo();
        if (actionBar == null || channelInfo == null) {
            return;
        }
        actionBar.setTitle(channelInfo.channelName);
        actionBar.setSubtitle(String.format(Locale.ENGLISH, "频道号: %d", channelInfo.version));
    }

    @OnClick
    public void onClick(View view) {
        // Only clicks whose view id is fragment_channel_action_view are handled; any other id is
        // ignored.
        if (view.getId() == R.id.fragment_channel_action_view) {
            // Portrait toggles the action bar and ActionView together, keyed on whether the
            // ActionView is shown; any other requested orientation toggles the action bar alone.
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (actionView.isShown()) {
                    hideControls();
                } else {
                    showControls();
                }
            } else {
                if (actionBar.isShowing()) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Makes onPrepareOptionsMenu rebuild the menu for the new orientation.
        getActivity().invalidateOptionsMenu();
        // Landscape only shows the action bar and leaves the ActionView as it was; portrait shows
        // both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            actionBar.show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showControls();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Cleared each time so items are never duplicated across repeated preparations; in
        // portrait the menu stays empty and the ActionView carries the controls.
        menu.clear();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Item id 2 is matched in onOptionsItemSelected to toggle full screen.
            MenuItem fullScreen = menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_full_screen);
            fullScreen.setIcon(R.drawable.ic_portrait_screen);
            fullScreen.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Id 8 opens the more popup; order 1 places it after the full-screen item, whose order
            // is Menu.NONE (0).
            MenuItem more = menu.add(Menu.NONE, 8, 1, R.string.menu);
            more.setIcon(R.drawable.icon_more);
            more.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            toggleFullScreen();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Handled as a back press instead of finishing directly, so the usual back handling
            // runs.
            getActivity().onBackPressed();
            return true;
        } else if (item.getItemId() == 8) {
            HiidoReporter.reportEvent("channel_more_click");
            // Built once on the first tap and kept for later taps.
            if (moreMenu == null) {
                moreMenu = createMoreMenu();
            }
            moreMenu.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private MenuBuilder createMoreMenu() {
        MenuBuilder menu = new MenuBuilder(getActivity());
        menu.setBackground(R.drawable.bg_action_bar);
        menu.setOffset(6, 0);

        // Each wrapper holds its own new action instance, so its icon and title are computed from
        // the view model whenever the popup asks for them.
        menu.addItem(new MenuItemWrapper(new HangUpAction()));
        menu.addItem(new MenuItemWrapper(new AudioAction()));
        menu.addItem(new MenuItemWrapper(new QuitAction()));

        return menu;
    }

    /**
     * showControls and hideControls always change the action bar and ActionView together;
     * hideControls is what hideRunnable, toggleFullScreen and hangUp call.
     */
    private void showControls() {
        actionBar.show();
        actionView.show();
    }

    private void hideControls() {
        actionBar.hide();
        actionView.hide();
    }

    private class QuitAction implements ActionItem {

        @Override
        public int getIconRes() {
            return R.drawable.ic_quit;
        }

        @Override
        public int getTextRes() {
            return R.string.menu_quit;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public void onClick(View view) {
            requestQuit();
        }
    }

    private void requestQuit() {
        // Quit is signalled by setting the view model's speak LiveData to true synchronously;
        // observers of that LiveData carry out the exit.
        viewModel.getSpeakLiveData().setValue(true);
    }

    private class FullScreenAction implements ActionItem {

        /**
         * While speaking is not allowed, this action shows a disabled icon and opaque grey text
         * (0xff999999) and ignores clicks.
         */
        @Override
        public int getIconRes() {
            if (viewModel.isSpeakingAllowed()) {
                return R.drawable.ic_full_screen;
            } else {
                return R.drawable.ic_full_screen_disable;
            }
        }

        @Override
        public int getTextRes() {
            return R.string.menu_full_screen;
        }

        @Override
        public int getTextColor() {
            return viewModel.isSpeakingAllowed() ? Color.WHITE : 0xff999999;
        }

        @Override
        public void onClick(View view) {
            if (viewModel.isSpeakingAllowed()) {
                toggleFullScreen();
            }
        }
    }

    private void toggleFullScreen() {
        // Controls are hidden first; an orientation that is neither landscape nor portrait then
        // leaves the orientation unchanged.
        hideControls();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewModel.changeToPortrait();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewModel.changeToLandscape();
        }
    }

    private class AudioAction implements ActionItem {

        public AudioAction() {
        }

        @Override
        public int getIconRes() {

            // With live infos present the icon follows isSpeakingAllowed; with none it follows
            // isStreaming, e.g. no live infos while streaming gives ic_pause. The two conditions
            // exclude each other, so exactly one of them decides the result.
            int res = R.drawable.ic_play;
            if (!CollectionUtils.isEmpty(viewModel.getLiveInfos())) {
                res = viewModel.isSpeakingAllowed() ? R.drawable.ic_audio_only : R.drawable.ic_play;
            }
            if (CollectionUtils.isEmpty(viewModel.getLiveInfos())) {
                res = viewModel.isStreaming() ? R.drawable.ic_pause : R.drawable.ic_play;
            }
            return res;
        }

        @Override
        public int getTextRes() {

            // Chosen by the same two cases as the icon.
            int res = R.string.menu_audio_only;
            if (!CollectionUtils.isEmpty(viewModel.getLiveInfos())) {
                res = viewModel.isSpeakingAllowed() ? R.string.menu_audio_only : R.string.menu_audio_only_off;
            }
            if (CollectionUtils.isEmpty(viewModel.getLiveInfos())) {
                res = viewModel.isStreaming() ? R.string.mute_audio_off : R.string.mute_audio_on;
            }
            return res;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public void onClick(View view) {
            // With live infos it calls enableSpeaking or disableSpeaking by isSpeakingAllowed;
            // with none it reports an event and toggles streaming.
            if (!CollectionUtils.isEmpty(viewModel.getLiveInfos())) {
                if (viewModel.isSpeakingAllowed()) {
                    viewModel.enableSpeaking();
                } else {
                    viewModel.disableSpeaking();
                }
            } else {
                HiidoReporter.reportEvent("discover_channel_only_audio");
                if (viewModel.isStreaming()) {
                    viewModel.stopStreaming();
                } else {
                    viewModel.startStreaming();
                }
            }
            // Redraws every action so this button's icon and text reflect the state just changed.
            actionView.refresh();
        }
    }

    private class HangUpAction implements ActionItem {

        @Override
        public int getIconRes() {
            return R.drawable.ic_on_hook;
        }

        @Override
        public int getTextRes() {
            return R.string.menu_hook;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public void onClick(View view) {
            hangUp();
        }
    }

    /**
     * Steps run as hide controls, re-enable speaking, stop streaming, signal init, stop media.
     * postValue delivers on the main thread later, so when called from a click its observers run
     * after stopMedia has returned.
     */
    private void hangUp() {
        hideControls();
        viewModel.enableSpeaking();
        viewModel.stopStreaming();
        viewModel.getInitLiveData().postValue(true);
        viewModel.stopMedia();
    }

    /**
     * Adapts an ActionItem to the popup menu: title and icon come from the action and clicks go to
     * its onClick; the action's text color is not used.
     */
    private class MenuItemWrapper extends MenuItemImpl {

        ActionItem action;

        MenuItemWrapper(ActionItem action) {
            this.action = action;
        }

        @Override
        protected String getTitle(Context context) {
            return context.getString(action.getTextRes());
        }

        @Override
        protected int getIconResId() {
            return action.getIconRes();
        }

        @Override
        public void onClick(View v) {
            action.onClick(v);
        }


    }
}
