/*
 * Shows the current short video's anchor, its comment list, and a follow button that becomes an
 * enter-channel button. It shares the activity's ShortVideoViewModel. When the detail LiveData
 * changes, it binds the anchor views and requests comments; that callback fills the adapter or
 * shows the loader's error view with a retry. Follow state comes from three LiveData streams: the
 * recommend list decides followed or not for the anchor uid, and the two concern result events
 * mark it followed on success. isFollowing decides whether a click sends a follow request or
 * enters the anchor's channel.
 */
package com.yy.a.velrilor.shortvideo;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.ViewModelFragment;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.basesdk.pk.bean.FollowItem;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoComment;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoDetail;
import com.yy.a.velrilor.basesdk.pk.event.PkConcernResEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkRecommendEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkUserConcernResEvent;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.image.ImageLoader;
import com.yy.a.velrilor.shortvideo.viewmodel.ShortVideoViewModel;
import com.yy.a.velrilor.stat.StatisticsReporter;
import com.yy.a.velrilor.utils.DensityUtils;
import com.yy.a.velrilor.utils.NetworkUtils;
import com.yy.a.velrilor.utils.StringUtils;
import com.yy.a.velrilor.utils.ToastUtils;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

import java.util.List;

public class ShortVideoCommentFragment extends ViewModelFragment<ShortVideoViewModel> implements ServerLoadingViewAnimator.RetryClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView,
     * so these are valid only between those calls.
     */
    @BindView(R.id.short_video_anchor_info_username)
    TextView anchorName;
    @BindView(R.id.short_video_anchor_info_sign_channel)
    TextView signChannel;
    @BindView(R.id.short_video_comment_follow_anchor)
    ImageButton followButton;
    @BindView(R.id.short_video_server_loading)
    ServerLoadingViewAnimator shortVideoServerLoading;
    @BindView(R.id.short_video_anchor_info)
    View anchor_info_view;
    @BindView(R.id.short_video_anchor_info_portrait)
    ImageView anchorPortrait;


    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder unbinder;

    private View rootView;
    private ListView commentListView;
    private CommentAdapter commentAdapter;
    private ShortVideoDetail videoDetail;
    /**
     * Stays 0 until a detail is bound; while it is 0 the recommend list never changes the follow
     * button.
     */
    private long anchorUid = 0;
    /**
     * Switches the button's click between sending a follow request and entering the channel.
     */
    private boolean isFollowing = false;

    /**
     * A null list leaves the adapter as it was. An error shows the loader's error view, whose
     * retry calls loadComments again.
     */
    private ErrorAwareCallback<List<ShortVideoComment>> commentsCallback = new ErrorAwareCallback<List<ShortVideoComment>>() {
        @Override
        public void onSuccess(List<ShortVideoComment> shortVideoComments) {
            if (null != shortVideoComments) {
                commentAdapter.setData(shortVideoComments);
            }
        }

        @Override
        public void onError(int resCode, String resMsg) {
            if (null != shortVideoServerLoading) {
                shortVideoServerLoading.showError();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this is the same instance the activity fills with the video
        // detail.
        viewModel = ViewModelProviders.of(getActivity()).get(ShortVideoViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_short_video_comment, container, false);
        // Binding must come before initViews, which uses shortVideoServerLoading.
        unbinder = ButterKnife.bind(this, rootView);
        observeViewModel();
        initViews();
        return rootView;
    }

    private void initViews() {
        shortVideoServerLoading.setRetryClickListener(this);
        commentAdapter = new CommentAdapter(getContext());
        // The list is inflated inside the loader, which is given the adapter and the empty-list
        // text.
        commentListView = (ListView) shortVideoServerLoading.inflateContent(R.layout.layout_sv_comment_list, commentAdapter,
                getString(R.string.short_video_no_comment));
        commentListView.setAdapter(commentAdapter);
    }

    private void observeViewModel() {
        ((ShortVideoViewModel) viewModel).getShortVideoDetailLiveData().observe(this, new Observer<ShortVideoDetail>() {
            @Override
            public void onChanged(@Nullable ShortVideoDetail videoDetail) {
                if (null != videoDetail) {
                    // Cached because bindVideoDetail, loadComments and the enter-channel click all
                    // read it.
                    ShortVideoCommentFragment.this.videoDetail = videoDetail;
                    bindVideoDetail();
                    ((ShortVideoViewModel) viewModel).loadComments();
                }
            }
        });
        ((ShortVideoViewModel) viewModel).getPkRecommendLiveData().observe(this, new Observer<PkRecommendEvent>() {
            @Override
            public void onChanged(@Nullable PkRecommendEvent result) {
                if (null != result) {
                    // The recommend list decides the followed state for the current anchor.
                    updateFollowButton(result.getFollowItems());
                }
            }
        });

        ((ShortVideoViewModel) viewModel).getPkUserConcernLiveData().observe(this, new Observer<PkUserConcernResEvent>() {
            @Override
            public void onChanged(@Nullable PkUserConcernResEvent result) {
                if (null != result) {
                    // Both concern replies use the same handler; only the target uid and the
                    // result code matter.
                    onFollowStatusChanged(result.fromUid, result.toUid, result.resCode);
                }
            }
        });

        ((ShortVideoViewModel) viewModel).getPkConcernResLiveData().observe(this, new Observer<PkConcernResEvent>() {
            @Override
            public void onChanged(@Nullable PkConcernResEvent result) {
                if (null != result) {
                    onFollowStatusChanged(result.fromUid, result.toUid, result.resCode);
                }
            }
        });
    }

    /**
     * Adds the user's new comment at the top of the current list without reloading, only when
     * result is exactly "success". Any other value, including null, shows a failure toast.
     */
    private void onCommentAdded(String result, String commentString, String lastModifyString) {
        if ("success".equals(result)) {
            List<ShortVideoComment> list = commentAdapter.getData();
            ShortVideoComment shortVideoComment = new ShortVideoComment();
            shortVideoComment.uid = viewModel.getCurrentUid();
            shortVideoComment.nick = viewModel.getCurrentUserName();
            shortVideoComment.head_url = viewModel.getCurrentUserIdString();
            shortVideoComment.comment = commentString;
            shortVideoComment.last_modify = lastModifyString;
            // Inserting at index 0 and then calling setSelection(0) puts the newest comment first
            // and scrolls to it.
            list.add(0, shortVideoComment);
            commentAdapter.setData(list);
            commentListView.setSelection(0);
        } else {
            ToastUtils.showRes(getContext(), R.string.short_video_add_comment_failed);
        }
    }

    private void onFollowStatusChanged(long fromUid, long toUid, long resCode) {
        // Only a code 0 reply for the shown anchor while logged in marks the anchor followed; any
        // other reply leaves the button unchanged.
        if (toUid == anchorUid && resCode == 0 && viewModel.isLoggedIn()) {
            ViewGroup.LayoutParams layoutParams = followButton.getLayoutParams();
            // The followed icon gets a 65 dp wide button; the unfollowed one gets 50 dp.
            layoutParams.width = DensityUtils.dip2px(getActivity(), 65);
            followButton.setLayoutParams(layoutParams);
            followButton.setImageResource(R.drawable.icon_short_video_pking);
            isFollowing = true;
        }
    }

    private void updateFollowButton(List<FollowItem> followItemList) {
        if (anchorUid == 0 || !viewModel.isLoggedIn()) {
            return;
        }
        // The probe item carries only the uid, so contains matches only if FollowItem's equals
        // treats items with this uid as equal.
        FollowItem followItem = new FollowItem();
        followItem.uid = anchorUid;
        if (followItemList.contains(followItem)) {
            ViewGroup.LayoutParams layoutParams = followButton.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(getActivity(), 65);
            followButton.setLayoutParams(layoutParams);
            followButton.setImageResource(R.drawable.icon_short_video_pking);
            isFollowing = true;
        } else {
            ViewGroup.LayoutParams layoutParams = followButton.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(getActivity(), 50);
            followButton.setLayoutParams(layoutParams);
            followButton.setImageResource(R.drawable.icon_short_video_unfollow);
            isFollowing = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. unbind throws if run a second time, so it must pair with exactly
        // one bind.
        unbinder.unbind();
    }

    @OnClick(R.id.short_video_comment_follow_anchor)
    public void onViewClicked() {
        if (!isFollowing) {
            // When offline no follow request is sent, but the click is still reported.
            if (!NetworkUtils.isUnavailable(getActivity())) {
                viewModel.sendPkRequest(anchorUid, 0);
            }
            StatisticsReporter.report("homepag_punishedvideo_clickfollow");
        } else {
            // Enters the anchor's channel by its sid, then closes this screen.
            ChannelNavigator.enterChannel(getActivity(), videoDetail.sid, 0);
            getActivity().finish();
            StatisticsReporter.report("homepag_punishedvideo_enterroom");
        }
    }

    private void bindVideoDetail() {
        if (null != videoDetail) {
            anchorUid = videoDetail.uid;
            // Falls back to a fixed image key when the head url is not valid.
            if (StringUtils.isValid(videoDetail.head_url)) {
                ImageLoader.load(getContext(), anchorPortrait, videoDetail.head_url, true);
            } else {
                ImageLoader.load(getContext(), anchorPortrait, "10001", true);
            }
            anchorName.setText(videoDetail.nick);
            signChannel.setText(String.valueOf(videoDetail.sid));
            loadComments();
            // The anchor block is hidden when either the stream url or the nick is empty.
            if (TextUtils.isEmpty(videoDetail.m3u8) || TextUtils.isEmpty(videoDetail.nick)) {
                anchor_info_view.setVisibility(View.GONE);
            } else {
                anchor_info_view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadComments() {
        if (null != videoDetail) {
            ((ShortVideoViewModel) viewModel).loadShortVideoComments(videoDetail.videoId, commentsCallback);
        }
    }

    @Override
    public void onRetryClick() {
        // Retry repeats the comment request for the cached detail; before a detail arrives it does
        // nothing.
        loadComments();
    }
}
