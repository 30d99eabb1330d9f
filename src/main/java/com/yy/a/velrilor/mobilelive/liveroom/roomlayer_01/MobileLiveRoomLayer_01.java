/*
 * Fills the first live room layer with a RoomMediaLayer. onCreateView inflates a single media
 * container, binds it, and replaces the container's content with a new RoomMediaLayer, which is
 * also kept in the public mediaLayer field. The view model is fetched in onCreate, and hide and
 * show events are forwarded to the child fragments.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_01;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.ActivityUtils;
import com.yy.a.velrilor.base.FragmentVisibility;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_01.media.RoomMediaLayer;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;

public class MobileLiveRoomLayer_01 extends ChannelTemplate<MobileLiveChannelViewModel> {

    Unbinder unbinder;

    @BindView(R.id.fl_mobile_live_room_media_view)
    FrameLayout flMobileLiveRoomMediaView;

    /**
     * Points at the RoomMediaLayer created by the latest onCreateView. It is set before the
     * transaction commits, so when read right afterwards the fragment may not yet be attached or
     * have a view.
     */
    public RoomMediaLayer mediaLayer;

    private View rootView;

    public static MobileLiveRoomLayer_01 newInstance() {
        return new MobileLiveRoomLayer_01();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = getViewModel(MobileLiveChannelViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_mobile_room_layer_01, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        addMediaLayer();

        return rootView;
    }

    private void addMediaLayer(){
        // The child fragment manager ties the media layer to this fragment's lifecycle, and
        // replace clears whatever fragment the container held from an earlier view.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        mediaLayer = RoomMediaLayer.newInstance();

        transaction.replace(
                R.id.fl_mobile_live_room_media_view,
                mediaLayer);

        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressed() {
        return ActivityUtils.handleBackPressed(this);
    }

    @Override
    public void onHide() {
        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), false);
    }

    @Override
    public void onShow() {
        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), true);
    }
}
