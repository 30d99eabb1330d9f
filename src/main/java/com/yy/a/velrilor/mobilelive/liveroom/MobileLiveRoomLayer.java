package com.yy.a.velrilor.mobilelive.liveroom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BackPressHelper;
import com.yy.a.velrilor.base.ImeHelper;
import com.yy.a.velrilor.channel.channelbase.ChannelBaseFragment;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_01.MobileLiveRoomLayer_01;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.MobileLiveRoomLayer_02;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;

/**
 * Hosts the room's child layers in stacked frames and passes back presses and soft keyboard state
 * down to its child fragments.
 */
public class MobileLiveRoomLayer extends ChannelBaseFragment<MobileLiveChannelViewModel> {

    Unbinder unbinder;

    //3 layers
    @BindView(R.id.fl_mobile_live_room_layer_1)
    FrameLayout flMobileLiveRoomLayer1;
    @BindView(R.id.fl_mobile_live_room_layer_2)
    FrameLayout flMobileLiveRoomLayer2;
    @BindView(R.id.fl_mobile_live_room_layer_3)
    FrameLayout flMobileLiveRoomLayer3;

    private View rootView;

    public static MobileLiveRoomLayer newInstance() {
        return new MobileLiveRoomLayer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here, before onCreateView, because addLayers reads it.
        viewModel = getChannelViewModel(MobileLiveChannelViewModel.class);
        // Resize mode shrinks the window when the soft keyboard opens, so content is not left
        // under it.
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
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // layer 1 is only added when the view model does not hide it
        if (!viewModel.isRoomLayer1Hidden()) {
            transaction.replace(
                    R.id.fl_mobile_live_room_layer_1,
                    MobileLiveRoomLayer_01.newInstance());
        }

        // Layer 2 is passed whatever isRoomLayer1Hidden returns.
        transaction.replace(
                R.id.fl_mobile_live_room_layer_2,
                MobileLiveRoomLayer_02.newInstance());

        transaction.commit();
    }

    private void initViews(){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView. A second unbind without a new bind throws.
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressed() {
        return BackPressHelper.dispatchBackPressed(this);
    }

    @Override
    public void onImeShown() {
        // Shown sends false and hidden sends true; keep the two values opposite.
        ImeHelper.dispatchImeState(getChildFragmentManager(), false);
    }

    @Override
    public void onImeHidden() {
        ImeHelper.dispatchImeState(getChildFragmentManager(), true);
    }
}
