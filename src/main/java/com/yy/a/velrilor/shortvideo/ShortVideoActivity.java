/*
 * Plays one short video whose id comes from the launching intent, and hosts the comment list and
 * comment input fragments below it. onCreate builds the views, sizes the video area, then requests
 * the video detail. On success the detail is pushed into the shared ShortVideoViewModel's
 * LiveData, where the comment fragment picks it up, and the m3u8 stream starts playing. The share
 * button reuses that detail. Keyboard visibility switches LoadingHelper's visibility in the
 * fragment manager.
 */
package com.yy.a.velrilor.shortvideo;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BackPressHelper;
import com.yy.a.velrilor.base.BaseActivity;
import com.yy.a.velrilor.base.LoadingHelper;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoDetail;
import com.yy.a.velrilor.shortvideo.videoview.UniversalMediaController;
import com.yy.a.velrilor.shortvideo.videoview.UniversalVideoView;
import com.yy.a.velrilor.shortvideo.viewmodel.ShortVideoViewModel;
import com.yy.a.velrilor.utils.DensityUtils;
import com.yy.a.velrilor.utils.ToastUtils;
import com.yy.a.velrilor.widget.ImeAwareRelativeLayout;
import com.yy.a.velrilor.widget.dialog.ShareDialog;

public class ShortVideoActivity extends BaseActivity<ShortVideoViewModel> implements View.OnClickListener,
        ImeAwareRelativeLayout.ImeListener {

    UniversalVideoView videoView;
    UniversalMediaController mediaController;

    private TextView titleView;
    private ImageView shareView;
    private ActionBar actionBar;
    /**
     * Stays 0 when the intent is missing or has no video_id extra.
     */
    private long videoId = 0;
    /**
     * Null until the detail request succeeds, so sharing does nothing before then.
     */
    private ShortVideoDetail videoDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments fetch this same instance with the activity as owner, so they share its
        // LiveData.
        viewModel = ViewModelProviders.of(this).get(ShortVideoViewModel.class);
        setContentView(R.layout.activity_short_video);
        setTheme(R.style.ActionSheetStyleIOS7);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            // Default 0 is sent as the id when the extra is absent.
            videoId = intent.getLongExtra("video_id", 0);
        }
        adjustVideoSize();
        // Must run after initViews, because the callback writes to titleView and videoView.
        loadVideoDetail();
    }

    private void loadVideoDetail() {
        ((ShortVideoViewModel) viewModel).loadShortVideoDetail(videoId, detailCallback);
    }

    private void initViews() {
        ((ImeAwareRelativeLayout) findViewById(R.id.ime_activity_root)).setImeListener(this);

        // The default title and home button are hidden so the custom bar below fills the action
        // bar.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_short_video_actionbar, null);
        view.findViewById(R.id.short_video_actionbar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) view.findViewById(R.id.short_video_actionbar_title);
        shareView = (ImageView) view.findViewById(R.id.short_video_actionbar_share);
        shareView.setOnClickListener(this);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar
                .LayoutParams.MATCH_PARENT));

        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);

        // Both fragments are added in one transaction. They take no arguments and instead observe
        // the shared view model.
        getSupportFragmentManager().beginTransaction().replace(R.id.short_video_comment_fragment, new ShortVideoCommentFragment())
                .replace(R.id.short_video_add_comment_fragment, new ShortVideoInputFragment())
                .commit();
    }

    @Override
    public void onBackPressed() {
        // BackPressHelper gets the press first; the default handling runs only when it reports the
        // press unhandled.
        if (!BackPressHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }



    private ErrorAwareCallback<ShortVideoDetail> detailCallback = new ErrorAwareCallback<ShortVideoDetail>() {
        @Override
        public void onSuccess(ShortVideoDetail shortVideoDetail) {
            videoDetail = shortVideoDetail;
            // A null detail is ignored: nothing is shown and no error is raised.
            if(null != videoDetail){
                // Setting the shared LiveData is what makes the comment fragment bind the anchor
                // and load comments.
                viewModel.getShortVideoDetailLiveData().setValue(videoDetail);
                if (null != videoDetail.title) {
                    titleView.setText(videoDetail.title);
                }
                // A null or empty stream url shows the same error toast as a failed request.
                if (TextUtils.isEmpty(videoDetail.m3u8)) {
                    ToastUtils.show(ShortVideoActivity.this, getString(R.string.video_url_error));
                } else {
                    String url = videoDetail.m3u8;
                    videoView.setVideoPath(url);
                    videoView.startPlayback();
                }
            }
        }

        @Override
        public void onError(int resCode, String resMsg) {
            ToastUtils.show(ShortVideoActivity.this, getString(R.string.video_url_error));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.short_video_actionbar_share:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the activity leaves the foreground.
        mediaController.pausePlayback();
    }

    // Video area fills the screen width at a 4:3 ratio
    private void adjustVideoSize() {
        // Example: a 1080 px wide screen gives a 1080 x 810 px area. Integer division drops the
        // fraction, so 1078 gives 808.
        int width = DensityUtils.getScreenWidth(this);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.short_video_media_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        if (null == params) {
            // Fallback params are needed only when the layout set none; width and height are
            // overwritten below in either case.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 3 / 4);
        }

        params.width = width;
        params.height = width * 3 / 4;
        frameLayout.setLayoutParams(params);
    }

    private void showShareDialog() {
        if (null != videoDetail) {
            // Shares the video id together with the anchor's nick and head image from the loaded
            // detail.
            ShareDialog.show(this, videoId, videoDetail.nick, videoDetail.head_url);
        }
    }

    @Override
    public void onImeShown() {
        // LoadingHelper's view is hidden while the keyboard is up and shown again when it closes.
        LoadingHelper.setVisible(getSupportFragmentManager(), false);
    }

    @Override
    public void onImeHidden() {
        LoadingHelper.setVisible(getSupportFragmentManager(), true);
    }
}
