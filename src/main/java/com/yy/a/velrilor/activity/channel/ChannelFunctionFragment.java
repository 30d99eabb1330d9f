/*
 * Shows the channel function menu as an ActionView of clickable items for favoriting the channel,
 * following and viewing the first-mic user, and opening the sub-channel list. Each item computes
 * its label and icon from current model state whenever the view refreshes, so callbacks for
 * favorites, follows and video only call refresh. A mic queue change rebuilds the whole item list
 * instead, because which items exist depends on the mic queue.
 */
package com.yy.a.velrilor.activity.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.sdk.struct.channel.ChannelFavorite;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.widget.ToastUtil;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ChannelFunctionFragment extends BaseFragment implements ChannelCallback.AddRemoveFavorites,
        ChannelCallback.IRecordVideo, ChannelCallback.MicQueue, LiveCallback.FollowList, LiveCallback.FollowLive {
    ActionView actionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in actionView, which every callback below refreshes or
        // rebuilds.
        actionView = (ActionView) inflater.inflate(R.layout.ly_channel_action_view, container, false);
        buildActions();
        // Requests the follow list so the follow item can show the right label; onFollowListResult
        // refreshes the view when the list arrives.
        AppModel.INSTANCE.getLiveModel().queryFollowList();
        return actionView;
    }

    @Override
    public void onChannelAddRemoveFavorites(boolean add, boolean succ, List<ChannelFavorite> favorites) {
        Logger2.debug(this, "on add move favorite, op: %s, succ: %s", add, succ);
        actionView.refresh();
    }

    @Override
    public void onFollowListFail() {
        Logger2.error(getActivity(), "fail to get subscribe list");
    }

    @Override
    public void onFollowListResult(List<Live> liveInfos) {
        actionView.refresh();
    }

    @Override
    public void onFollowLiveFail(long liveSid, boolean follow) {
        // A failure toast appears only when the failed target equals the current first-mic uid;
        // failures for other targets are ignored.
        if (liveSid == AppModel.INSTANCE.getChannelService().getFirstMicUid()) {
            if (follow) {
                ToastUtil.show(getActivity(), getString(R.string.follow_failed));
            } else {
                ToastUtil.show(getActivity(), getString(R.string.unfollow_failed));
            }
        }
    }

    @Override
    public void onFollowLiveResult(Follow follow) {
        if (follow.uid == AppModel.INSTANCE.getChannelService().getFirstMicUid()) {
            // A followType of 1 shows the follow toast and any other value shows the cancel toast;
            // the view is refreshed in both cases, even when the uid does not match.
            if (follow.followType == 1) { //follow
                ToastUtil.show(getActivity(), getString(R.string.channel_follow_success));
            } else {
                ToastUtil.show(getActivity(), getString(R.string.channel_cancel_follow_success));
            }
        }
        actionView.refresh();
    }

    private void buildActions() {
        List<ActionView.ActionItem> items = new ArrayList<>();
        items.add(new CollectAction());
        // Example: in mic-queue style with first mic uid 1234 there are four items (collect,
        // follow, anchor info, sub channel); with no one on the first mic (uid 0), or outside
        // mic-queue style, there are two.
        if (AppModel.INSTANCE.getChannelService().isMicQueueStyle() && AppModel.INSTANCE.getChannelService().getFirstMicUid() > 0) {
            items.add(new FollowAction());
            items.add(new AnchorInfoAction());
        }
        items.add(new SubChannelAction());
        actionView.setActions(items);
    }

    @Override
    public void onStartVideoSuccess() {
        actionView.refresh();
    }

    @Override
    public void onStartVideoFail() {
        ToastUtil.show(getActivity(), getString(R.string.max_video_limit));
    }

    @Override
    public void onStopVideo() {
        actionView.refresh();
    }

    @Override
    public void onMicQueueChanged() {
        buildActions();
    }

    private class CollectAction implements ActionView.ActionItem {

        @Override
        public int getTextRes() {
            // Re-evaluated on each refresh, so the label flips between collect and uncollect after
            // onChannelAddRemoveFavorites fires.
            return AppModel.INSTANCE.getChannelService().isFavorite() ?
                    R.string.channel_function_action_uncollect : R.string.channel_function_action_collect;
        }

        @Override
        public int getTextColor() {
            return ResourceUtil.getColor2(R.color.color_1A1A1A);
        }

        @Override
        public int getIconRes() {
            return AppModel.INSTANCE.getChannelService().isFavorite() ? R.drawable.lw_channel_function_uncollect_icon
                    : R.drawable.lw_channel_function_collect_icon;
        }

        @Override
        public void onClick(View view) {
            // Toggles the favorite only when checkLogin returns false; the outcome comes back
            // through onChannelAddRemoveFavorites.
            if (!LoginGuard.checkLogin(getActivity())) {
                AppModel.INSTANCE.getChannelService().toggleFavorite();
                AppModel.INSTANCE.getStatistics().report("channel_collect_click");
            }
        }
    }

    private class FollowAction implements ActionView.ActionItem {

        @Override
        public int getTextRes() {
            long anchor = AppModel.INSTANCE.getChannelService().getFirstMicUid();
            // Follow state is looked up for the current first-mic uid each time, so the label
            // tracks whoever is first on the mic at refresh time.
            return AppModel.INSTANCE.getLiveModel().isFollowing(anchor) ? R.string.unfollow : R.string.follow;
        }

        @Override
        public int getTextColor() {
            return ResourceUtil.getColor2(R.color.color_1A1A1A);
        }

        @Override
        public int getIconRes() {
            long anchor = AppModel.INSTANCE.getChannelService().getFirstMicUid();
            return AppModel.INSTANCE.getLiveModel().isFollowing(anchor) ? R.drawable.lw_channel_function_unfollow_icon :
                    R.drawable.lw_channel_function_follow_icon;
        }

        @Override
        public void onClick(View view) {
            if (!LoginGuard.checkLogin(getActivity())) {
                AppModel.INSTANCE.getStatistics().report("channel_follow_click");
                long anchor = AppModel.INSTANCE.getChannelService().getFirstMicUid();
                // Sends the reverse of the current follow state; the answer arrives in
                // onFollowLiveResult or onFollowLiveFail.
                if (AppModel.INSTANCE.getLiveModel().isFollowing(anchor)) {
                    AppModel.INSTANCE.getLiveModel().follow(anchor, false);
                } else {
                    AppModel.INSTANCE.getLiveModel().follow(anchor, true);
                }
            }
        }
    }

    private class AnchorInfoAction implements ActionView.ActionItem {

        @Override
        public int getTextRes() {
            return R.string.channel_function_action_anchor_info;
        }

        @Override
        public int getTextColor() {
            return ResourceUtil.getColor2(R.color.color_1A1A1A);
        }

        @Override
        public int getIconRes() {
            return R.drawable.lw_channel_function_anchor_info_icon;
        }

        @Override
        public void onClick(View view) {
            AppModel.INSTANCE.getStatistics().report("channel_anchor_info_click");
            // Opens the detail screen for the uid currently on the first mic, read at click time.
            ActivityNavigator.openDetail(getActivity(), AppModel.INSTANCE.getChannelService().getFirstMicUid());
        }
    }

    private class SubChannelAction implements ActionView.ActionItem {

        @Override
        public int getTextRes() {
            return R.string.channel_function_action_sub_channel;
        }

        @Override
        public int getTextColor() {
            return ResourceUtil.getColor2(R.color.color_1A1A1A);
        }

        @Override
        public int getIconRes() {
            return R.drawable.lw_video_sub_channel_icon;
        }

        @Override
        public void onClick(View view) {
            AppModel.INSTANCE.getStatistics().report("channel_sub_channel");
            ActivityNavigator.openSubChannelListFromContext(getActivity());
        }
    }
}
