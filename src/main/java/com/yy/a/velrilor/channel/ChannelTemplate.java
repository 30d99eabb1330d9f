package com.yy.a.velrilor.channel;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.velrilor.base.BaseFragment;

/**
 * Base fragment for channel templates. Subclasses supply the layout and may wire views in
 * setupViews.
 */
public abstract class ChannelTemplate extends BaseFragment {

    public abstract int getLayoutResId();

    public void setupViews(View root) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the fragment manager attaches the view to the container.
        View v = inflater.inflate(getLayoutResId(), container, false);
        setupViews(v);
        return v;
    }

}
