/*
 * Adapts the shared MediaFragment for the default channel, using ChannelDefaultViewModel as its
 * view model. On resume, and whenever the view model's kick LiveData emits, the major video view
 * is pointed at the id from getCurrentChannelTime(). In mode 0 the major and minor video views are
 * laid out side by side, each half the screen width.
 */
package com.yy.a.velrilor.channel.channeldefault.video;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserListMessage;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.a.velrilor.channel.media.MediaFragment;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.yylivekit.model.VideoScale;

public class VideoFragment extends MediaFragment {

    public ChannelDefaultViewModel getViewModel() {
        return (ChannelDefaultViewModel) getViewModel(ChannelDefaultViewModel.class);
    }

    @Override
    public ChannelViewModel createPresenter() {
        return getViewModel();
    }

    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        // Marks instances built by this factory with DEFAULT_MODE set to 1 in their arguments.
        bundle.putInt("DEFAULT_MODE", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        releaseVideoViews();
    }

    private void releaseVideoViews() {
        long uid = ((ChannelDefaultViewModel) viewModel).getCurrentChannelTime();

        // The uid is set only when it differs, so a view already showing that id is left alone.
        if (majorVideoView != null && uid != majorVideoView.getUid()) {
            majorVideoView.setUid(uid);
        }
    }

    @Override
    public void setupViews() {
        majorVideoView.setDefMicCardResId(R.drawable.bg_mic_card_default);
        minorVideoView.setDefMicCardResId(R.drawable.bg_mic_card_default);
        majorVideoView.setVideoScale(VideoScale.AspectFit);
        minorVideoView.setVideoScale(VideoScale.AspectFit);

        ChannelDefaultViewModel viewModel = (ChannelDefaultViewModel) this.viewModel;
        // Observed with the fragment itself, not the view, as lifecycle owner.
        viewModel.getKickLiveData().observe(VideoFragment.this, new Observer<ChannelUserListMessage>() {

            @Override
            public void onChanged(@Nullable ChannelUserListMessage message) {
                if (message != null) {
                    releaseVideoViews();
                }
            }
        });
    }

    @Override
    public void onModeChanged(int mode) {
        // Any other mode leaves the existing layout params in place.
        if (mode == 0) {
            majorVideoView.setLayoutParams(createVideoLayoutParams(0));
            minorVideoView.setLayoutParams(createVideoLayoutParams(1));
        }
    }

    // 左右各占半屏宽度
    private RelativeLayout.LayoutParams createVideoLayoutParams(int lr) {
        final int screenW = ScreenUtils.getScreenWidth(getActivity());
        // Integer division: a 1080-pixel screen gives 540 per view, and a 1081-pixel screen also
        // gives 540.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenW / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (lr == 0) {
            // An lr of 0 pins the view to the left edge; any other value pins it to the right.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        return lp;
    }
}
