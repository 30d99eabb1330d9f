package com.yy.a.velrilor.channel.action;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.widget.ActionView;

/**
 * Action panel of a channel room: a top view above a container holding the ActionView grid. A
 * template's panel picks its view model in getPresenter() and fills the grid in initActionView().
 */
public abstract class ChannelActionFragment extends ChannelTemplate<ChannelViewModel> {

    /**
     * Panel mode chosen by the template's panel in its constructor.
     */
    protected int actionMode;

    protected View rootView;
    protected View topView;
    protected ViewGroup actionContainer;
    protected ActionView actionView;

    /**
     * The view model of this panel; called from onCreate, when the activity is attached.
     */
    public abstract ChannelViewModel getPresenter();

    public abstract void initActionView();

    public <T extends ViewModel> T getPresenter(Class<T> modelClass) {
        return getViewModel(modelClass);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onInflate(inflater);
        initActionView();
        return rootView;
    }

    /**
     * Inflates the panel and looks up its views; subclasses adjust them after calling this.
     */
    public void onInflate(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_channel_action, null);
        topView = rootView.findViewById(R.id.top_view);
        actionContainer = rootView.findViewById(R.id.action_container);
        actionView = rootView.findViewById(R.id.action_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        onStartHook();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeHook();
    }

    public void onStartHook() {
    }

    /**
     * Redraws the items, so state changed while the room was paused shows.
     */
    public void onResumeHook() {
        if (actionView != null) {
            actionView.refresh();
        }
    }

    /**
     * Leaves the channel and closes the room.
     */
    public class LeaveActionItem implements ActionView.ActionItem {

        @Override
        public int getIconRes() {
            return R.drawable.icon_menu_quit;
        }

        @Override
        public int getTextRes() {
            return -1;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public void onClick(View view) {
            if (viewModel != null) {
                viewModel.leaveChannel();
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Opens the room's options menu.
     */
    public class MoreActionItem implements ActionView.ActionItem {

        @Override
        public int getIconRes() {
            return R.drawable.icon_menu_more;
        }

        @Override
        public int getTextRes() {
            return -1;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public void onClick(View view) {
            if (getActivity() != null) {
                getActivity().openOptionsMenu();
            }
        }
    }
}
