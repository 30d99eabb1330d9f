/*
 * Wires the views of a live-room info panel into a MobileLiveInfoContainer and sends their taps
 * back to it. The constructor looks up each view by id in the given root and stores it in a field
 * of the container. It attaches debounced click listeners that all call the container's one
 * onViewClicked method. unbind undoes both steps. The constructor runs once on the UI thread after
 * the layout exists, and unbind may run only once after that, since a second call throws.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.liveinfo;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.StrokeTextView;

public class MobileLiveInfoContainer_ViewBinding implements Unbinder {
    /**
     * The container whose fields are filled. It is set to null in unbind so that a repeat call can
     * be detected.
     */
    private MobileLiveInfoContainer target;

    /**
     * Views that carry click listeners, kept so unbind can remove them. Each listener captures
     * target, so the views would otherwise keep it reachable.
     */
    private View liveAnchorPortraitView;
    private View followButtonView;
    private View exitButtonView;
    private View audienceListButtonView;

    @UiThread
    public MobileLiveInfoContainer_ViewBinding(final MobileLiveInfoContainer target, View view) {
        this.target = target;

        View boundView;
        // findRequiredView throws IllegalStateException, with this description in its message,
        // when the id is missing from the layout. A layout without this id therefore fails at bind
        // time rather than with a later NullPointerException.
        boundView = Utils.findRequiredView(view, R.id.live_anchor_portrait, "field 'liveAnchorPortrait' and method 'onViewClicked'");
        // castView throws if the view found under this id is not an ImageView.
        target.liveAnchorPortrait = Utils.castView(boundView, R.id.live_anchor_portrait, "field 'liveAnchorPortrait'", ImageView.class);
        liveAnchorPortraitView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same method, so onViewClicked has to tell the
                // buttons apart by v.getId().
                target.onViewClicked(v);
            }
        });
        target.mobileLiveAnchorName = Utils.findRequiredViewAsType(view, R.id.mobile_live_anchor_name, "field 'mobileLiveAnchorName'", TextView.class);
        target.mobileLiveOnlineCount = Utils.findRequiredViewAsType(view, R.id.mobile_live_online_count, "field 'mobileLiveOnlineCount'", TextView.class);
        boundView = Utils.findRequiredView(view, R.id.mobile_live_follow_button, "field 'mobileLiveFollowButton' and method 'onViewClicked'");
        target.mobileLiveFollowButton = Utils.castView(boundView, R.id.mobile_live_follow_button, "field 'mobileLiveFollowButton'", TextView.class);
        followButtonView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mobileLiveUserList = Utils.findRequiredViewAsType(view, R.id.mobile_live_user_list, "field 'mobileLiveUserList'", RecyclerView.class);
        boundView = Utils.findRequiredView(view, R.id.mobile_exit_button, "field 'mobileExitButton' and method 'onViewClicked'");
        target.mobileExitButton = Utils.castView(boundView, R.id.mobile_exit_button, "field 'mobileExitButton'", ImageView.class);
        exitButtonView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llMobileLiveInfoTop = Utils.findRequiredViewAsType(view, R.id.ll_mobile_live_info_top, "field 'llMobileLiveInfoTop'", LinearLayout.class);
        // Looked up without a type, so this field receives a plain View and no cast is checked.
        target.timeContainer = Utils.findRequiredView(view, R.id.mobile_live_remain_time_container, "field 'timeContainer'");
        target.tvTimeRemain = Utils.findRequiredViewAsType(view, R.id.tv_time_remain, "field 'tvTimeRemain'", TextView.class);
        target.mTvId = Utils.findRequiredViewAsType(view, R.id.tv_id, "field 'mTvId'", StrokeTextView.class);
        target.mMobileLiveIdContainer = Utils.findRequiredViewAsType(view, R.id.mobile_live_id_container, "field 'mMobileLiveIdContainer'", LinearLayout.class);
        target.mMobileLiveInfoRootView = Utils.findRequiredViewAsType(view, R.id.mobile_live_info_root_view, "field 'mMobileLiveInfoRootView'", RelativeLayout.class);
        // Bound only for its click. The container has no field for this view, so unbind has
        // nothing to clear on the target for it.
        boundView = Utils.findRequiredView(view, R.id.button_audience_list, "method 'onViewClicked'");
        audienceListButtonView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local and then set to null before the fields are cleared, so a
        // second unbind fails the check below.
        MobileLiveInfoContainer target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.liveAnchorPortrait = null;
        target.mobileLiveAnchorName = null;
        target.mobileLiveOnlineCount = null;
        target.mobileLiveFollowButton = null;
        target.mobileLiveUserList = null;
        target.mobileExitButton = null;
        target.llMobileLiveInfoTop = null;
        target.timeContainer = null;
        target.tvTimeRemain = null;
        target.mTvId = null;
        target.mMobileLiveIdContainer = null;
        target.mMobileLiveInfoRootView = null;

        // Listeners are removed after the container's fields are cleared. The views themselves
        // stay in the layout.
        liveAnchorPortraitView.setOnClickListener(null);
        liveAnchorPortraitView = null;
        followButtonView.setOnClickListener(null);
        followButtonView = null;
        exitButtonView.setOnClickListener(null);
        exitButtonView = null;
        audienceListButtonView.setOnClickListener(null);
        audienceListButtonView = null;
    }
}
