package com.yy.a.velrilor.channel.channelbase;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;

/**
 * Base of the fragments a channel template shows. They share the channel activity's view models,
 * made by ChannelViewModelFactory, and take the room's visibility changes and back presses.
 */
public abstract class ChannelTemplate<VM extends ChannelViewModel> extends BaseFragment<VM> {

    /**
     * The view model of this class held by the channel activity, so every fragment of the room
     * gets the same instance.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return ViewModelProviders.of(requireActivity(), ChannelViewModelFactory.getInstance()).get(modelClass);
    }

    @Override
    public void onVisible() {
        onShow();
    }

    @Override
    public void onInvisible() {
        onHide();
    }

    /**
     * The room shows this fragment again, e.g. after the soft keyboard closed.
     */
    public void onShow() {
    }

    /**
     * The room covers this fragment, e.g. while the soft keyboard is open.
     */
    public void onHide() {
    }

    /**
     * Returns true when this fragment took the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * ActivityUtils offers a back press to each fragment through isPaused().
     */
    @Override
    public boolean isPaused() {
        return onBackPressed();
    }
}
