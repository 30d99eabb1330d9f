package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_01.media;

import android.os.Bundle;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.media.MediaFragment;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.yylivekit.model.VideoScale;

/**
 * The mobile live room's stream: the channel media view in single mode, the anchor's portrait
 * picture clipped to fill the screen.
 */
public class RoomMediaLayer extends MediaFragment<MobileLiveChannelViewModel> {

    public static RoomMediaLayer newInstance() {
        RoomMediaLayer fragment = new RoomMediaLayer();
        Bundle bundle = new Bundle();
        bundle.putInt("DEFAULT_MODE", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MobileLiveChannelViewModel createPresenter() {
        return getViewModel(MobileLiveChannelViewModel.class);
    }

    @Override
    public void setupViews() {
        majorVideoView.setDefMicCardResId(R.drawable.bg_mic_card_default);
        majorVideoView.setVideoScale(VideoScale.ClipToBounds);
    }

    @Override
    public void onModeChanged(int displayMode) {
        // A mobile live has one stream, so the single layout the base sets up stands in every mode.
    }
}
