/*
 * Shows the channel's action buttons (collect, follow, artist profile, sub-channel) in an
 * ActionView and keeps them in step with ChannelDefaultViewModel. onCreateView inflates the view,
 * binds the view model and then builds the action list. Each ActionItem reads view model state
 * every time its text or icon is asked for, so a plain refresh is enough after favorite, follow or
 * gift changes. A successful user request rebuilds the list after a short delay, because which
 * items are present depends on view model state.
 */
package com.yy.a.velrilor.channel.channeldefault.follow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.velrilor.widget.ActionView.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends ChannelTemplate<ChannelDefaultViewModel> {

    /**
     * Root view of the fragment; refresh() makes it re-read every item's text and icon, and
     * setActions() replaces the item list.
     */
    ActionView actionView;
    /**
     * Main-looper handler, used only to post the delayed rebuild of the action list.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        actionView = (ActionView) inflater.inflate(R.layout.fragment_follow, container, false);
        // Must come before addActions(), because bindViewModel() is where viewModel is assigned
        // and addActions() reads it.
        bindViewModel();
        addActions();
        return actionView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads favorite and follow state that may have changed while the fragment was not
        // shown.
        actionView.refresh();
    }

    private void bindViewModel() {
        viewModel = getViewModel(ChannelDefaultViewModel.class);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed; the
        // Boolean values are ignored and only trigger a refresh.
        viewModel.getFollowListLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                actionView.refresh();
            }
        });
        viewModel.getGiftSentLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                actionView.refresh();
            }
        });
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelLongIntRequest>() {
            @Override
            public void onChanged(@Nullable ChannelLongIntRequest r) {
                // 请求成功后稍后刷新操作列表
                if (r != null && r.mode == 200) {

                    // Rebuilds rather than refreshes, since the follow and profile items are only
                    // added when isMicStyleSpeaker() is true and getCurrentChannelTime() is
                    // positive.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addActions();
                        }
                    }, 500);
                }
            }
        });
        // Called only after all observers are attached.
        viewModel.followCurrentUser();
        viewModel.refreshFavorites();
    }

    private void addActions() {
        // Items appear in insertion order: collect first, then the optional pair, then
        // sub-channel. For example, when getCurrentChannelTime() returns 0 the list has two items,
        // and for a speaker with a positive value it has four.
        List<ActionItem> actionItems = new ArrayList<>();

        actionItems.add(new CollectAction());

        if (viewModel.isMicStyleSpeaker() && viewModel.getCurrentChannelTime() > 0) {
            actionItems.add(new FollowAction());
            actionItems.add(new ArtistProfileAction());
        }

        actionItems.add(new SubChannelAction());

        actionView.setActions(actionItems);
    }

    /**
     * Collect toggle; text and icon come from isFavorite() at the moment they are read, so they
     * change after a refresh without rebuilding the item.
     */
    private class CollectAction implements ActionItem {

        @Override
        public int getTextRes() {
            if (viewModel.isFavorite()) {
                return R.string.action_channel_collected;
            } else {
                return R.string.action_collect_channel;
            }
        }

        @Override
        public int getTextColor() {
            return ResourceUtil.getColor2(R.color.yylive_action_text_color);
        }

        @Override
        public int getIconRes() {
            if (viewModel.isFavorite()) {
                return R.drawable.ic_collect_channel_pressed;
            } else {
                return R.drawable.ic_collect_channel_normal;
            }
        }

        @Override
        public void onClick(View view) {
            // The toggle and the report happen only when LoginGuard.checkLogin returns false.
            if (!LoginGuard.checkLogin(getActivity())) {
                viewModel.toggleFavorite();
                HiidoReporter.reportEvent("channel_collect_click");
            }
        }
    }

    /**
     * Follow toggle keyed by the id that getCurrentChannelTime() returns; the state is looked up
     * again on every call instead of being cached in the item.
     */
    private class FollowAction implements ActionItem {
        @Override
        public int getTextRes() {
            long uid = viewModel.getCurrentChannelTime();
            boolean isFollowed = viewModel.isFollowed(uid);
            if (isFollowed) {
                return R.string.unfollow;
            }
            return R.string.follow_anchor;
        }

        @Override
        public int getTextColor() {
            return ResourceUtil.getColor2(R.color.yylive_action_text_color);
        }

        @Override
        public int getIconRes() {
            long uid = viewModel.getCurrentChannelTime();
            boolean isFollowed = viewModel.isFollowed(uid);
            if (isFollowed) {
                return R.drawable.ic_follow_pressed;
            }
            return R.drawable.ic_follow_normal;
        }

        @Override
        public void onClick(View v) {
            // A true result from checkLogin ends the click with no report and no change.
            if (LoginGuard.checkLogin(getActivity())) {
                return;
            }

            HiidoReporter.reportEvent("channel_follow_click");

            long uid = viewModel.getCurrentChannelTime();
            boolean isFollowed = viewModel.isFollowed(uid);
            // Flips the current state: a followed id is set to unfollowed, and any other id is set
            // to followed.
            if (isFollowed) {
                viewModel.setFollow(uid, false);
            } else {
                viewModel.setFollow(uid, true);
            }
        }
    }

    private class ArtistProfileAction implements ActionItem {
        @Override
        public int getTextRes() {
            return R.string.action_artist_profile;
        }

        @Override
        public int getTextColor() {
            return ResourceUtil.getColor2(R.color.yylive_action_text_color);
        }

        @Override
        public int getIconRes() {
            return R.drawable.selector_artist_profile;
        }

        @Override
        public void onClick(View view) {
            HiidoReporter.reportEvent("channel_anchor_info_click");
            // Opens the detail page for the same id that the follow item uses.
            ActivityNavigator.openDetail(getActivity(), viewModel.getCurrentChannelTime());
        }
    }

    private class SubChannelAction implements ActionItem {
        @Override
        public int getTextRes() {
            return R.string.action_sub_channel;
        }

        @Override
        public int getTextColor() {
            return ResourceUtil.getColor2(R.color.yylive_action_text_color);
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_sub_channel;
        }

        @Override
        public void onClick(View view) {
            HiidoReporter.reportEvent("channel_sub_channel");
            ActivityNavigator.openSubChannelListFromContext((Context) getActivity());
        }
    }
}
