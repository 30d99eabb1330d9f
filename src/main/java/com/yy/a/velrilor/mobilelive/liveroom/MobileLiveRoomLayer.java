/*
 * Hosts the live room screen as stacked child-fragment layers. onCreate fetches the shared
 * MobileLiveChannelViewModel and sets the activity window to resize for the soft keyboard.
 * onCreateView inflates the three layer containers, binds them, and fills them with child
 * fragments. Which layers are filled depends on the view model's anchor flag, so the view model
 * must be set in onCreate before onCreateView runs. Hide and show events are passed down to the
 * child fragments.
 */
package com.yy.a.velrilor.mobilelive.liveroom;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.ActivityUtils;
import com.yy.a.velrilor.base.FragmentVisibility;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_01.MobileLiveRoomLayer_01;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.MobileLiveRoomLayer_02;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;

public class MobileLiveRoomLayer extends ChannelTemplate<MobileLiveChannelViewModel> {

    /**
     * Holds the binding made in onCreateView; onDestroyView releases it, and each new view
     * creation replaces it.
     */
    Unbinder unbinder;

    //3 layers
    @BindView(R.id.fl_mobile_live_room_layer_1)
    FrameLayout flMobileLiveRoomLayer1;
    @BindView(R.id.fl_mobile_live_room_layer_2)
    FrameLayout flMobileLiveRoomLayer2;
    /**
     * The third container is bound, but addLayers puts nothing into it.
     */
    @BindView(R.id.fl_mobile_live_room_layer_3)
    FrameLayout flMobileLiveRoomLayer3;

    private View rootView;

    public static MobileLiveRoomLayer newInstance() {
        return new MobileLiveRoomLayer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(MobileLiveChannelViewModel.class);
        // The soft input mode is set on the whole activity window, so it stays in effect until
        // something else changes it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_mobile_live_room, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        //add layers
        addLayers();

        initViews();

        return rootView;
    }

    private void addLayers() {
        // The child fragment manager ties the layers to this fragment's lifecycle. replace, not
        // add, means a recreated view swaps in fresh instances instead of stacking duplicates in
        // the same container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // layer 1 (the stream) is only added for viewers: the anchor has the camera preview beneath
        if (!viewModel.isAnchor()) {
            transaction.replace(
                    R.id.fl_mobile_live_room_layer_1,
                    MobileLiveRoomLayer_01.newInstance());
        }

        transaction.replace(
                R.id.fl_mobile_live_room_layer_2,
                MobileLiveRoomLayer_02.newInstance());

        // commit is asynchronous, so the child fragments are not yet attached when onCreateView
        // returns.
        transaction.commit();
    }

    private void initViews(){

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
