/*
 * Binds the four views a MediaFragment needs, looking each id up in the source view and casting
 * it, and failing when one is missing or of the wrong type; unbind later drops those references.
 */
package com.yy.a.velrilor.channel.media;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MediaFragment_ViewBinding implements Unbinder {
  private MediaFragment target;

  @UiThread
  public MediaFragment_ViewBinding(MediaFragment target, View source) {
    this.target = target;

    target.llVideos = Utils.findRequiredViewAsType(source, R.id.ll_videos, "field 'llVideos'", RelativeLayout.class);
    target.majorVideoView = Utils.findRequiredViewAsType(source, R.id.major_video_view, "field 'majorVideoView'", MediaView.class);
    target.minorVideoView = Utils.findRequiredViewAsType(source, R.id.minor_video_view, "field 'minorVideoView'", MediaView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaFragment target = this.target;
    // Unbind may run only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVideos = null;
    target.majorVideoView = null;
    target.minorVideoView = null;
    target.tvTips = null;
  }
}
