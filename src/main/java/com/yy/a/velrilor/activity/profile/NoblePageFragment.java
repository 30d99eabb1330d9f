/*
 * Inflates the noble center layout and binds its RecyclerView field through ButterKnife before
 * setupViews runs.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragment;

public class NoblePageFragment extends BaseFragment  {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.layout_noble_center, container, false);
        // Binding has to come before setupViews so that recycleView is already set when setupViews
        // runs.
        ButterKnife.bind(this, view);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {

    }
}
