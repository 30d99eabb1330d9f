/*
 * Binds the views in MultiMediaFragment's layout to its fields, and later clears them. The
 * constructor looks up six MultiMediaView tiles, which sit in an upper and a lower LinearLayout
 * row, plus the media root. unbind() sets all nine of those fields back to null and drops the
 * fragment reference, so it can run only once per binding.
 */
package com.yy.a.velrilor.channel.channelmultipk.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.media.MultiMediaView;

public class MultiMediaFragment_ViewBinding implements Unbinder {
    private MultiMediaFragment target;

    @UiThread
    public MultiMediaFragment_ViewBinding(MultiMediaFragment target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing or the view has another type, the Utils
        // helper throws, and the quoted text names the field in that error.
        target.videoView1 = Utils.findRequiredViewAsType(source, R.id.video_view_1, "field 'videoView1'", MultiMediaView.class);
        target.videoView2 = Utils.findRequiredViewAsType(source, R.id.video_view_2, "field 'videoView2'", MultiMediaView.class);
        target.videoView3 = Utils.findRequiredViewAsType(source, R.id.video_view_3, "field 'videoView3'", MultiMediaView.class);
        target.llVideosUp = Utils.findRequiredViewAsType(source, R.id.ll_videos_up, "field 'llVideosUp'", LinearLayout.class);
        target.videoView4 = Utils.findRequiredViewAsType(source, R.id.video_view_4, "field 'videoView4'", MultiMediaView.class);
        target.videoView5 = Utils.findRequiredViewAsType(source, R.id.video_view_5, "field 'videoView5'", MultiMediaView.class);
        target.videoView6 = Utils.findRequiredViewAsType(source, R.id.video_view_6, "field 'videoView6'", MultiMediaView.class);
        target.llVideosDown = Utils.findRequiredViewAsType(source, R.id.ll_videos_down, "field 'llVideosDown'", LinearLayout.class);
        target.mediaRootView = Utils.findRequiredViewAsType(source, R.id.media_root_view, "field 'mediaRootView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiMediaFragment target = this.target;
        // The target is cleared first, so a second unbind() call fails this check and throws
        // instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView1 = null;
        target.videoView2 = null;
        target.videoView3 = null;
        target.llVideosUp = null;
        target.videoView4 = null;
        target.videoView5 = null;
        target.videoView6 = null;
        target.llVideosDown = null;
        target.mediaRootView = null;
    }
}
