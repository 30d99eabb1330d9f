/*
 * Shows a grid of channel actions: collect the channel, follow the anchor, record video and open
 * the anchor profile. Each cell's label and icon are read from the app models every time the cell
 * is drawn. refreshActions builds the action list when the view is created and again when the mic
 * state changes. The other callbacks only redraw the grid or show a toast. A tap hands control to
 * that cell's Action, which calls into the channel, follow or statistics models, and the results
 * come back through the callbacks.
 */
package com.yy.a.velrilor.activity.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.model.MobileModel;
import com.duowan.mobile.parser.ChannelProtoParser;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.AppModel;
import com.yy.a.appmodel.ChannelModel;
import com.yy.a.appmodel.StatisticModel;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseFragment implements AdapterView.OnItemClickListener, ChannelCallback.AddRemoveFavorites, ChannelCallback.IRecordVideo, ChannelCallback.MicState, LiveCallback.FollowList, LiveCallback.FollowLive {
    /**
     * Set in onCreateView, so every callback below that touches it relies on the view having been
     * created first.
     */
    private ActionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is cast to GridView, so fragment_follow must have a GridView as its
        // root element.
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_follow, container, false);
        this.adapter = new ActionAdapter((byte) 0);
        gridView.setAdapter(this.adapter);
        gridView.setOnItemClickListener(this);
        // The adapter must exist before refreshActions hands it the first action list. The follow
        // list load starts afterwards, so the follow cell shows the loaded state once
        // onFollowListResult redraws.
        refreshActions();
        AppModel.INSTANCE.followModel().loadFollowList();
        return gridView;
    }

    @Override
    public void onChannelAddRemoveFavorites(ChannelProtoParser.FavoriteOp favoriteOp, boolean succeed, List list) {
        Logger.info(this, "on add move favorite, op: %s, succ: %s", favoriteOp, Boolean.valueOf(succeed));
        // No favorites list is kept here. The redraw makes CollectChannelAction read isFavorite
        // again for its label and icon.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((Action) this.adapter.getItem(position)).onTriggered();
    }

    @Override
    public void onFollowListFail() {
        Logger.error(getActivity(), "fail to get subscribe list");
    }

    @Override
    public void onFollowListResult(List users) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowLiveFail(int yyid, boolean op) {
        // Only failures for the current channel's anchor produce a toast. When op is true a follow
        // attempt failed, and when it is false an unfollow attempt failed.
        if (yyid == AppModel.INSTANCE.channelModel().getAnchorUid()) {
            if (op) {
                ToastUtil.show(getActivity(), getString(R.string.fail_to_follow));
            } else {
                ToastUtil.show(getActivity(), getString(R.string.fail_to_unfollow));
            }
        }
    }

    @Override
    public void onFollowLiveResult(com.yy.a.appmodel.follow.FollowLiveResult result) {
        // The toast is shown only for the current anchor. An op of 1 is a follow and any other
        // value an unfollow, while the grid is redrawn in every case.
        if (result.anchorUid == AppModel.INSTANCE.channelModel().getAnchorUid()) {
            if (result.op == 1) {
                ToastUtil.show(getActivity(), getString(R.string.succeed_to_follow));
            } else {
                ToastUtil.show(getActivity(), getString(R.string.succeed_to_unfollow));
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onMicStateChanged(boolean state, int source) {
        // Rebuilds the whole list instead of just redrawing it, so the anchor-only actions appear
        // or disappear as isInChannel and getAnchorUid change.
        refreshActions();
    }

    private void refreshActions() {
        List<Action> actions = new ArrayList<>();
        actions.add(new CollectChannelAction((byte) 0));
        // Collect is always present. The other three need a current channel and an anchor uid
        // above zero, so an anchor uid of 0 leaves a single collect cell.
        if (AppModel.INSTANCE.channelModel().isInChannel() && AppModel.INSTANCE.channelModel().getAnchorUid() > 0) {
            actions.add(new FollowAnchorAction((byte) 0));
            actions.add(new RecordVideoAction((byte) 0));
            actions.add(new ArtistProfileAction((byte) 0));
        }
        // setItems replaces the previous list. The new Action objects have no fields, so nothing
        // is lost by rebuilding them.
        this.adapter.setItems(actions);
    }

    @Override
    public void onStartVideoSuccess() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onStartVideoFail() {
        ToastUtil.show(getActivity(), getString(R.string.record_fail));
    }

    @Override
    public void onStopVideo() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Label and icon follow isRecording, switching between the recording and record variants.
     */
    private final class RecordVideoAction implements Action {
        RecordVideoAction(byte b) {
            this();
        }

        private RecordVideoAction() {
        }

        @Override
        public final int getText() {
            return AppModel.INSTANCE.channelModel().isRecording() ? R.string.action_recording : R.string.action_record;
        }

        @Override
        public final int getIcon() {
            return AppModel.INSTANCE.channelModel().isRecording() ? R.drawable.ic_record_pressed : R.drawable.ic_record_normal;
        }

        @Override
        public final void onTriggered() {
            AppModel.INSTANCE.statisticModel();
            StatisticModel.reportEvent("channel_record_video_click");
            // A tap while recording stops the recording. Otherwise recording starts only when
            // video is enabled in the media model and the current session has a video stream,
            // using MobileModel's record parameters. If either condition fails, a no-video toast
            // is shown instead.
            if (AppModel.INSTANCE.channelModel().isRecording()) {
                AppModel.INSTANCE.channelModel().stopRecord();
            } else if (AppModel.INSTANCE.mediaModel().isVideoEnabled() && AppModel.INSTANCE.channelModel().channelInfo().currentSession().videoStream() != null) {
                ChannelModel channelModel = AppModel.INSTANCE.channelModel();
                AppModel.INSTANCE.mobileModel();
                channelModel.startRecord(MobileModel.getInstance().getRecordParams());
            } else {
                ToastUtil.show(FollowFragment.this.getActivity(), FollowFragment.this.getString(R.string.tip_no_video));
            }
            // Redraws at once after the call. onStartVideoSuccess and onStopVideo redraw again
            // when the model reports the outcome.
            FollowFragment.this.adapter.notifyDataSetChanged();
        }
    }

    private final class CollectChannelAction implements Action {
        CollectChannelAction(byte b) {
            this();
        }

        private CollectChannelAction() {
        }

        @Override
        public final int getText() {
            return AppModel.INSTANCE.channelModel().isFavorite() ? R.string.action_channel_collected : R.string.action_collect_channel;
        }

        @Override
        public final int getIcon() {
            return AppModel.INSTANCE.channelModel().isFavorite() ? R.drawable.ic_collect_channel_pressed : R.drawable.ic_collect_channel_normal;
        }

        @Override
        public final void onTriggered() {
            // When ActionGuard blocks, nothing happens and no click is reported. The toggle's
            // outcome returns through onChannelAddRemoveFavorites, which redraws the cell.
            if (!com.yy.a.velrilor.util.ActionGuard.isBlocked(FollowFragment.this.getActivity())) {
                AppModel.INSTANCE.channelModel().toggleFavorite();
                AppModel.INSTANCE.statisticModel();
                StatisticModel.reportEvent("channel_collect_click");
            }
        }
    }

    private final class FollowAnchorAction implements Action {
        FollowAnchorAction(byte b) {
            this();
        }

        private FollowAnchorAction() {
        }

        @Override
        public final int getText() {
            // The anchor uid is looked up on each draw, so the cell tracks whichever anchor the
            // channel model currently reports.
            int uid = AppModel.INSTANCE.channelModel().getAnchorUid();
            boolean followed = AppModel.INSTANCE.followModel().isFollowing(uid);
            return followed ? R.string.unfollow : R.string.follow_anchor;
        }

        @Override
        public final int getIcon() {
            int uid = AppModel.INSTANCE.channelModel().getAnchorUid();
            boolean followed = AppModel.INSTANCE.followModel().isFollowing(uid);
            return followed ? R.drawable.ic_follow_pressed : R.drawable.ic_follow_normal;
        }

        @Override
        public final void onTriggered() {
            if (!com.yy.a.velrilor.util.ActionGuard.isBlocked(FollowFragment.this.getActivity())) {
                AppModel.INSTANCE.statisticModel();
                StatisticModel.reportEvent("channel_follow_click");
                // Reads the followed state at tap time and requests the opposite. The outcome
                // arrives through onFollowLiveResult or onFollowLiveFail.
                int uid = AppModel.INSTANCE.channelModel().getAnchorUid();
                boolean followed = AppModel.INSTANCE.followModel().isFollowing(uid);
                if (followed) {
                    AppModel.INSTANCE.followModel().setFollow(uid, false);
                } else {
                    AppModel.INSTANCE.followModel().setFollow(uid, true);
                }
            }
        }
    }

    private final class ArtistProfileAction implements Action {
        ArtistProfileAction(byte b) {
            this();
        }

        private ArtistProfileAction() {
        }

        @Override
        public final int getText() {
            return R.string.action_artist_profile;
        }

        @Override
        public final int getIcon() {
            return R.drawable.selector_artist_profile;
        }

        @Override
        public final void onTriggered() {
            AppModel.INSTANCE.statisticModel();
            StatisticModel.reportEvent("channel_anchor_info_click");
            // Opens the anchor info screen for the anchor uid current at tap time.
            ActivityNavigator.openAnchorInfo((Context) FollowFragment.this.getActivity(), AppModel.INSTANCE.channelModel().getAnchorUid());
        }
    }

    /**
     * Implemented by every grid cell. getIcon and getText return resource ids, and onTriggered
     * runs when the cell is tapped.
     */
    private interface Action {
        int getIcon();

        int getText();

        void onTriggered();
    }

    private static final class ActionAdapter extends com.yy.a.widget.BaseListAdapter {
        private ActionAdapter() {
        }

        ActionAdapter(byte b) {
            this();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ActionViewHolder holder;
            // A recycled view is reused only when it carries a holder tag. Otherwise
            // item_channel_action is inflated and its two child views are cached in a new holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_action, parent, false);
                holder = new ActionViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.label = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (ActionViewHolder) convertView.getTag();
            }
            Action action = (Action) getItem(position);
            // Icon and text are fetched on every bind, which is why notifyDataSetChanged alone is
            // enough to show model changes.
            holder.icon.setImageResource(action.getIcon());
            holder.label.setText(action.getText());
            return convertView;
        }
    }

    public static final class ActionViewHolder {
        ImageView icon;
        TextView label;
    }
}
