/*
 * Plays one short video chosen by EXTRA_VIDEO_ID. onCreate builds a custom action bar with back,
 * title and share controls, sizes the video box to a 4:3 area across the screen width, and
 * subscribes to the short video manager's loadVideo. When the video arrives, its title fills the
 * action bar, the comment fragment is bound to it and, if it has a URL, playback starts; load
 * errors are only logged. The subscription is kept so onDestroy can unsubscribe it. The comment
 * and input fragments are looked up from the layout, so back presses and the input toggle can
 * drive the input panel.
 */
package com.yy.a.velrilor.activity.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import com.yy.appmodel.AppModel;
import com.yy.app.appmodel.pojo.ShortVideo;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.widget.dialog.ShareDialog;
import com.yy.a.velrilor.widget.input.ShortVideoInputFragment;
import com.yy.a.velrilor.widget.shortvideo.ShortVideoCommentFragment;
import com.yy.a.velrilor.widget.videoview.UniversalMediaController;
import com.yy.a.velrilor.widget.videoview.UniversalVideoView;
import com.yy.a.widget.ToastUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 小视频播放界面
 */
public class ShortVideoActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String ACTIVITY_NAME = "short_video_activity";
    public static final String EXTRA_VIDEO_ID = "video_id";

    UniversalVideoView videoView;
    UniversalMediaController mediaController;


    private ShortVideo shortVideo;


    // TitleBar
    private TextView titleView;
    private ImageView shareButton;

    private ShortVideoCommentFragment commentFragment;
    private ShortVideoInputFragment inputFragment;
    private View inputToggleView;

    /**
     * Stays 0 when the intent is missing or has no EXTRA_VIDEO_ID, and that 0 is then what
     * loadVideo and share receive.
     */
    private long videoId = 0;

    private Subscription videoSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video);
        // When statusBarTinted is set, the translucent status flag is cleared and the action bar
        // is coloured orange.
        if (statusBarTinted) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setActionBarColor(com.yy.androidlib.widget.R.color.orange);
        }
        // Must run before the subscription below, because the load callback writes to titleView,
        // videoView and commentFragment, which this call assigns.
        setupActionBar();
        Intent intent = getIntent();
        if (intent != null) {
            videoId = intent.getLongExtra(EXTRA_VIDEO_ID, 0);
        }
        adjustVideoLayout();

        videoSubscription = AppModel.INSTANCE.getShortVideoManager().loadVideo(videoId).subscribe(new Action1<ShortVideo>() {
            @Override
            public void call(ShortVideo video) {
                onVideoLoaded(video);
            }

            public void onVideoLoaded(ShortVideo video) {
                shortVideo = video;
                // A missing video or title leaves the title view unchanged.
                if (shortVideo != null && shortVideo.title != null) {
                    titleView.setText(shortVideo.title);
                }

                if (commentFragment != null) {
                    // bindInfo receives the loaded value even when it is null.
                    commentFragment.bindInfo(video);
                }
                // Without a video, or with an empty videoUrl, the user sees a loading-error toast
                // and nothing is played.
                if (shortVideo == null || TextUtils.isEmpty(shortVideo.videoUrl)) {
                    ToastUtil.show(ShortVideoActivity.this, getString(R.string.str_short_video_loading_error));
                } else {
                    String videoUrl = shortVideo.videoUrl;
                    videoView.setVideoPath(videoUrl);
                    videoView.start();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onVideoError(throwable);
            }

            public void onVideoError(Throwable throwable) {
                // Load failures are only logged; no toast is shown on this path.
                Logger2.error(ShortVideoActivity.this, throwable.toString());
            }
        });

    }

    private void setupActionBar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View home = LayoutInflater.from(this).inflate(R.layout.action_bar_short_video, null);
        home.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The input toggle lives in the activity layout, not in the inflated action bar view, so
        // it is found through the activity's findViewById.
        inputToggleView = findViewById(R.id.input_toggle);
        inputToggleView.setOnClickListener(this);
        titleView = (TextView) home.findViewById(R.id.title);
        shareButton = (ImageView) home.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        getSupportActionBar().setCustomView(home, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        videoView = (UniversalVideoView) findViewById(R.id.video_view);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        // The controller from the layout is attached here, so its pause in onPause acts on this
        // video view.
        videoView.setMediaController(mediaController);

        commentFragment = (ShortVideoCommentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.comment_fragment);

        inputFragment = (ShortVideoInputFragment) getSupportFragmentManager().findFragmentById(R.id.input_fragment);
    }


    @Override
    public void onBackPressed() {
        // While the input panel is open or holds unsent text, back goes to the input fragment;
        // only an idle, empty input lets the activity close.
        if (inputFragment.isPanelOpen() || !inputFragment.isInputEmpty()) {
            inputFragment.onInputBarClicked();
            inputFragment.showCurrentPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_toggle:
                inputFragment.onInputBarClicked();
                break;
            case R.id.share_btn:
                share();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing through the controller stops playback whenever the page leaves the foreground.
        mediaController.pause();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps a late load result from touching this activity's views after it is
        // destroyed.
        if (videoSubscription != null) {
            videoSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * Sets the video box to the full screen width and a height of three quarters of that, using
     * integer division: a width of 1080 gives 810, and 1081 also gives 810.
     */
    private void adjustVideoLayout() {
        int width = DisplayUtils.getScreenWidth((Context) this);
        FrameLayout videoLayout = (FrameLayout) findViewById(R.id.video_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        // When the container has no layout params yet, new RelativeLayout params are created; the
        // cast above already treats its params as RelativeLayout ones.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 3 / 4);
        }
        params.width = width;
        params.height = width * 3 / 4;
        videoLayout.setLayoutParams(params);
    }


    private void share() {
        // Sharing does nothing until a video has loaded, since the share title and image come from
        // it.
        if (shortVideo == null) {
            return;
        }
        ShareDialog.show(this, videoId, shortVideo.shareTitle, shortVideo.shareImageUrl);
    }

    /**
     * Shows the input toggle again; hideInputToggle hides it.
     */
    public void finishIfPaused() {
        inputToggleView.setVisibility(View.VISIBLE);
    }

    public void hideInputToggle() {
        inputToggleView.setVisibility(View.GONE);
    }

}
