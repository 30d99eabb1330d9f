package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.chat;

import com.yy.a.velrilor.channel.text.BaseChannelTextFragment;
import com.yy.a.velrilor.channel.text.ChannelTextAdapter;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;

/**
 * The live room's chat: the main version's channel text list over the mobile-live view model.
 */
public class ChannelTextFragment extends BaseChannelTextFragment<MobileLiveChannelViewModel, ChannelTextAdapter> {

    public static ChannelTextFragment newInstance() {
        return new ChannelTextFragment();
    }

    @Override
    public ChannelTextAdapter createAdapter() {
        return new ChannelTextAdapter(getContext(), 200);
    }

    @Override
    public MobileLiveChannelViewModel createViewModel() {
        return getViewModel(MobileLiveChannelViewModel.class);
    }
}
