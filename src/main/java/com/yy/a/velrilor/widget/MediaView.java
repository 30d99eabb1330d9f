/*
 * Shows one user's video stream, with an avatar image and a loading spinner over it. playVideo
 * links a new video view from videoLayout to the stream's userGroupId and streamId and registers
 * it with the channel session. clearVideo undoes that, releases the view, and resets uid, stream
 * and the stored size. With uid 0 the avatar is a default resource. Otherwise it is the first
 * mic-card URL that reaches updateMicCard after setUid has queried it. A non-null stream marks the
 * view as playing.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.duowan.mobile.mediaproxy.PlayNotify;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.util.ImageLoader;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.ChannelSessionProxy;
import com.yy.sdk.TypeInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MediaView extends FrameLayout {

    private YVideoViewLayout videoLayout;
    private ImageView avatarView;
    private ProgressBar loadingView;

    private TypeInfo.VideoStream stream;
    private long uid;
    private int videoWidth, videoHeight;

    private PlayNotify.PlayListner playListener;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MediaView.inflate(context, 2130903430, this);
        container = (RelativeLayout) findViewById(2131625277);
        videoLayout = (YVideoViewLayout) findViewById(2131625278);
        avatarView = (ImageView) findViewById(2131625279);
        loadingView = (ProgressBar) findViewById(2131625280);
        // Starts with uid 0, which loads the default avatar.
        setUid(0);
    }

    private RelativeLayout container;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void finalize() {
    }

    public void setUid(long uid) {
        this.uid = uid;
        if (uid == 0) {
            showDefaultAvatar();
        } else {
            // Only starts the query. The avatar changes later, when updateMicCard receives a card
            // for this uid.
            AppModel.INSTANCE.getUserInfoModel().queryMicCard(uid);
        }
    }

    public long getUid() {
        return uid;
    }

    private void showDefaultAvatar() {
        ImageLoader.loadResource(avatarView, 2130837932);
    }

    public void setAvatarRes(int resId) {
        ImageLoader.loadResource(avatarView, resId);
        avatarView.setVisibility(View.VISIBLE);
    }

    public void clearVideo() {
        if (stream != null) {
            // Gets the view that playVideo created, then unlinks, unregisters and releases it
            // before the stream reference is dropped.
            YSpVideoView oldVideoView = videoLayout.getExistingView();
            oldVideoView.unLinkFromStream(stream.userGroupId, stream.streamId);
            ChannelSessionProxy.getInstance().removeChannelSessionVideoView(oldVideoView);
            oldVideoView.setVisibility(View.GONE);
            oldVideoView.release();
        }
        uid = 0;
        resetAvatar();
        stream = null;
        videoWidth = 0;
        videoHeight = 0;
    }

    public boolean isSameStream(TypeInfo.VideoStream stream) {
        // Streams match on both userGroupId and streamId; while nothing is playing, no stream
        // matches.
        if (this.stream == null) {
            return false;
        }
        return this.stream.userGroupId == stream.userGroupId
                && this.stream.streamId == stream.streamId;
    }

    public void playVideo(TypeInfo.VideoStream stream) {
        if (this.stream == null) {
            avatarView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            avatarView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
        // Any previous stream is cleared first. That also resets uid and shows the default avatar
        // before the new stream is recorded.
        if (this.stream != null) {
            clearVideo();
        }

        this.stream = stream;

        // If no view is created, the stream and uid are still recorded but nothing is linked.
        YSpVideoView videoView = videoLayout.clearAndCreateNewView();
        if (videoView != null) {
            ChannelSessionProxy.getInstance().addChannelSessionVideoView(videoView);
            videoView.linkToStream(this.stream.userGroupId, this.stream.streamId);
            videoView.setScaleMode(com.duowan.mobile.a_2.e_2.ClipToBounds);

            if (playListener != null) {
                videoView.setPlayListner(playListener);
            }
        }

        updateVideoSize(stream);
        // Setting uid last queries the mic card of the new stream's user.
        setUid(stream.uid);
    }

    public void closeVideo() {
        if (stream != null) {
            ChannelModel.closeVideo(stream);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void onStreamStopped(TypeInfo.VideoStream stream) {
        // Only streamId is compared here, unlike in isSameStream.
        if (this.stream != null && this.stream.streamId == stream.streamId) {
            loadingView.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
        }
    }

    public void onStreamsUpdated(List<TypeInfo.VideoStream> streams) {
        // If any listed stream is the one playing, the video is cleared and the avatar shown;
        // other entries are ignored.
        for (TypeInfo.VideoStream stream : streams) {
            if (isSameStream(stream)) {
                loadingView.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
                clearVideo();
                break;
            }
        }
    }

    public void updateVideoSize(TypeInfo.VideoStream stream) {
        // The size is only stored and logged.
        videoWidth = stream.width;
        videoHeight = stream.height;
        Logger2.debug(this, "videoWidth: %d, videoHeight: %d", videoWidth, videoHeight);
    }

    public void updateMicCard(Map<Long, List<String>> cards) {
        // Ignored when no user is set. The Long key is unboxed to compare with uid by value, and
        // only the first URL of the matching entry is loaded.
        if (this.uid != 0 && cards != null) {
            for (Map.Entry<Long, List<String>> entry : cards.entrySet()) {
                if (entry.getKey() == uid) {
                    showMicCard(entry.getValue());
                    break;
                }
            }
        }
    }

    private void showMicCard(List<String> urlList) {
        if (!CollectionUtils.isEmpty((Collection) urlList)) {
            loadAvatar(urlList.get(0));
        }
    }

    private void loadAvatar(String avatarUrl) {
        Logger2.info(this, "load mic card: %s", avatarUrl);
        ImageLoader.loadImage(avatarView, avatarUrl);
    }

    public void resetAvatar() {
        showDefaultAvatar();
        // Makes the default avatar visible and hides the spinner; clearVideo relies on this.
        avatarView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void setPlayerListener(PlayNotify.PlayListner listener) {
        this.playListener = listener;
    }
}
