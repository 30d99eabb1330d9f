/*
 * Shows a short video's anchor header, a follow or enter-room button, and the video's comment
 * list. bindInfo stores the VideoInfo, asks the live model for the follow list, fills the header
 * and starts loading comments. Follow-list and follow results arrive through the callback methods
 * and set the followed flag, which onClick reads to choose between following the anchor and
 * entering the channel. Comments come from an Rx query that feeds CommentAdapter, and a comment
 * reported as added is inserted at the top locally. onCreateView must have run before bindInfo,
 * because updateView writes to the views it finds.
 */
package com.yy.a.velrilor.widget.shortvideo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.ShortVideoCallback;
import com.yy.app.appmodel.pojo.CommentItem;
import com.yy.app.appmodel.pojo.VideoInfo;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.sdk.SelfInfoModel;
import com.yy.velrilor.utils.LoginGuard;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Description : 短视频评论页，展示主播信息、关注按钮与评论列表
 */

public class ShortVideoCommentFragment extends BaseFragment implements View.OnClickListener,
        LiveCallback.FollowList, LiveCallback.FollowLive, ShortVideoCallback.ShortVideoComment,
        ServerLoadingViewAnimator.RetryClickListener, PullToRefreshBase.OnRefreshListener {
    private PullToRefreshListView commentList;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView countView;
    private View infoLayout;
    /**
     * Zero until updateView copies info.uid; the follow callbacks compare against it to skip
     * results for other anchors.
     */
    private long anchorUid;
    private ImageView followButton;
    /**
     * False makes the button a follow action and true makes it an enter-room action; only the two
     * follow callbacks change it.
     */
    private boolean followed = false;
    private ServerLoadingViewAnimator loadingAnimator;
    private CommentAdapter commentAdapter;
    private VideoInfo info;
    /**
     * Fixed at 10 and passed on every loadComments call, from both updateView and onRetry.
     */
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_short_video_comment, container, false);
        infoLayout = view.findViewById(R.id.ll_info);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
        countView = (TextView) view.findViewById(R.id.live_count);
        // A new adapter is built for each created view, so items from an earlier view are not
        // kept.
        commentAdapter = new CommentAdapter(getActivity(), getFragmentManager());

        loadingAnimator = (ServerLoadingViewAnimator) view.findViewById(R.id.loading);
        // The retry button of the loading view calls onRetry, which reloads comments.
        loadingAnimator.setRetryClickListener(this);
        // 评论列表PullToRefreshListView
        commentList = (PullToRefreshListView) loadingAnimator.showWithAdapter(R.layout.xpull_listview, commentAdapter, getString(R.string.empty_no_data_tip));
        commentList.setOnRefreshListener(this);
        commentList.setAdapter(commentAdapter);
        // Pulling is turned off; comments load through bindInfo and onRetry, and onRefreshComplete
        // only closes the refresh state.
        commentList.setMode(PullToRefreshBase.Mode.DISABLED);
        ListView listView = commentList.getRefreshableView();
        listView.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
        // The 2dp divider height is converted to pixels for the screen's density.
        listView.setDividerHeight(DisplayUtils.dipToPx(getActivity(), 2.0F));

        followButton = (ImageView) view.findViewById(R.id.iv_follow_room);
        followButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onPullDownToRefresh() {

    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public void onClick(View view) {
        // While not followed, a click only tries to follow and report the click event, then
        // returns; the room is entered only after followed becomes true.
        if (!followed) {
            // 检查登录
            if (!LoginGuard.checkLogin(getActivity())) {
                // The outcome arrives in onFollowLiveResult, which switches the button to its
                // enter-room form.
                AppModel.INSTANCE.liveModel().follow(anchorUid, true);
            }
            // The follow click event is reported whatever LoginGuard returned.
            String refer = "homepag_punishedvideo_clickfollow";
            AppModel.INSTANCE.statisticsModel().reportEvent(refer);
            return;
        }

        // Uses the bound info's sid to open the channel, then finishes the host activity.
        ChannelNavigator.enterChannel(getActivity(), info.sid, 0L);
        getActivity().finish();
        AppModel.INSTANCE.statisticsModel().reportEvent("homepag_punishedvideo_enterroom");
    }


    @Override
    public void onFollowListResult(List<Live> lives) {
        // This is ignored until updateView has set anchorUid and while the user is logged out.
        if (anchorUid != 0 && AppModel.INSTANCE.loginModel().isLoggedIn()) {
            // Following shows the 65dp-wide enter-room image and sets followed to true; not
            // following shows the 50dp-wide follow image and sets it to false.
            if (AppModel.INSTANCE.liveModel().isFollowing(anchorUid)) {
                ViewGroup.LayoutParams layoutParams = followButton.getLayoutParams();
                layoutParams.width = DisplayUtils.dipToPx(getActivity(), 65.0F);
                followButton.setLayoutParams(layoutParams);
                followButton.setImageResource(R.drawable.wx__magic_enter_room);
                this.followed = true;
            } else {
                ViewGroup.LayoutParams layoutParams = followButton.getLayoutParams();
                layoutParams.width = DisplayUtils.dipToPx(getActivity(), 50.0F);
                followButton.setLayoutParams(layoutParams);
                followButton.setImageResource(R.drawable.wx__magic_follow);
                this.followed = false;
            }
        }
    }

    @Override
    public void onFollowLiveResult(Follow follow) {
        // Results for any other uid are ignored; success also needs followType 1 and a logged-in
        // user.
        if (follow.uid == this.anchorUid) {
            // Only result 1 of a follow counts as success. Any other result leaves the button in
            // its follow state.
            if (follow.result == 1 && follow.followType == 1 && AppModel.INSTANCE.loginModel().isLoggedIn()) {
                ViewGroup.LayoutParams layoutParams = followButton.getLayoutParams();
                layoutParams.width = DisplayUtils.dipToPx(getActivity(), 65.0F);
                followButton.setLayoutParams(layoutParams);
                followButton.setImageResource(R.drawable.wx__magic_enter_room);
                this.followed = true;
            }
        }
    }

    @Override
    public void onFollowListFail() {
    }

    @Override
    public void onFollowLiveFail(long uid, boolean isFollowed) {
    }

    public void bindInfo(VideoInfo info) {
        this.info = info;
        // The follow list is queried on every bind; its answer is applied in onFollowListResult.
        AppModel.INSTANCE.liveModel().queryFollowList();
        updateView();
    }

    private void updateView() {
        // With no info, the views stay as they were and no comments are loaded.
        if (info == null) return;
        anchorUid = info.uid;
        // A non-network avatar URL is replaced by a fixed fallback value before loading.
        ImageLoader2.loadDefaultHead(getActivity(), URLUtil.isNetworkUrl(info.avatarUrl) ? info.avatarUrl : "10001", avatarView);
        nicknameView.setText(info.nickName);
        // The count view shows the room sid as text.
        countView.setText(String.valueOf(info.sid));
        //评论
        loadComments(pageSize);
        // The header is hidden when either the title or the nickname is empty, and shown only when
        // both are present.
        if (TextUtils.isEmpty(info.title) || TextUtils.isEmpty(info.nickName)) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        loadingAnimator.showNoContent();
    }


    // 加载评论列表
    private void loadComments(int pageSize) {
        // Requires info to be bound, since info.id is read here to query the comments.
        AppModel.INSTANCE.shortVideoModel().queryComments(info.id).subscribe(new Action1<List<CommentItem>>() {
            @Override
            public void call(List<CommentItem> commentItems) {
                // A null list clears the adapter and shows the no-content view; a non-null but
                // empty list is passed to the adapter as it is. Both paths end the refresh state.
                if (commentItems != null) {
                    commentAdapter.setItems(commentItems);
                } else {
                    commentAdapter.setItems(new ArrayList<CommentItem>());
                    showEmpty();
                }
                commentList.onRefreshComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error only ends the refresh state, so the adapter keeps whatever items it
                // already had.
                commentList.onRefreshComplete();
            }
        });
    }


    @Override
    public void onAddCommentSuccess(String content,String roomName) {
        //添加评论成功
        List<CommentItem> items = commentAdapter.getItems();
        // The new comment is built from the current user's self info and the given text and room
        // name, inserted at index 0 of the adapter's list, and selection 0 scrolls the list to the
        // top.
        CommentItem item = new CommentItem();
        item.uid = SelfInfoModel.uid();
        item.nickName = SelfInfoModel.nickName();
        item.avatarUrl = SelfInfoModel.getMyProtrait1x1();
        item.content = content;
        item.roomName = roomName;
        items.add(0, item);
        commentAdapter.setItems(items);
        ListView listView = commentList.getRefreshableView();
        listView.setSelection(0);
    }

    @Override
    public void onAddCommentFailed() {

    }

    @Override
    public void onRetry() {
        // Reloads with the same page size used on the first load.
        loadComments(pageSize);
    }

}
