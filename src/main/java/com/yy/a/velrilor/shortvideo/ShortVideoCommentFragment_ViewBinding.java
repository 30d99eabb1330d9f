/*
 * Looks up each annotated view of ShortVideoCommentFragment in the given root and assigns it to
 * the fragment's field, failing if a required view is missing or of the wrong type. The follow
 * button's click is wired to onViewClicked through a debouncing listener. The fragment's
 * onDestroyView calls unbind, which nulls those fields and removes that listener.
 */
package com.yy.a.velrilor.shortvideo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

/**
 * Binds the fragment's annotated views and the follow click. unbind() releases them and may run only
 * once.
 */
public class ShortVideoCommentFragment_ViewBinding implements Unbinder {
    private ShortVideoCommentFragment target;

    /**
     * Kept so unbind can detach the click listener from the follow view.
     */
    private View clickListenerView;

    public ShortVideoCommentFragment_ViewBinding(final ShortVideoCommentFragment target, View view) {
        this.target = target;
        target.anchorName = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.short_video_anchor_info_username, "field 'anchorName'", TextView.class);
        target.signChannel = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.short_video_anchor_info_sign_channel, "field 'signChannel'", TextView.class);
        // The follow view is found once and serves both as the field and as the click target.
        View followView = butterknife.internal.Utils.findRequiredView(view, R.id.short_video_comment_follow_anchor, "field 'followButton' and method 'onViewClicked'");
        target.followButton = butterknife.internal.Utils.castView(followView, R.id.short_video_comment_follow_anchor, "field 'followButton'", ImageButton.class);
        clickListenerView = followView;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
        followView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.shortVideoServerLoading = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.short_video_server_loading, "field 'shortVideoServerLoading'", ServerLoadingViewAnimator.class);
        target.anchor_info_view = butterknife.internal.Utils.findRequiredView(view, R.id.short_video_anchor_info, "field 'anchor_info_view'");
        target.anchorPortrait = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.short_video_anchor_info_portrait, "field 'anchorPortrait'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShortVideoCommentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated call fails at the check above instead
        // of touching the fragment.
        this.target = null;

        target.anchorName = null;
        target.signChannel = null;
        target.followButton = null;
        target.shortVideoServerLoading = null;
        target.anchor_info_view = null;
        target.anchorPortrait = null;

        // Removing the listener keeps later clicks from calling into the released fragment.
        clickListenerView.setOnClickListener(null);
        clickListenerView = null;
    }
}
