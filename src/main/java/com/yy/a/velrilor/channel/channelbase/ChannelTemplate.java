package com.yy.a.velrilor.channel.channelbase;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;

import java.util.ArrayList;
import java.util.List;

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

    @Override
    public void onDestroy() {
        onFragmentDestroy();
        super.onDestroy();
    }

    /** The fragment goes away: it lets go of what it holds, before its view model is cleaned. */
    public void onFragmentDestroy() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
    }

    /** Some of the permissions this fragment asked for were granted. */
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }
}
