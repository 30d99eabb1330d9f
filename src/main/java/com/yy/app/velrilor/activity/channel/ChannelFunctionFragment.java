/*
 * Builds the channel's function page: an ActionView of tappable items for favouriting the channel,
 * following the top-mic anchor, opening the anchor's info and opening the sub-channel list. The
 * follow and anchor items appear only when the channel is in mic-queue style with a top-mic uid
 * above zero, so a mic-queue change rebuilds the whole list. Each item reads favourite and follow
 * state live from AppManager whenever its text or icon is asked for. Because of this, the
 * favourite, follow-list, follow and video callbacks only need to call actionView.refresh to show
 * new state.
 */
package com.yy.app.velrilor.activity.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.sdk.struct.info.ChannelInfo;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.velrilor.util.LoginGuard;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.velrilor.widget.ActionView.ActionItem;
import com.yy.a.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelFunctionFragment extends BaseFragment implements ChannelCallback.IRecordVideo, LiveCallback.FollowList, ChannelCallback.AddRemoveFavorites, ChannelCallback.MicQueue, LiveCallback.FollowLive {

    ActionView actionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is not attached to the container; it is returned as the fragment's
        // view after its actions are set.
        actionView = (ActionView) inflater.inflate(R.layout.channel_function_page, container, false);
        refreshActions();
        // A contact refresh is requested after the action list is built.
        AppManager.INSTANCE.getContactManager().refresh();

        return actionView;
    }

    @Override
    public void onChannelAddRemoveFavorites(boolean op, boolean succ, List<ChannelInfo> cis) {
        LogUtil.debugFormat(this, "on add move favorite, op: %s, succ: %s", op, succ);
        actionView.refresh();
    }

    @Override
    public void onFollowListFail() {
        LogUtil.errorFormat(getActivity(), "fail to get subscribe list");
    }

    @Override
    public void onFollowListResult(List<Live> result) {
        actionView.refresh();
    }

    @Override
    public void onFollowLiveFail(long tuid, boolean isNetwork) {
        // The error toast appears only when the failed follow concerns the user currently at the
        // top of the mic queue; failures for other users are ignored.
        if (tuid == AppManager.INSTANCE.getChannelManager().getMicQueueTopUid()) {
            if (isNetwork) {
                ToastUtil.show(getActivity(), getString(R.string.follow_channel_error_network));
            } else {
                ToastUtil.show(getActivity(), getString(R.string.follow_channel_error_retry_later));
            }
        }
    }

    @Override
    public void onFollowLiveResult(Follow result) {
        if (result.uid == AppManager.INSTANCE.getChannelManager().getMicQueueTopUid()) {
            // A followType of 1 shows the follow-success toast, and any other value shows the
            // unfollow toast. The view is refreshed in every case so the follow item's text and
            // icon update.
            if (result.followType == 1) {
                ToastUtil.show(getActivity(), getString(R.string.follow_channel_success));
            } else {
                ToastUtil.show(getActivity(), getString(R.string.unfollow_channel_success));
            }
        }

        actionView.refresh();
    }

    /**
     * Builds a fresh list on every call. Favourite and sub-channel are always present, while
     * follow and anchor info depend on the mic-queue check. For example, with mic-queue style and
     * top uid 0, the list is only favourite and sub-channel.
     */
    private void refreshActions() {
        List<ActionItem> actions = new ArrayList<ActionItem>();
        actions.add(new CollectAction());

        if (AppManager.INSTANCE.getChannelManager().isMicQueueStyle() && AppManager.INSTANCE.getChannelManager().getMicQueueTopUid() > 0) {
            actions.add(new FollowAction());
            actions.add(new AnchorInfoAction());
        }

        actions.add(new SubChannelAction());
        actionView.setActions(actions);
    }

    @Override
    public void onStartVideoSuccess() {
        actionView.refresh();
    }

    @Override
    public void onStartVideoFail() {
        ToastUtil.show(getActivity(), getString(R.string.detail_scan_camera));
    }

    @Override
    public void onStopVideo() {
        actionView.refresh();
    }

    @Override
    public void onMicQueueChanged() {
        refreshActions();
    }

    private class CollectAction implements ActionView.ActionItem {

        @Override
        public int getText() {
            return AppManager.INSTANCE.getChannelManager().isFavorite() ? R.string.already_collected : R.string.collect;
        }

        @Override
        public int getTextColor() {
            // The four items share the same text colour value.
            return -1796744;
        }

        @Override
        public int getIcon() {
            return AppManager.INSTANCE.getChannelManager().isFavorite() ? R.drawable.lw_live_info_bar_collected : R.drawable.lw_live_info_bar_collect;
        }

        @Override
        public void onTriggered() {
            // Guests are sent to login and nothing is toggled. The outcome comes back through
            // onChannelAddRemoveFavorites, which refreshes the view.
            if (!LoginGuard.gotoLoginIfGuest(getActivity())) {
                AppManager.INSTANCE.getChannelManager().toggleFavorite();
                AppManager.INSTANCE.getMessageManager().recordEvent("channel_collect_click");
            }
        }
    }

    private class FollowAction implements ActionItem {

        @Override
        public int getText() {
            long uuid = AppManager.INSTANCE.getChannelManager().getMicQueueTopUid();
            // The uid is read again on each call, so the item follows whoever currently holds the
            // top mic.
            return AppManager.INSTANCE.getContactManager().isFollowing(uuid) ? R.string.unfollow_anchor : R.string.follow_anchor;
        }

        @Override
        public int getTextColor() {
            return -1796744;
        }

        @Override
        public int getIcon() {
            long uuid = AppManager.INSTANCE.getChannelManager().getMicQueueTopUid();
            return AppManager.INSTANCE.getContactManager().isFollowing(uuid) ? R.drawable.lw_channel_info_page_live_follow : R.drawable.lw_channel_info_page_not_follow;
        }

        @Override
        public void onTriggered() {
            // A logged-in user flips the follow state of the current top-mic uid; the result or
            // failure arrives through onFollowLiveResult or onFollowLiveFail.
            if (!LoginGuard.gotoLoginIfGuest(getActivity())) {
                AppManager.INSTANCE.getMessageManager().recordEvent("channel_follow_click");
                long uuid = AppManager.INSTANCE.getChannelManager().getMicQueueTopUid();
                if (AppManager.INSTANCE.getContactManager().isFollowing(uuid)) {
                    AppManager.INSTANCE.getContactManager().setFollow(uuid, false);
                } else {
                    AppManager.INSTANCE.getContactManager().setFollow(uuid, true);
                }
            }
        }
    }

    private class AnchorInfoAction implements ActionItem {

        @Override
        public int getText() {
            return R.string.anchor_info;
        }

        @Override
        public int getTextColor() {
            return -1796744;
        }

        @Override
        public int getIcon() {
            return R.drawable.lw_channel_info_page_anchor;
        }

        @Override
        public void onTriggered() {
            AppManager.INSTANCE.getMessageManager().recordEvent("channel_anchor_info_click");
            // This item does not go through the login guard; it opens the info page for the
            // current top-mic uid.
            NavigationUtil.openAnchorInfo(getActivity(), AppManager.INSTANCE.getChannelManager().getMicQueueTopUid());
        }
    }

    private class SubChannelAction implements ActionItem {

        @Override
        public int getText() {
            return R.string.sub_channel;
        }

        @Override
        public int getTextColor() {
            return -1796744;
        }

        @Override
        public int getIcon() {
            return R.drawable.lw_channel_info_page_channel;
        }

        @Override
        public void onTriggered() {
            AppManager.INSTANCE.getMessageManager().recordEvent("channel_sub_channel");
            NavigationUtil.openSubChannelList((Context) getActivity());
        }
    }
}
